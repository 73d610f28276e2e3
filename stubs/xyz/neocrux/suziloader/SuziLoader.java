package xyz.neocrux.suziloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Replacement for the SuziLoader thumbnail library, which no registry serves. It makes a video's
 * thumbnail with Android's ThumbnailUtils off the main thread and sets it on the ImageView when
 * one comes back.
 */
public class SuziLoader {
    private String path;
    private ImageView imageView;
    private int kind = MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;

    public SuziLoader with(Context context) {
        return this;
    }

    public SuziLoader load(String path) {
        this.path = path;
        return this;
    }

    public SuziLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public SuziLoader type(String type) {
        kind = "mini".equals(type) ? MediaStore.Images.Thumbnails.MINI_KIND
                : MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;
        return this;
    }

    public void show() {
        final String videoPath = path;
        final ImageView target = imageView;
        final int thumbKind = kind;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, thumbKind);
                if (thumbnail != null) {
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(thumbnail);
                        }
                    });
                }
            }
        }).start();
    }
}
