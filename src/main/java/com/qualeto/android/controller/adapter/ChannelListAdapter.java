/*
 * Backs a ListView of channel rows and highlights the one that equals the current channel. getView
 * reuses row views through a holder stored under R.id.view_tag, then fills the icon, name and
 * selection styling from the ChannelItem at that position. The list and the current channel are
 * set from outside: setCurrentChannel redraws the rows, while setChannels only swaps the list
 * reference. Both text colours are resolved once in the constructor and reused on every bind.
 */
package com.qualeto.android.controller.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.ChannelType;
import com.qualeto.android.model.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 until setChannels is called.
     */
    private List<ChannelItem> channels;

    /**
     * Compared with equals in getView; while it is null, no row is highlighted.
     */
    private ChannelItem currentChannel;

    private LayoutInflater factory;

    private ImageLoader imageLoader;

    /**
     * Colour ints resolved once: white for the selected row's name, gray for every other row.
     */
    private int gray;
    private int white;

    /**
     * Keeps the three child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private static final class ChannelItemViewHolder {
        private ImageView line;

        private ImageView image;

        private TextView channelName;

        private ChannelItemViewHolder(View view) {
            line = (ImageView) view.findViewById(R.id.selected_line);
            image = (ImageView) view.findViewById(R.id.image);
            channelName = (TextView) view.findViewById(R.id.name);
        }
    }

    public ChannelListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.factory = LayoutInflater.from(context);
        this.channels = new ArrayList<ChannelItem>();
        Resources resources = context.getResources();
        white = resources.getColor(android.R.color.white);
        gray = resources.getColor(R.color.gray);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a channel's id changes whenever its position in the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelItemViewHolder viewHolder;
        // A row is inflated only when the ListView has none to recycle. The holder goes under the
        // R.id.view_tag key because the plain tag is overwritten with the ChannelItem a few lines
        // below.
        if (convertView == null) {
            convertView = factory.inflate(R.layout.channel_list_item, parent, false);
            viewHolder = new ChannelItemViewHolder(convertView);
            convertView.setTag(R.id.view_tag, viewHolder);
        } else {
            viewHolder = (ChannelItemViewHolder) convertView.getTag(R.id.view_tag);
        }

        ChannelItem channel = getItem(position);
        // The keyless tag holds the bound ChannelItem, so code that has only the row view can read
        // which channel it shows.
        convertView.setTag(channel);
        // User channels show the bundled icon without loading anything. Other channels load their
        // image URL, passing R.drawable.like as the last argument for MY_LIKES and the default
        // icon for the rest.
        if (channel.getType() == ChannelType.USER) {
            viewHolder.image.setImageResource(R.drawable.default_channel_icon);
        } else {
            imageLoader.displayImage(channel.getImageUrl(), viewHolder.image, null,
                    ChannelItem.MY_LIKES.equals(channel) ? R.drawable.like : R.drawable.default_channel_icon);
        }
        viewHolder.channelName.setText(channel.getName());

        // Both branches set the line, the background and the text colour, because a recycled row
        // may still carry the styling of the other state.
        if (channel.equals(getCurrentChannel())) {
            viewHolder.line.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.channel_list_item_bg_selected);
            viewHolder.channelName.setTextColor(white);
        } else {
            viewHolder.line.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.channel_list_item_bg);
            viewHolder.channelName.setTextColor(gray);
        }
        return convertView;
    }

    /**
     * Keeps the caller's list object itself and does not notify the adapter, so rows change only
     * on the next refresh, for example through setCurrentChannel.
     */
    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    /**
     * Redraws every row so the old highlight clears and the new one appears.
     */
    public void setCurrentChannel(ChannelItem channelItem) {
        currentChannel = channelItem;
        this.notifyDataSetChanged();
    }

    public ChannelItem getCurrentChannel() {
        return currentChannel;
    }

}
