package game.app.com.yaohuoapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import standin.test.LauncherStart;

/**
 * The start (README): launches yaohuo from its manifest's launcher intent against the stand-in server, runs the main
 * looper until the first replies are shown, prints the texts on screen and writes target/yaohuo-start.png.
 * Run by name only: `mvn -pl yaohuo -am test -Dtest=YaohuoStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YaohuoStart {
    @Test
    public void start() throws Exception {
        LauncherStart.run("target/yaohuo-start.png");
    }
}
