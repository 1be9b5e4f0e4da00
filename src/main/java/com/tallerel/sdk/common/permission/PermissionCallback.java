/*
 * Receives the final outcome of a permission request made through PermissionActivity.
 */
package com.tallerel.sdk.common.permission;

public interface PermissionCallback {
	public void onPermissionGranted();
	public void onPermissionDenied();
}
