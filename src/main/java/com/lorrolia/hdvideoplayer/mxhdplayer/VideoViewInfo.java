/*
 * Plain holder of one video's title, MIME type, file path and thumbnail path.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

public class VideoViewInfo {
    String title;
    String mimeType;
    String filePath;
    String thumbPath;

}
