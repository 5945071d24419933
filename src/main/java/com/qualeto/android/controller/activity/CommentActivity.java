/*
 * Comment screen: it checks that the text is not empty, sends the item id from the starting intent
 * together with the text in a server task, and closes with a toast once the server accepts it.
 * Failures go to the task's default exception handling, so the screen stays open with the text
 * intact.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.activity.*;
import roboguice.inject.*;

public class CommentActivity extends RoboActivity {
	@InjectView(R.id.comment)
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
	}

	public void send(View view) {
		// Empty text is rejected locally with a toast, so no request is made.
		if (content.length() == 0) {
			ToastUtil.show(this, R.string.comment_empty, Toast.LENGTH_SHORT);
			return;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		// The id comes from the extra that startFrom sets; started any other way, the value is
		// null.
		params.put("itemId", getIntent().getStringExtra("itemId"));
		params.put("content", content.getText());
		new ServerTask<MobileCommentDetail>(this) {

			@Override
			public MobileCommentDetail call() throws Exception {
				return httpHelper.get("/comments/add", params, new TypeReference<MobileCommentDetail>() {
				}, "comment");
			}

			@Override
			protected void onSuccess(MobileCommentDetail comment) {
				ToastUtil.show(CommentActivity.this, R.string.comment_sent, Toast.LENGTH_SHORT);
				// The screen closes only on success.
				finish();
			}
		}.execute();
	}

	/**
	 * Puts the item id under the key that send reads back.
	 */
	public static void startFrom(Context context, String itemId) {
		context.startActivity(new Intent(context, CommentActivity.class).putExtra("itemId", itemId));
	}
}
