/*
 * Abstract launch activity that shows a splash on creation and leaves the next step to the
 * subclass through onXwSplashFinish. In debug mode a DebugSplashPlugin is always shown. Otherwise
 * the loaded plugin is shown, and when none is loaded the subclass hook runs at once and the
 * activity finishes.
 */
package com.lorvetor.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.bridge.DebugSplashPlugin;
import com.lorvetor.sdk.loader.PluginLoader;
import com.lorvetor.sdk.util.SdkLog;

/**
 * 启动页基类，显示闪屏插件，无闪屏时直接回调onXwSplashFinish。
 */
public abstract class XwSplashPlugin extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
    }
    private void showSplash(){
        if(SdkRuntime.isDebugMode()){
            AbsSplashPlugin nowSplash = new DebugSplashPlugin(this);
            nowSplash.showSplash(this);
        }else{
            AbsSplashPlugin splashPlugin = PluginLoader.loadSplashPlugin(getApplicationContext());
            if (splashPlugin == null) {
                SdkLog.log("--startGameLaunchActivity by no splash.");
                // The hook runs before finish, so the subclass can still start its next activity
                // from this one.
                onXwSplashFinish(this);
                finish();
            } else {
                // On this path this activity is not finished here.
                splashPlugin.showSplash(this);
            }
        }
    }


    public abstract void onXwSplashFinish(Activity activity);
}
