/*
 * Gives a media upload folder under external storage, created on demand, and reads bundled asset
 * files as UTF-8 text.
 */
package app.util;

import android.os.Environment;

import com.fenmevia.android.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil2 {

    /**
     * Both paths are fixed when the class loads; only getUploadMediaDir creates them on disk.
     */
    private static File appDir = new File(Environment.getExternalStorageDirectory(), "NewsApp");
    private static File uploadMediaDir = new File(appDir, "uploadMedia");

    public static File getUploadMediaDir() {
        if (!uploadMediaDir.exists()) {
            // The mkdirs result is not checked, so the returned File may not exist.
            uploadMediaDir.mkdirs();
        }
        return uploadMediaDir;
    }

    public static String readAsset(String fileName) {
        String str = null;
        try {
            InputStream inputStream = MainApplication.getInstance().getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read; any IOException leaves
            // the result null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            str = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
