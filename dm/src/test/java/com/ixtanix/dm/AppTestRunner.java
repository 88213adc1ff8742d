package com.ixtanix.dm;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import standin.server.PlatformServer;

/** Runs dm's tests under Robolectric against one stand-in server per JVM, started before the app's classes load. */
public class AppTestRunner extends RobolectricTestRunner {
    static final PlatformServer SERVER = PlatformServer.start(0);

    static {
        System.setProperty("api.base", SERVER.base());
        System.setProperty("sdk.base", SERVER.base() + "sdk/");
        System.setProperty("news.url", SERVER.base() + "News/details");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
