// Stand-in for lwkandroid ImagePicker's GlideImagePickerDisplayer (the picker library is served by
// no registry). The app only creates it and hands it to ImagePicker.displayer(); the stand-in
// picker shows no thumbnail grid of its own (the system picker does), so it draws nothing.
package com.lwkandroid.imagepicker.utils;

public class GlideImagePickerDisplayer {
}
