/*
 * Login screen: it checks that both fields are filled, sends name and password in a server task,
 * and on success hands the returned token to UserService and closes. Errors are handled here
 * rather than by the task's default, so every failure shows a toast and the screen stays open.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.activity.*;
import roboguice.inject.*;

public class LoginActivity extends RoboActivity {
	@InjectView(R.id.name)
	private EditText name;
	@InjectView(R.id.password)
	private EditText password;
	@Inject
	private UserService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	public void login(View view) {
		// Either field empty stops the request and shows a toast.
		if (name.length() == 0 || password.length() == 0) {
			ToastUtil.show(this, R.string.login_empty, Toast.LENGTH_SHORT);
			return;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name.getText());
		params.put("password", password.getText());
		new ServerTask<String>(this) {

			@Override
			public String call() throws Exception {
				return httpHelper.get("/login", params, new TypeReference<String>() {
				}, "token");
			}

			@Override
			protected void onSuccess(String token) {
				// The token is stored before finish, so the screen returned to already sees the
				// logged-in state.
				userService.login(token);
				finish();
			}

			@Override
			protected void onException(Exception e) {
				// An AuthenticationException shows login_failed; any other exception shows
				// load_failed.
				ToastUtil.show(LoginActivity.this,
						e instanceof HttpHelper.AuthenticationException ? R.string.login_failed
								: R.string.load_failed, Toast.LENGTH_SHORT);
			}
		}.execute();
	}

	/**
	 * Takes no extras; login needs only the two typed fields.
	 */
	public static void startFrom(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
