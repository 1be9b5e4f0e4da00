/*
 * SdkRuntime keeps one such listener, replaced on each setLogoutListener call.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 登出回调。
 */
public interface OnLogoutListener {
    void onLogout(Bundle bundle);
}
