// Stand-in for lwkandroid ImagePicker's ImagePickType (the picker library is served by no registry).
package com.lwkandroid.imagepicker.data;

/** What the picker asks for: one camera shot, one image from the gallery, or several. */
public enum ImagePickType {
    ONLY_CAMERA, SINGLE, MULTI
}
