/*
 * Game activities extend this class to get the channel SDK wiring and to receive login, pay and
 * exit results through its ISDKListener methods, which subclasses override.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.lorvetor.sdk.api.XwSDK;

/**
 * Base activity that forwards each lifecycle event to IXLEREX or XwSDK and starts login as soon as
 * it is created.
 */
public class SDKBaseActivity extends Activity implements ISDKListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // IXLEREX.onCreate registers the handler for channel-initiated logout, then this activity
        // becomes the result listener, and only after both does login start, so login results have
        // a listener to reach.
        IXLEREX.getInstance().onCreate(this);
        IXLEREX.getInstance().setListener(this);

        IXLEREX.getInstance().Login(this);

    }









    @Override
    protected void onStart() {
        super.onStart();
        IXLEREX.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IXLEREX.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IXLEREX.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IXLEREX.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IXLEREX.getInstance().onRestart(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the activity directly; it
        // closes only when the channel exit flow calls exit.
        IXLEREX.getInstance().onBackPressed(this);

    }

    @Override
    protected void onDestroy() {
        // The channel SDK sees the destroy before the platform's own teardown.
        IXLEREX.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XwSDK.onNewIntent(this, intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XwSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The listener methods below do nothing by default; a subclass overrides the ones it needs,
     * such as LoginSuccess to receive the uid and token.
     */
    @Override
    public void LoginSuccess(String uId, String token, String name) {

    }

    @Override
    public void LoginFail(String status, int msg) {

    }

    @Override
    public void ReLoginSuccess(String uid, String token) {

    }

    @Override
    public void PaySuccess(String status) {

    }

    @Override
    public void PayFail(String status, int msg) {

    }

    @Override
    public void PayCancel() {

    }

    @Override
    public void CallCarrierPay() {

    }

    /**
     * Reached from IXLEREX.onBackPressed once the channel SDK confirms exit.
     */
    @Override
    public void exit() {
        finish();

    }

    @Override
    public void exitanCancel() {

    }

    @Override
    public void goodsLssue(String i, String status, String msg) {

    }
}
