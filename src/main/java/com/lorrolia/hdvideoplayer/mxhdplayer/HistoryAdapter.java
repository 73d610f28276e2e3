/*
 * Backs the history ListView with the list that HistoryActivity builds. It keeps the caller's list
 * reference as passed and does not copy it. Each row is a row_player view that shows only the
 * entry's title.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the history rows in the given order, unfiltered, so a row's position indexes the list.
 */
public class HistoryAdapter extends BaseAdapter {

    private ArrayList<HistoryViewInfo> historyItems;
    LayoutInflater inflater;

    public HistoryAdapter(Context context, ArrayList<HistoryViewInfo> items) {
        this.historyItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list indexes, so the id and the position that reach a click listener are
        // equal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView supplies one. Otherwise it inflates a new row
        // without attaching it, because the ListView attaches rows itself.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.row_player, parent, false);
        TextView title = row.findViewById(R.id.TextView);
        title.setText(historyItems.get(position).getTitle());
        return row;
    }
}
