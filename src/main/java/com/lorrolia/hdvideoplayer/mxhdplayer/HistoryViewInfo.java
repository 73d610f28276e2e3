package com.lorrolia.hdvideoplayer.mxhdplayer;

/**
 * One history row. mimeType holds what the history table's mime column holds: the durations text.
 */
public class HistoryViewInfo {
    String filePath;
    String mimeType;
    String title;
    String pos;

    public HistoryViewInfo() {
    }

    public HistoryViewInfo(String filePath, String mimeType, String title, String pos) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.title = title;
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPos() {
        return pos;
    }
}
