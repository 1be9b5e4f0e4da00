/*
 * Launch screen that loads the splash plugin and hands itself to it for display, or closes at once
 * when no plugin is loaded.
 */
package com.lorvetor.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.loader.PluginLoader;

/**
 * 只定义一个启动页Activity。
 */
public class SplashActivity extends Activity {
    private AbsSplashPlugin mSplashPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The plugin is loaded before super.onCreate; both branches still call super.onCreate
        // before finish or showSplash.
        mSplashPlugin = PluginLoader.loadSplashPlugin(getApplicationContext());
        if (mSplashPlugin == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            mSplashPlugin.showSplash(this);
        }
    }
}
