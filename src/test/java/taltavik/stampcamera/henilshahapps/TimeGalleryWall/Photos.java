/*
 * Writes small real JPEGs into the public Downloads StorySaver folder for the gallery tests, each
 * with a chosen modified time and width.
 */
package taltavik.stampcamera.henilshahapps.TimeGalleryWall;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Saves test JPEGs into Downloads/StorySaver as the camera does, each with its own time. */
final class Photos {
    static File dir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StorySaver");
    }

    static File save(String name, long modified, int width) throws Exception {
        dir().mkdirs();
        File f = new File(dir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Sets the time the gallery sorts by; height is always 40, so width alone tells files
        // apart by shape.
        f.setLastModified(modified);
        return f;
    }
}
