/*
 * Opens one article screen: it reads the ArticleInfo passed in the intent, puts the single shared
 * article page from the injected factory into the article frame, and adds a comment list for the
 * item. The result for the caller is set right away, so it is already in place whenever the user
 * leaves. The item id is also appended to the view-records file, which FlushViewRecordsTask later
 * sends and clears.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.fragment.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;

import roboguice.activity.*;

public class ArticleActivity extends RoboFragmentActivity {
	private static final Logger logger = new Logger(ArticleActivity.class);
	@Inject
	private ArticlePageFactory articlePageFactory;
	@Inject
	private FileHelper fileHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		ArticleInfo articleInfo = (ArticleInfo) getIntent().getSerializableExtra("articleInfo");
		// The one page moves from the article shown before, which may not be destroyed yet.
		ArticlePageFactory.ArticlePage page = articlePageFactory.get();
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		((ViewGroup) findViewById(R.id.article_frame)).addView(page);
		// The fragment manager restores the comment fragment after recreation, so it is added only
		// on first creation; adding it again would stack a second list.
		if (savedInstanceState == null) getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.comment_frame,
						new CommentListFragment(articleInfo.isSiteAppItem() ? CommentListType.QUALETO
								: CommentListType.WEIBO, articleInfo.getItemId())).commit();
		// Leaving the article marks it as read in MainActivity: its id, and flag bit 1.
		setResult(RESULT_OK, new Intent().putExtra("itemId", articleInfo.getItemId()).setFlags(2));
		// A failed record is only logged, so a file or parse error never stops the article from
		// opening.
		try {
			FlushViewRecordsTask.record(fileHelper, articleInfo.getItemId());
		} catch (Exception e) {
			logger.e(e);
		}
	}

	/**
	 * The extra key must match the one onCreate reads, or onCreate gets null and fails on the
	 * first getItemId call.
	 */
	public static Intent createDefaultIntent(Context context, ArticleInfo articleInfo) {
		return new Intent(context, ArticleActivity.class).putExtra("articleInfo", articleInfo);
	}
}
