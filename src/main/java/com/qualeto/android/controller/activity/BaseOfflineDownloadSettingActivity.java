/*
 * Settings variant of the offline download screen: instead of the selected channels it lists every
 * channel as a checkbox, and each toggle is written straight back to the shared preference map.
 * Download then builds its items from that map and the currently selected channels through the
 * processItems hook, not from the base items list.
 */
package com.qualeto.android.controller.activity;

import android.view.*;
import android.widget.*;

import com.qualeto.android.model.domain.*;
import com.qualeto.android.service.*;

import java.util.*;

public abstract class BaseOfflineDownloadSettingActivity<T> extends BaseOfflineDownloadActivity<T> {
	@Override
	protected void initDownloadList(Map<ProcessItem, Boolean> processItemToDownloadState, List<T> checkedChannels) {
		// All channels are passed, not only the selected ones, so unchecked channels can still be
		// checked again.
		initChannelList(channels);
	}

	protected void addItem(final ProcessItem item, int bgResId) {
		CheckBox row = new CheckBox(this);
		// Same rule as the base class: no entry counts as checked.
		row.setChecked(!Boolean.FALSE.equals(processItemToDownloadState.get(item)));
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				processItemToDownloadState.put(item, checked);
				// The whole map is saved on every toggle, so the base screen sees the change on
				// its next initList.
				prefHelper.save(processItemToDownloadState, STATE_KEY);
			}
		});
		// Rows go in through addRow only, so the base items list and
		// getCurrentDownloadChannelCount stay at zero here.
		addRow(-1, row, item, bgResId);
	}

	@Override
	public void startDownload(View view) {
		// Items are built at click time from the latest map, so toggles made just before the tap
		// are included.
		startService(createDownloadServiceIntent().putExtra(OfflineDownloadService.EXTRA_ITEMS,
				processItems(processItemToDownloadState, checkedChannels())));
	}

	protected abstract void initChannelList(List<T> channels);

	protected abstract ArrayList<ProcessItem> processItems(Map<ProcessItem, Boolean> processItemToDownloadState,
			List<T> channels);
}
