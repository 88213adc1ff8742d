package game.app.com.yaohuoapp;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import standin.server.PlatformServer;

/** Runs yaohuo's tests under Robolectric against one stand-in server per JVM, started before the app's classes load. */
public class AppTestRunner extends RobolectricTestRunner {
    static final PlatformServer SERVER = PlatformServer.start(0);

    static {
        System.setProperty("api.base", SERVER.base() + "newapp/");
        System.setProperty("web.base", SERVER.base());
        System.setProperty("news.url", SERVER.base() + "News/details");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
