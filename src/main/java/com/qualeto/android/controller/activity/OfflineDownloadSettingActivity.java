/*
 * Builds the offline download settings list and the set of items to download for channels. My
 * Likes appears only for a logged-in user, main always, then each channel. The two static items
 * are the keys both this screen and OfflineDownloadActivity use in the download-state map.
 */
package com.qualeto.android.controller.activity;

import android.content.Intent;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.ProcessItem;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.service.OfflineDownloadService;
import com.qualeto.android.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class OfflineDownloadSettingActivity extends
		BaseOfflineDownloadSettingActivity<ChannelItem> {
	/**
	 * Fixed items built from the My Likes and main channel constants, used as keys into the
	 * download-state map.
	 */
	public final static ProcessItem MY_LIKES = new ProcessItem(
			ChannelItem.MY_LIKES.getId(), ChannelItem.MY_LIKES.getName());
	public final static ProcessItem MAIN = new ProcessItem(
			ChannelItem.MAIN.getId(), ChannelItem.MAIN.getName());

	@Inject
	private TopBar topBar;
	@Inject
	private UserService userService;

	@Override
	protected void initTopBar() {
		topBar.setTitle(getString(R.string.offline_download_settings));
	}

	@Override
	protected void initChannelList(List<ChannelItem> channels) {
		int startLevel = 0;
		if (userService.isLoggedIn()) {
			// My Likes, when shown, is the top row, so main then takes a middle background.
			addItem(MY_LIKES, R.drawable.round_corner_item_above_bg);
			startLevel++;
		}
		addItem(
				MAIN,
				startLevel == 0 ? R.drawable.round_corner_item_above_bg
						: R.drawable.round_corner_item_middle_bg);
		startLevel++;
		for (int i = 0; i < channels.size(); i++) {
			// The last channel gets the bottom background; with no channels the list ends on
			// main's background.
			addItem(
					create(channels.get(i)),
					i == (channels.size() - 1) ? R.drawable.round_corner_item_below_bg
							: R.drawable.round_corner_item_middle_bg);
		}
	}

	@Override
	protected ArrayList<ProcessItem> processItems(
			Map<ProcessItem, Boolean> processItemToDownloadState,
			List<ChannelItem> channels) {
		// My Likes is included only when logged in and not switched off; main unless switched off;
		// channels follow without a state check.
		ArrayList<ProcessItem> processItems = new ArrayList<ProcessItem>();
		if (userService.isLoggedIn()
				&& !Boolean.FALSE.equals(processItemToDownloadState
						.get(MY_LIKES))) {
			processItems.add(MY_LIKES);
		}
		if (!Boolean.FALSE.equals(processItemToDownloadState.get(MAIN))) {
			processItems.add(MAIN);
		}
		for (ChannelItem s : channels) {
			processItems.add(create(s));
			// Stops once the list holds 30 items: logged in with both fixed items and 40 channels
			// gives 2 + 28 = 30.
			if (processItems.size() >= 30) {
				break;
			}
		}
		return processItems;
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
		// Same notification icon extra as the download screen's service intent.
		serviceIntent.putExtra("icResId",
				R.drawable.ic_notification);
		return serviceIntent;
	}
}
