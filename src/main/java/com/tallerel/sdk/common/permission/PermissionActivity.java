/*
 * Runs Android runtime permission requests on behalf of SDK code. checkAndRequestPermissions
 * stores the requested permissions, the force flag and the callback in static fields, then either
 * answers at once or starts this activity. The activity reads those statics, asks only for
 * permissions that are still denied, and reports the request's outcome through the callback before
 * clearing the statics and finishing. In force mode a refusal shows a toast, and three seconds
 * later the main-thread handler repeats the request until everything is granted.
 */
package com.tallerel.sdk.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.tallerel.sdk.common.device.AccountHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Shared between the static entry point and the activity instance, because the starting intent
	 * carries no extras.
	 */
	private static String[] pendingPermissions;
	private static boolean forceMode;
	private static PermissionCallback callback;
	
	private static int requestCode = 0X10;
	
	/**
	 * Any message re-runs the permission check; messages are only posted from the force-mode retry
	 * path.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			checkPermissions();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPermissions();
	}

	private void checkPermissions() {
		List<String> notGrantedPermissions = getDeniedPermissions(this, pendingPermissions);
		if (notGrantedPermissions.size() > 0) {
			// Only the still-denied subset is requested, so permissions granted in an earlier
			// round are not asked for again.
			ActivityCompat.requestPermissions(this, notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), requestCode);
		} else {
			pendingPermissions = null;
			callback = null;
			finish();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// An empty result array, as when the request is interrupted, counts as a denial; otherwise
		// every entry must be granted and the request code must match.
		boolean reqResult = grantResults.length > 0;
		if (requestCode == this.requestCode) {
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					reqResult = false;
					break;
				}
			}
		} else {
			reqResult = false;
		}
		
		if (reqResult) {
			callback.onPermissionGranted();
			pendingPermissions = null;
			callback = null;
			finish();
		} else if (forceMode) {
			Toast.makeText(this, "应用缺少必要的权限，需要您再次授权", Toast.LENGTH_LONG).show();
			
			// The 3000 ms delay lets the toast be read before checkPermissions requests the
			// missing permissions again.
			handler.sendEmptyMessageDelayed(0, 3000);
		} else {
			callback.onPermissionDenied();
			pendingPermissions = null;
			callback = null;
			finish();
		}
	}
	
	public static List<String> getDeniedPermissions(Context context, String... permissions) {
		List<String> deniedPermissions = new ArrayList<String>();
		
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		
		return deniedPermissions;
	}
	
	public static void checkAndRequestPermissions(Activity activity, String[] permissions, boolean isForce, PermissionCallback listener) {
		if (activity == null || permissions == null || listener == null) {
			return;
		}
		
		PackageInfo pi = AccountHelper.getPackageInfo(activity);
		int targetSdkVersion = pi.applicationInfo.targetSdkVersion;
		// Below API 23, or when the app targets a lower level, permissions are granted at install
		// time, so the callback fires straight away.
		if (Build.VERSION.SDK_INT >= 23 && targetSdkVersion >= 23) {
			pendingPermissions = permissions;
			forceMode = isForce;
			callback = listener;
			
			List<String> notGrantedPermissions = getDeniedPermissions(activity, permissions);
			if (notGrantedPermissions.size() > 0) {
				activity.startActivity(new Intent(activity, PermissionActivity.class));
			} else {
				// When everything is already granted, the callback runs synchronously on the
				// caller's thread and the activity is not started.
				callback.onPermissionGranted();
			}
		} else {
			listener.onPermissionGranted();
		}
	}
}
