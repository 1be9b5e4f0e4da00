/*
 * Declares an activity that adds nothing to Activity.
 */
package com.lorvetor.sdk.test;

import android.app.Activity;

public class TestActivity extends Activity {
}
