/*
 * Base screen for offline download: it loads a per-channel on/off map from preferences and the
 * channel list from a file, then hands both to subclass hooks that build the rows. onCreate runs
 * initTopBar and then initList; initList runs again after any returning child activity, so the
 * rows always reflect the saved map. A channel counts as selected unless the map holds an explicit
 * false for it. Rows added through addItem are mirrored in the items list, and that list is what
 * startDownload sends to the download service.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.service.*;
import com.qualeto.model.service.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.activity.*;

public abstract class BaseOfflineDownloadActivity<T> extends RoboActivity {
	/**
	 * Subclasses write the map under this same key, so a change made there shows up here on the
	 * next initList.
	 */
	static final String STATE_KEY = "offline_download_channel_state";

	@Inject
	protected PrefHelper prefHelper;
	@Inject
	private FileHelper fileHelper;

	/**
	 * A key missing from this map means selected; only an explicit false deselects a channel.
	 */
	protected Map<ProcessItem, Boolean> processItemToDownloadState;
	protected List<T> channels;
	private ViewGroup itemList;
	/**
	 * Kept in the same order as the rows added through addItem, because the two are inserted at
	 * the same index.
	 */
	private ArrayList<ProcessItem> items = new ArrayList<ProcessItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_download);
		itemList = (ViewGroup) findViewById(R.id.items);
		initTopBar();
		initList();
	}

	private void initList() {
		// Both are cleared first because initList also runs from onActivityResult; without this
		// every return would duplicate the rows.
		itemList.removeAllViews();
		items.clear();
		try {
			processItemToDownloadState = prefHelper.read(STATE_KEY,
					new TypeReference<HashMap<ProcessItem, Boolean>>() {
					});
			channels = fileHelper.read(getString(R.string.path_reader_channels_filename), getChannelsTypeRef());
		} catch (JacksonMapper.JacksonException e) {
			// A parse failure is rethrown unchecked, so the screen crashes instead of showing a
			// partial list.
			throw new RuntimeException(e);
		}
		// Both reads return null when nothing has been stored yet; empty defaults keep later
		// lookups and loops safe.
		if (processItemToDownloadState == null) {
			processItemToDownloadState = new HashMap<ProcessItem, Boolean>();
		}
		if (channels == null) {
			channels = new ArrayList<T>();
		}
		initDownloadList(processItemToDownloadState, checkedChannels());
	}

	protected List<T> checkedChannels() {
		List<T> checked = new ArrayList<T>();
		for (T channel : channels) {
			// Example: a channel with no map entry gets null and counts as selected, TRUE is
			// selected, and only FALSE skips it; create must return keys equal to the stored ones
			// for the lookup to match.
			if (!Boolean.FALSE.equals(processItemToDownloadState.get(create(channel)))) {
				checked.add(channel);
			}
		}
		return checked;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is rebuilt whatever the result code, so a child screen's changes to the saved
		// map are always picked up.
		initList();
	}

	protected void addRow(int index, TextView row, ProcessItem item, int bgResId) {
		row.setText(item.getName());
		row.setBackgroundResource(bgResId);
		// ViewGroup treats index -1 as append, which the settings subclass relies on.
		itemList.addView(row, index);
	}

	protected void addItem(int index, ProcessItem item, int bgResId) {
		addRow(index, new TextView(this), item, bgResId);
		// The same index is used for items, so it must lie between 0 and the current size; -1 is
		// accepted by addView but not by the list.
		items.add(index, item);
	}

	protected int getCurrentDownloadChannelCount() {
		// Counts only entries added through addItem, not every row in the view.
		return items.size();
	}

	public void startDownload(View view) {
		startService(createDownloadServiceIntent().putExtra(OfflineDownloadService.EXTRA_ITEMS, items));
	}

	protected abstract void initTopBar();

	/**
	 * Receives only the selected channels, as filtered by checkedChannels.
	 */
	protected abstract void initDownloadList(Map<ProcessItem, Boolean> processItemToDownloadState, List<T> channels);

	protected abstract TypeReference<List<T>> getChannelsTypeRef();

	/**
	 * Maps a channel to the key used in the saved state map.
	 */
	protected abstract ProcessItem create(T channel);

	protected abstract Intent createDownloadServiceIntent();
}
