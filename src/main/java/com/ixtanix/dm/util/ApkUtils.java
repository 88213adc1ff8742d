/*
 * Static helpers for APK files and installed apps. isAvailable reads the package name from an
 * archive with getPackageName and then asks the package manager whether that package is installed.
 * install, uninstall and openApp each build an intent and start it with FLAG_ACTIVITY_NEW_TASK, so
 * a non-activity context can launch them.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * APK helpers. Installing goes through the FileProvider with authority
 * "<package>.fileprovider" from Android 7 on.
 */
public class ApkUtils {

    public static String getChannel(Context context) {
        return Util.getChannel(context);
    }

    /**
     * Returns true only when the archive parses and a package with the same name is installed.
     * Versions are not compared.
     */
    public static boolean isAvailable(Context context, File file) {
        String packageName = getPackageName(context, file.getAbsolutePath());
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // Null when the package manager cannot parse the file as an archive.
        return info == null ? null : info.packageName;
    }

    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 the file goes out as a content URI from the FileProvider, and the
            // read grant below lets the installer open it.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 a plain file URI is used, and no grant flag is added.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void uninstall(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openApp(Context context, String packageName) {
        // A null package name, or a package with no launch intent, makes this method do nothing.
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
