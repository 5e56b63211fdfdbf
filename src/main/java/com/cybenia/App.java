/*
 * Application subclass that keeps itself in a static field for global access via Current(), then
 * at process start sets up Stetho, the HermesEventBus and a default font.
 */
package com.cybenia;

import android.app.Application;

import com.cybenia.utils.FontUtils;
import com.cybenia.utils.Logger;
import com.facebook.stetho.Stetho;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class App extends Application {
    private static App sApp;

    public static App Current() {
        return sApp;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so Current() already returns this instance during the
        // rest of startup.
        sApp = this;
        super.onCreate();
        Stetho.initializeWithDefaults(this);

        HermesEventBus.getDefault().init(this);

        FontUtils.setDefaultFont(this, "MONOSPACE", "OpenSans-Bold.ttf");


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.i(this, "Terminate");
    }
}
