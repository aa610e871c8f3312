// Stand-in for lwkandroid ImagePicker (com.lwkandroid.imagepicker), served by no registry. Written
// from the app's calls: new ImagePicker().pickType(..).maxNum(..).needCamera(..).cachePath(..)
// .doCrop(..).displayer(..).start(activity, requestCode). The picking itself is handed to the
// system's picker or camera through PickActivity, which returns the picked files to the caller's
// onActivityResult as an ArrayList<ImageBean> under "ImageBeans".
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {
    private ImagePickType type = ImagePickType.SINGLE;
    private int maxNum = 1;
    private boolean needCamera;
    private String cachePath;
    private ImagePickerCropParams crop;

    public ImagePicker pickType(ImagePickType type) {
        this.type = type;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /** Offers the camera beside the gallery (the system chooser shows both). */
    public ImagePicker needCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    /** Folder for camera shots, copies of picked content and crops. */
    public ImagePicker cachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public ImagePicker doCrop(ImagePickerCropParams crop) {
        this.crop = crop;
        return this;
    }

    /** Accepted for the app's calls; the system picker draws its own thumbnails. */
    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickActivity.class)
                .putExtra(PickActivity.EXTRA_TYPE, type.name())
                .putExtra(PickActivity.EXTRA_MAX, maxNum)
                .putExtra(PickActivity.EXTRA_CAMERA, needCamera)
                .putExtra(PickActivity.EXTRA_CACHE, cachePath);
        if (crop != null) {
            intent.putExtra(PickActivity.EXTRA_CROP,
                    new int[]{crop.aspectX, crop.aspectY, crop.outputX, crop.outputY});
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
