/*
 * Builds the offline download list for channels: My Likes and the main channel come first when
 * enabled, then channel items up to a 30-entry cap. Each row gets a rounded background chosen by
 * whether it is first, last, in between or alone. The top bar's right button opens the settings
 * screen, and the download service intent carries the notification icon.
 */
package com.qualeto.android.controller.activity;

import android.content.Intent;
import android.view.View;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.ProcessItem;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.service.OfflineDownloadService;
import com.qualeto.android.view.TopBar;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class OfflineDownloadActivity extends
		BaseOfflineDownloadActivity<ChannelItem> {
	@Inject
	private TopBar topBar;
	@Inject
	private UserService userService;

	@Override
	protected void initTopBar() {
		topBar.setTitle(getString(R.string.offline_download));
		topBar.setRightBtn("设置", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(
						OfflineDownloadActivity.this,
						OfflineDownloadSettingActivity.class), 0);
			}
		});
	}

	@Override
	protected void initDownloadList(
			Map<ProcessItem, Boolean> processItemToDownloadState,
			List<ChannelItem> channels) {
		// A logged-out user cannot download My Likes, so a missing or true state for it is stored
		// as false under "offline_download_channel_state".
		if (!userService.isLoggedIn()
				&& !Boolean.FALSE.equals(processItemToDownloadState
						.get(OfflineDownloadSettingActivity.MY_LIKES))) {
			processItemToDownloadState.put(OfflineDownloadSettingActivity.MY_LIKES, false);
			prefHelper.save(processItemToDownloadState, "offline_download_channel_state");
		}
		// Counts rows already placed, so channel rows are inserted after My Likes and main and
		// pick their background from whether a row precedes them.
		int startIndex = 0;
		if (userService.isLoggedIn()
				&& !Boolean.FALSE.equals(processItemToDownloadState
						.get(OfflineDownloadSettingActivity.MY_LIKES))) {
			addItem(startIndex, OfflineDownloadSettingActivity.MY_LIKES, R.drawable.round_corner_item_above_bg);
			startIndex++;
		}
		if (!Boolean.FALSE.equals(processItemToDownloadState.get(OfflineDownloadSettingActivity.MAIN))) {
			int resId;
			// Main is top-rounded when first, single when alone, middle when followed by channels
			// and bottom-rounded when last.
			if (startIndex == 0) {
				if (channels.size() > 0) {
					resId = R.drawable.round_corner_item_above_bg;
				} else {
					resId = R.drawable.round_corner_item_single_bg;
				}
			} else {
				if (channels.size() > 0) {
					resId = R.drawable.round_corner_item_middle_bg;
				} else {
					resId = R.drawable.round_corner_item_below_bg;
				}
			}
			addItem(startIndex, OfflineDownloadSettingActivity.MAIN, resId);
			startIndex++;
		}
		// Channel rows stop once getCurrentDownloadChannelCount reaches 30, and the row that
		// brings it to 30 gets the bottom background.
		int maxLoopCnt = 30;
		for (int i = 0; i < channels.size()
				&& getCurrentDownloadChannelCount() < maxLoopCnt; i++) {
			boolean isLastChannel = i == channels.size() - 1
					|| (getCurrentDownloadChannelCount() + 1) == maxLoopCnt;
			int resId;
			// Example: with My Likes and main added, startIndex is 2 and three channels land at 2,
			// 3 and 4; the first two get middle and the third bottom backgrounds.
			if (startIndex == 0 && i == 0) {
				if (isLastChannel) {
					resId = R.drawable.round_corner_item_single_bg;
				} else {
					resId = R.drawable.round_corner_item_above_bg;
				}
			} else {
				if (isLastChannel) {
					resId = R.drawable.round_corner_item_below_bg;
				} else {
					resId = R.drawable.round_corner_item_middle_bg;
				}
			}
			addItem(i + startIndex, create(channels.get(i)), resId);
		}
	}

	@Override
	protected TypeReference<List<ChannelItem>> getChannelsTypeRef() {
		return new TypeReference<List<ChannelItem>>() {
		};
	}

	@Override
	protected ProcessItem create(ChannelItem channel) {
		return new ProcessItem(channel.getId(), channel.getName());
	}

	@Override
	protected Intent createDownloadServiceIntent() {
		Intent serviceIntent = new Intent(this, OfflineDownloadService.class);
		// The service receives the notification icon resource id through this extra.
		serviceIntent.putExtra("icResId",
				R.drawable.ic_notification);
		return serviceIntent;
	}
}
