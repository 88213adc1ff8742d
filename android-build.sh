#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from a module's folder, with framework-res.apk as $1.
# Unpacks each AAR that copy-dependencies put in target/aar and its classes.jar into target/classes,
# so that its classes are on the compile and test class paths; AARs only the tests use (target/aar-test) go
# into target/test-classes. A module with src/main/AndroidManifest.xml
# then gets its R (and the AARs' R) from aapt, its resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
framework=$1
mod=$(pwd)
t=$mod/target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x"
res=() packages=()
for aar in "$t"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$t/aar/$(basename "$aar")" ] && continue
  x=$t/aar-x/$(basename "$aar" .aar)
  [ -d "$x" ] || { mkdir -p "$x"; (cd "$x" && jar xf "$aar"); }
  [ -f "$x/classes.jar" ] && (cd "$t/test-classes" && jar xf "$x/classes.jar" && rm -rf META-INF)
done
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  x=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$x" ]; then
    mkdir -p "$x"
    (cd "$x" && jar xf "$aar")
  fi
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/classes" && jar xf "$j" && rm -rf META-INF)
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
manifest=$mod/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$mod/src/main/res" "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$pkg
PROPS
