// Stand-in for lwkandroid ImagePicker's ImageBean (the picker library is served by no registry).
package com.lwkandroid.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image, handed back to the caller as a parcelable list under "ImageBeans". */
public class ImageBean implements Parcelable {
    private final String imagePath;

    public ImageBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source.readString());
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
