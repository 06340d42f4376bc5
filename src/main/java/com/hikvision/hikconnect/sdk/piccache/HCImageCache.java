/*
 * Loads a camera's snapshot from the file snapshots/KEY.jpg under the app's cache folder into an
 * ImageView, and falls back to a placeholder. with and from build the same cache for a context.
 * load builds a Request for a key, placeholder sets its fallback, and into decodes the file on the
 * calling thread.
 */
package com.hikvision.hikconnect.sdk.piccache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

import unnamed.CameraImageKey;

/**
 * The cameras' snapshots, kept as files in the app's cache folder (snapshots/KEY.jpg).
 */
public final class HCImageCache {

    private final Context context;

    private HCImageCache(Context context) {
        this.context = context;
    }

    public static HCImageCache with(Context context) {
        return new HCImageCache(context);
    }

    public static HCImageCache from(Context context) {
        return with(context);
    }

    public Request load(CameraImageKey key) {
        return new Request(new File(context.getCacheDir(), "snapshots/" + key.getImageKey() + ".jpg"));
    }

    public static final class Request {

        private final File file;
        /**
         * 0 until placeholder is called.
         */
        private int placeholder;

        Request(File file) {
            this.file = file;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        /** Shows the snapshot, or the placeholder when there is none. */
        public void into(ImageView view) {
            // A missing file and a file BitmapFactory cannot decode both end in the placeholder.
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(placeholder);
            }
        }
    }
}
