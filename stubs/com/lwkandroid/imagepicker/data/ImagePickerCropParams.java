// Stand-in for lwkandroid ImagePicker's ImagePickerCropParams (the picker library is served by no
// registry).
package com.lwkandroid.imagepicker.data;

/** Crop settings: the aspect ratio to cut out and the output size in pixels. */
public class ImagePickerCropParams {
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }
}
