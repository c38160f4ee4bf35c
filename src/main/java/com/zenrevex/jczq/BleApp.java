/*
 * Application subclass that stores its instance statically as an app-wide Context.
 */
package com.zenrevex.jczq;

import android.app.Application;

public class BleApp extends Application {
    public static BleApp app;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }
}
