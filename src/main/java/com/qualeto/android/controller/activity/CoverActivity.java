/*
 * Splash screen: it shows the app name as plain text, then after 1500 ms opens MainActivity and
 * finishes itself.
 */
package com.qualeto.android.controller.activity;

import android.os.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;

import roboguice.activity.*;

public class CoverActivity extends RoboActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView cover = new TextView(this);
		cover.setText(R.string.app_name);
		setContentView(cover);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If the user left during the delay, the activity is already finishing, so
				// MainActivity is not started behind their back.
				if (!isFinishing()) {
					MainActivity.startFrom(CoverActivity.this);
					finish();
				}
			}
		}, 1500);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, because a result set after
		// finishing is not delivered.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
