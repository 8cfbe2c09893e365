/*
 * Opens the camera or a gallery chooser for a result and turns the result into a file in the app
 * cache. Each request code is a base (camera or gallery) ORed with the caller's type, and
 * handleActivityResult splits them again. Before each camera intent is built, the target path is
 * saved in shared preferences so the result handler can find it when no uri comes back. A gallery
 * pick is copied from its content uri into the cache.
 */
package photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery, and hands it back as a file.
 * The caller's type (0..255) rides in the low byte of the request code.
 */
public final class PhotoPicker {

    public enum ImageSource { GALLERY, CAMERA }

    private static final int REQ_GALLERY = 0x7600;
    private static final int REQ_CAMERA = 0x7700;
    private static final String KEY_PHOTO = "last_photo";

    private PhotoPicker() {
    }

    public static void openCamera(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext()), REQ_CAMERA | type);
    }

    /** The gallery, with the camera offered beside it. */
    public static void openChooser(Fragment fragment, String title, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(fragment.requireContext())});
        fragment.startActivityForResult(chooser, REQ_GALLERY | type);
    }

    /** Ignores request codes it did not start. A result without a picked uri came from the camera. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Context context, PhotoPickerCallback callback) {
        // Clearing the low byte recovers the base, for example 0x7603 gives 0x7600 (gallery) and
        // type 3 below.
        int base = requestCode & ~0xFF;
        if (base != REQ_GALLERY && base != REQ_CAMERA) return;
        int type = requestCode & 0xFF;
        Uri picked = data == null ? null : data.getData();
        // The source depends only on whether a uri came back, not on the base. A chooser result
        // with no uri therefore counts as camera.
        ImageSource source = picked != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        try {
            File file = picked != null ? copy(context, picked) : lastlyTakenButCanceledPhoto(context);
            // The exists check turns a missing photo into an IOException, so it reaches
            // onImagePickerError instead of onImagePicked.
            if (!file.exists()) throw new IOException("no photo at " + file);
            callback.onImagePicked(file, source, type);
        } catch (IOException e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    /** The file the camera was last asked to write. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        return new File(prefs(context).getString(KEY_PHOTO, ""));
    }

    private static Intent cameraIntent(Context context) {
        File dir = new File(context.getCacheDir(), "photopicker");
        dir.mkdirs();
        // The path is saved before the intent leaves, because nothing in the returned result names
        // the file the camera wrote.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        prefs(context).edit().putString(KEY_PHOTO, photo.getPath()).apply();
        // getUriForFile requires a FileProvider declared with the package name plus .photopicker
        // as its authority. The write grant lets the camera app fill the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".photopicker", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static File copy(Context context, Uri uri) throws IOException {
        // Gallery copies go in the cache root as picked-<millis>.jpg, apart from the camera's
        // photopicker folder.
        File file = new File(context.getCacheDir(), "picked-" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("photopicker", Context.MODE_PRIVATE);
    }
}
