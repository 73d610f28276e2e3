/*
 * Feeds a searchable list of videos to a list view; each row shows a thumbnail and the title. The
 * adapter keeps two lists: the full source list and the list currently shown, which start as the
 * same object. ValueFilter builds a new shown list from the titles that contain the search text
 * and swaps it in on the UI thread; getCount, getItem and getView read only the shown list.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.neocrux.suziloader.SuziLoader;

public class VideoGalleryAdapter extends BaseAdapter implements Filterable {

    private Context context;

    private ValueFilter valueFilter;
    /**
     * The full source list; filtering reads it and never changes it.
     */
    private List<VideoViewInfo> videoItems;
    /**
     * The list currently shown; publishResults replaces it with each filter result.
     */
    private List<VideoViewInfo> _videoItems;
    LayoutInflater inflater;

    public VideoGalleryAdapter(Context _context, ArrayList<VideoViewInfo> _items) {

        this.context = _context;
        this.videoItems = _items;
        this._videoItems = _items; //Use for search filter
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the single ValueFilter up front; later getFilter calls return the same one.
        getFilter();

    }

    @Override
    public int getCount() {

        return _videoItems.size();
    }

    @Override
    public Object getItem(int position) {

        return _videoItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the row's position in the shown list, so it changes when a filter shrinks the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View videoRow = inflater.inflate(R.layout.row_player, null);

        /*Image part*/
        ImageView videoThumb = videoRow.findViewById(R.id.ImageView);
        // Rows with a path get a small thumbnail loaded from the video file; rows without one show
        // the default video icon.
        if (_videoItems.get(position).filePath != null) {

            SuziLoader suziLoader = new SuziLoader();
            suziLoader.with(context)
                    .load(_videoItems.get(position).filePath)
                    .into(videoThumb)
                    .type("mini")
                    .show();
        } else {
            videoThumb.setImageResource(R.drawable.ic_video_default);
        }

        TextView videoTitle = videoRow.findViewById(R.id.TextView);
        // .mp4 is appended to every title shown, whatever the file type.
        videoTitle.setText(_videoItems.get(position).title+".mp4");

        return videoRow;
    }
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<VideoViewInfo> filterList = new ArrayList<>();
                for (int i = 0; i < videoItems.size(); i++) {
                    // Matching is a case-sensitive substring test: with titles Beach and beach
                    // trip, the text each matches both titles, while Be matches only Beach.
                    if ((videoItems.get(i).title).contains(constraint.toString())) {

                        // Matches are copied into new VideoViewInfo objects with the same four
                        // fields, so the shown list holds copies rather than the source items.
                        VideoViewInfo videoItem = new VideoViewInfo();

                        videoItem.title = videoItems.get(i).title;
                        videoItem.mimeType = videoItems.get(i).mimeType;
                        videoItem.filePath = videoItems.get(i).filePath;
                        videoItem.thumbPath = videoItems.get(i).thumbPath;

                        filterList.add(videoItem);
                        System.out.println("filt " + videoItems.get(i).title);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = videoItems.size();
                results.values = videoItems;
            }
            return results;

        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            _videoItems = (ArrayList<VideoViewInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
