/*
 * Callback for the two choices offered by an image picker popup.
 */
package com.renlario.ui;

public interface ImagePickerListener {
    void onGalleryClick();
    void onCameraClick();
}
