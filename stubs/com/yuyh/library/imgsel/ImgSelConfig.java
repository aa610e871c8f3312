// Stand-in for yuyh imgsel's ImgSelConfig (the imgsel library is served by no registry). Written
// from the app's calls: new ImgSelConfig.Builder(context, loader).multiSelect(..).maxNum(..)
// .rememberSelected(..).statusBarColor(..).build().
package com.yuyh.library.imgsel;

import android.content.Context;

/** Settings for one ImgSelActivity run. */
public class ImgSelConfig {
    final boolean multiSelect;
    final int maxNum;
    final int statusBarColor;

    private ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        statusBarColor = builder.statusBarColor;
    }

    public static class Builder {
        private boolean multiSelect;
        private int maxNum = 9;
        private int statusBarColor;

        /** The loader is accepted for the app's calls: the system picker draws its own thumbnails. */
        public Builder(Context context, ImageLoader loader) {
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /**
         * Accepted for the app's calls (which pass false): the system picker that ImgSelActivity
         * uses keeps no earlier selection to restore.
         */
        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder statusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
