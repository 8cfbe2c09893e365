package photopicker;

import java.io.File;

/**
 * What PhotoPicker.handleActivityResult reports; requestCode is the type the picker was opened with.
 */
public abstract class PhotoPickerCallback {

    public abstract void onImagePicked(File imageFile, PhotoPicker.ImageSource source, int requestCode);

    public abstract void onImagePickerError(Exception e, PhotoPicker.ImageSource source, int requestCode);

    public void onCanceled(PhotoPicker.ImageSource source, int requestCode) {
    }
}
