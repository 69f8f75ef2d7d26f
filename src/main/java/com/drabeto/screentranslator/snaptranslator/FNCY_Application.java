/*
 * Built once as the process's Application, it constructs AppOpenManager, whose constructor
 * registers itself for activity and process callbacks.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.app.Application;

/**
 * Creates the app-open ad manager once per process.
 */
public class FNCY_Application extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
