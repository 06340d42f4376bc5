package com.ys.universalimageloader.core;

import com.ys.universalimageloader.core.download.DecryptFileInfo;

/**
 * Stand-in for the image loader fork's display options (the fork can't be had here): the public
 * loader's options, needDecrypt, which hands the decrypt info to the downloader, and the image shown
 * when decrypting fails.
 */
public class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    final int decryptFailResId;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options, int decryptFailResId) {
        this.options = options;
        this.decryptFailResId = decryptFailResId;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private boolean needDecrypt;
        private Object extra;
        private int decryptFailResId;

        public Builder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public Builder needDecrypt(boolean needDecrypt) {
            this.needDecrypt = needDecrypt;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public Builder showImageOnFail(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public Builder showImageOnDecryptFail(int resId) {
            decryptFailResId = resId;
            return this;
        }

        /** A DecryptFileInfo here decrypts the picture when needDecrypt is set. */
        public Builder extraForDownloader(Object extra) {
            this.extra = extra;
            return this;
        }

        public DisplayImageOptions build() {
            builder.extraForDownloader(needDecrypt && extra instanceof DecryptFileInfo ? extra : null);
            return new DisplayImageOptions(builder.build(), decryptFailResId);
        }
    }
}
