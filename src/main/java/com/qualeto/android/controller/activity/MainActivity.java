/*
 * Hosts the main reading screen: a sliding menu holding a channel list fragment beside a reader
 * list fragment that shows the chosen channel's articles. Creation may first show a cover screen
 * and may run an authentication task; only after authentication does initData load the per-channel
 * read-article ids, register the network receiver and prepare the article page factory. Channel,
 * sort and article taps from layout views arrive in the public handler methods, and article
 * results come back through onActivityResult. Read ids collected there are written out again in
 * onDestroy.
 */
package com.qualeto.android.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.google.inject.Inject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.TrackedRoboSlidingFragmentActivity;
import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.adapter.ChannelListAdapter;
import com.qualeto.android.controller.fragment.ChannelListFragment;
import com.qualeto.android.controller.fragment.ReaderListFragment;
import com.qualeto.android.controller.task.AuthenticateTask;
import com.qualeto.android.controller.task.FlushViewRecordsTask;
import com.qualeto.android.controller.task.LoadUserDetailInfoTask;
import com.qualeto.android.controller.task.SaveReadItemIdsTask;
import com.qualeto.android.model.domain.ArticleInfo;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.ChannelType;
import com.qualeto.android.model.domain.Order;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.service.ActivityService;
import com.qualeto.android.model.service.ArticlePageFactory;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.receiver.NetworkStateChangeReceiver;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.model.service.JacksonMapper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class MainActivity extends TrackedRoboSlidingFragmentActivity {
	private static final Logger logger = new Logger(MainActivity.class);
	private static final String EXTRA_SKIP_COVER = "skipCover";
	@Inject
	private UserService userService;
	@Inject
	private ActivityService activityService;
	@Inject
	private ArticlePageFactory articlePageFactory;
	@Inject
	private FileHelper fileHelper;
	@Inject
	private NetworkStateChangeReceiver networkReceiver;
	@Inject
	private LoadUserDetailInfoTask loadUserDetailInfoTask;
	@Inject
	private AuthenticateTask authenticateTask;

	/**
	 * Time of the last back press that showed the exit toast; a second release within 2000 ms of
	 * it clears the activity stack.
	 */
	private long lastBackInMillis;
	private Toast exitToast;
	/**
	 * Set by viewFullArticle and cleared by an OK article result, so repeated taps open only one
	 * article screen.
	 */
	private boolean showingArticle;
	/**
	 * Lets onDestroy unregister the receiver only when initData registered it, since onCreate can
	 * finish before initData runs.
	 */
	private boolean receiverRegistered;
	private PopupWindow sortPopup;
	private ChannelListFragment channelListFrag;
	private ReaderListFragment readerListFrag;
	private boolean skipCover;
	/**
	 * Channel name to the ids of articles read in it; null until the loader thread in initData
	 * assigns it.
	 */
	private Map<String, LinkedHashSet<String>> readIds;
	/**
	 * Cache used by getFragment, so each fragment class is built once per activity.
	 */
	private Map<Class<? extends Fragment>, Fragment> activeFragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the activity service, whose clearActivityStack is used by
		// the back-key handler.
		activityService.add(this, false);
		boolean authenticated = userService.checkAuthentication();
		Bundle bundle = Utils.getExtras(savedInstanceState, this);
		if (bundle != null) {
			// True after onSaveInstanceState or startFrom, so recreated or relaunched screens skip
			// the cover.
			skipCover = bundle.getBoolean(EXTRA_SKIP_COVER);
		}
		if (!skipCover) {
			Intent intent = new Intent(this, CoverActivity.class);
			intent.putExtra("authenticated", authenticated);
			// Request code 28 is matched in onActivityResult, where an OK result finishes this
			// activity.
			startActivityForResult(intent, 28);
			if (!authenticated) {
				// When unauthenticated, nothing below is set up here; the cover screen is started
				// and this activity closes.
				finish();
				return;
			}
		}

		// Must be created before the getFragment calls below, which read from it.
		activeFragments = new HashMap<Class<? extends Fragment>, Fragment>();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		setBehindContentView(R.layout.menu_frame);
		channelListFrag = getFragment(ChannelListFragment.class);
		ft.replace(R.id.menu_frame, channelListFrag);

		setContentView(R.layout.content_frame);
		readerListFrag = getFragment(ReaderListFragment.class);
		ft.replace(R.id.content_frame, readerListFrag);
		ft.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_left);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		if (!authenticated) {
			try {
				// Cancels any earlier run of the injected task before reusing it; an
				// UnsupportedOperationException from cancel is ignored so execute still runs.
				authenticateTask.cancel(true);
			} catch (UnsupportedOperationException e) {
			}
			authenticateTask.execute(this, new AuthenticateTask.LoadCallback() {
				@Override
				protected void onSuccess() {
					initData();
				}

				@Override
				protected void onException() {
					finish();
				}
			});
		} else {
			initData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Makes the activity rebuilt from this state skip the cover screen.
		outState.putBoolean(EXTRA_SKIP_COVER, true);
		super.onSaveInstanceState(outState);
	}

	private void initData() {
		// load pre-readed article ids
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					readIds = fileHelper
							.read(getString(R.string.path_article_read_ids_filename),
									new TypeReference<Map<String, LinkedHashSet<String>>>() {
									});
				} catch (JacksonMapper.JacksonException e) {
					logger.e(e);
				}
				if (readIds == null) {
					readIds = new HashMap<String, LinkedHashSet<String>>();
				}
				getFragment(ChannelListFragment.class).requestInitChannel();
			}
		}).start();

		registerReceiver(this.networkReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		receiverRegistered = true;

		// update my records
		new FlushViewRecordsTask(this).execute();
		// Paired with articlePageFactory.destroy in onDestroy.
		articlePageFactory.prepare();
	}

	public void selectChannel(ChannelItem channel) {
		// My Likes needs a login, so a logged-out user is sent to the login screen and the channel
		// stays unchanged.
		if (ChannelItem.MY_LIKES.equals(channel) && !userService.isLoggedIn()) {
			LoginActivity.startFrom(this);
		} else {
			ChannelListAdapter channelListAdapter = channelListFrag
					.getChannelListAdapter();
			channelListAdapter.setCurrentChannel(channel);
			boolean isCommonChannel = !ChannelItem.MY_LIKES.equals(channel);
			readerListFrag.getReaderListAdapter().setHideWebSiteName(
					isCommonChannel);
			// Sorting is offered only on the main channel of a SITE-type channel list.
			readerListFrag
					.setSortable(channelListFrag.getChannelType() == ChannelType.SITE
							&& ChannelItem.MAIN.equals(channel));
			// May pass null when this channel has no read ids yet.
			readerListFrag.getReaderListAdapter().setReadItemIds(
					readIds.get(channel.getName()));
			// For USER-type lists the display time is hidden on every channel except My Likes; for
			// other types the main channel's sort icon resets to newest first.
			if (channelListFrag.getChannelType() == ChannelType.USER) {
				readerListFrag.getReaderListAdapter().setHideDisplayTime(
						isCommonChannel);
			} else if (ChannelItem.MAIN.equals(channel)) {
				readerListFrag.getSortBy().setImageResource(
						Order.TIME_DESC.getImageResId());
			}
			readerListFrag.getLoadReaderItemsTask().execute(
					channelListAdapter.getCurrentChannel());
			readerListFrag.setTitle(channelListAdapter.getCurrentChannel()
					.getName());
		}
	}

	public void onMenuSelected(View view) {
		toggle();
	}

	public void onSortSelected(View view) {
		// The popup is built once and reused; the background drawable lets touches outside it
		// dismiss it.
		if (sortPopup == null) {
			View layout = getLayoutInflater().inflate(R.layout.sort_popup,
					null);
			sortPopup = new PopupWindow(layout, getResources()
					.getDimensionPixelSize(R.dimen.sort_popup_width),
					getResources().getDimensionPixelSize(
							R.dimen.sort_popup_height));
			sortPopup.setFocusable(true);
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					readerListFrag
							.getTriangle()
							.setImageResource(R.drawable.triangle_down);
				}
			});
		}
		// The x offset right-aligns the popup under the triangle, plus 5 px: a 40 px triangle and
		// 200 px popup give 40 - 200 + 5 = -155.
		sortPopup.showAsDropDown(readerListFrag.getTriangle(), readerListFrag
				.getTriangle().getWidth()
				- sortPopup.getWidth() + 5, -(getResources()
				.getDimensionPixelSize(R.dimen.top_bar_height) / 3));
		readerListFrag.getTriangle().setImageResource(R.drawable.triangle_up);
	}

	public void selectSort(View view) {
		// Dismissal is delayed by 50 ms rather than done at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				sortPopup.dismiss();
			}
		}, 50);
		// The tapped view's tag must hold an Order constant name; any other text makes valueOf
		// throw IllegalArgumentException.
		Order ord = Order.valueOf((String) view.getTag());
		readerListFrag.getSortBy().setImageResource(ord.getImageResId());
		readerListFrag.getLoadReaderItemsTask().execute(ord);
	}

	public void OnChannelSelected(View view) {
		toggle();
		selectChannel((ChannelItem) view.getTag());
	}

	public void clickOnSettings(View view) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// First release at time t shows the toast and stores t; a release before t + 2000
				// clears the stack. Since lastBackInMillis starts at 0, exitToast is created
				// before it can be cancelled here.
				if (lastBackInMillis + 2000 > System.currentTimeMillis()) {
					exitToast.cancel();
					activityService.clearActivityStack();
				} else {
					lastBackInMillis = System.currentTimeMillis();
					if (exitToast == null) {
						exitToast = ToastUtil.show(this, R.string.exit_msg,
								Toast.LENGTH_SHORT);
					} else {
						exitToast.show();
					}
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T getFragment(Class<T> clazz) {
		// The class must have an accessible no-argument constructor; reflection failures are
		// rethrown unchecked.
		T frag = (T) activeFragments.get(clazz);
		if (frag == null) {
			try {
				frag = clazz.newInstance();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			}
			activeFragments.put(clazz, frag);
		}
		return frag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 28:
			finish();
			break;
		case 35:
			showingArticle = false;
			// Only when the result's flags pass the isBitOn check is the returned item id
			// recorded, both in the list fragment and in readIds under the current channel's name,
			// creating that channel's set on first use.
			if (Utils.isBitOn(data.getFlags(), 1)) {
				String itemId = data
						.getStringExtra("itemId");
				readerListFrag.addReadItemId(itemId);
				ChannelItem currentChannel = getFragment(
						ChannelListFragment.class).getChannelListAdapter()
						.getCurrentChannel();
				if (currentChannel != null) {
					LinkedHashSet<String> channelReadIds = readIds
							.get(currentChannel.getName());
					if (channelReadIds == null) {
						channelReadIds = new LinkedHashSet<String>();
						readIds.put(currentChannel.getName(), channelReadIds);
					}
					channelReadIds.add(itemId);
				}
			}
			break;
		}
	}

	public Map<String, LinkedHashSet<String>> getArticleReadIds() {
		// Returns the live map, not a copy, so callers see and change the same sets.
		return readIds;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(networkReceiver);
			receiverRegistered = false;
		}
		if (userService.isUserInfoInvalid()) {
			userService.logoutAndClean();
		}
		articlePageFactory.destroy();
		loadUserDetailInfoTask.clearCache();
		// Writes readIds, including ids added in onActivityResult, back to file storage.
		new SaveReadItemIdsTask(this, fileHelper).execute(readIds);
		// Starts the asynchronous AQuery file-cache cleanup with these two byte limits.
		AQUtility.cleanCacheAsync(this, 30000000L, 20000000L);
	}

	public void viewFullArticle(View view) {
		if (!showingArticle) {
			showingArticle = true;
			// The tag is the row's position in the reader module's item infos.
			int index = (Integer) view.getTag();
			ArticleInfo articleInfo = new ArticleInfo(readerListFrag
					.getReaderListAdapter().getReaderModule().getItemInfos()
					.get(index));
			// The site-app flag is set only outside My Likes, true when the channel list is
			// SITE-type.
			if (!ChannelItem.MY_LIKES.equals(channelListFrag
					.getChannelListAdapter().getCurrentChannel())) {
				articleInfo
						.setSiteAppItem(channelListFrag.getChannelType() == ChannelType.SITE);
			}
			articlePageFactory.get().load(articleInfo);
			Intent intent = ArticleActivity.createDefaultIntent(this,
					articleInfo);
			intent.putExtra("index", index);
			// Request code 35 routes the result to the read-id handling in onActivityResult.
			startActivityForResult(intent, 35);
		}
	}

	public static void startFrom(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// Clears activities above an existing MainActivity, and the extra skips the cover screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_SKIP_COVER, true);
		context.startActivity(intent);
	}
}
