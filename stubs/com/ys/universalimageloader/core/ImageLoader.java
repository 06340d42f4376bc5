package com.ys.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ys.universalimageloader.core.assist.FailReason;
import com.ys.universalimageloader.core.download.DecryptImageDownloader;
import com.ys.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in for the image loader fork (the fork can't be had here): hands on to the public Universal
 * Image Loader, whose downloader decrypts the pictures that need it, and reports decrypt failures with
 * the fork's fail types.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        loader.init(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new DecryptImageDownloader(context))
                .build());
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        loader.displayImage(uri, view, options.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                Throwable cause = failReason.getCause();
                if (cause instanceof DecryptImageDownloader.DecryptException && options.decryptFailResId != 0) {
                    ((ImageView) view).setImageResource(options.decryptFailResId);
                }
                listener.onLoadingFailed(imageUri, view, new FailReason(cause instanceof DecryptImageDownloader.DecryptException
                        ? ((DecryptImageDownloader.DecryptException) cause).type
                        : FailReason.FailType.valueOf(failReason.getType().name())));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /** Cancels the view's pending display, so an earlier request can't overwrite what it shows next. */
    public void cancelDisplayTask(ImageView view) {
        loader.cancelDisplayTask(view);
    }
}
