package com.ixtanix.dm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import standin.test.LauncherStart;

/**
 * The start (README): launches dm from its manifest's launcher intent against the stand-in server, runs the main
 * looper until the first replies are shown, prints the texts on screen and writes target/dm-start.png.
 * Run by name only: `mvn -pl dm -am test -Dtest=DmStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DmStart {
    @Test
    public void start() throws Exception {
        LauncherStart.run("target/dm-start.png");
    }
}
