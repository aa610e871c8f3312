// Stand-in for the navigation SDK's image-loader options (served by no registry): the picture shown
// until an image comes.
package com.baidu.navisdk.util.navimageloader;

public class ImageDisplayOptions {
    final int defaultRes;

    private ImageDisplayOptions(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public static class Builder {
        private int defaultRes;

        public Builder setDefaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
            return this;
        }

        public ImageDisplayOptions build() {
            return new ImageDisplayOptions(defaultRes);
        }
    }
}
