/*
 * Settings screen: it shows the user name through the singleton LoadUserDetailInfoTask when logged
 * in, a fixed not-logged-in text otherwise, and opens the offline download screen.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.service.*;

import roboguice.activity.*;
import roboguice.inject.*;

public class SettingsActivity extends RoboActivity {
	@InjectView(R.id.name)
	private TextView userName;
	@Inject
	private UserService userService;
	@Inject
	private LoadUserDetailInfoTask loadUserDetailInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// Because the task is a singleton with a cache, reopening settings after one successful
		// fetch fills the name without a new request.
		if (userService.isLoggedIn()) {
			loadUserDetailInfoTask.execute(this, userName);
		} else {
			userName.setText(R.string.not_logged_in);
		}
	}

	/**
	 * Takes the View argument that a click handler receives.
	 */
	public void openOfflineDownload(View view) {
		startActivity(new Intent(this, OfflineDownloadActivity.class));
	}
}
