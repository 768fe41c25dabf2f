/*
 * Tests EXIF orientation reading and PhotoStamper.stampAndSave on real JPEG files that jpeg()
 * writes into the cache folder. Native graphics make the encoding and decoding real. Orientation
 * tags must map to the same degrees from bytes and from a path, and a photo tagged 6 must be saved
 * turned. A photo that cannot be written must leave no media store row behind.
 */
package app.stamp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import host.HostStandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStamperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An 800x600 JPEG file with the given EXIF orientation tag (none for 0). */
    private File jpeg(int orientation) throws Exception {
        // The file name carries the orientation, so each case gets its own file and a repeat call
        // overwrites it.
        File file = new File(context.getCacheDir(), "o" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 0 is not a valid EXIF orientation value, so here it means the file carries no
        // orientation tag at all.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    @Test
    public void exifOrientationGivesDegrees() throws Exception {
        // Pairs of tag and expected degrees: no tag and tag 1 give 0, tag 3 gives 180, tag 6 gives
        // 90 and tag 8 gives 270.
        int[][] cases = {{0, 0}, {1, 0}, {3, 180}, {6, 90}, {8, 270}};
        byte[] bytes = null;
        for (int[] c : cases) {
            File file = jpeg(c[0]);
            bytes = Files.readAllBytes(file.toPath());
            assertEquals(c[1], ExifUtils.getExifOrientation(bytes));
            assertEquals(c[1], PhotoStamper.readExifOrientation(file.getPath()));
        }
        // The first 30 bytes of the last file are too short to hold its EXIF block, and the byte
        // reader then answers 0.
        assertEquals(0, ExifUtils.getExifOrientation(Arrays.copyOf(bytes, 30)));
    }

    @Test
    public void stampAndSaveTurnsThePhotoByItsExifOrientation() throws Exception {
        HostStandIns.install(context);
        // Tag 6 turns the 800x600 picture by 90 degrees to 600x800; the saved file is expected at
        // 300x400, half of each side.
        String path = PhotoStamper.stampAndSave(context, Files.readAllBytes(jpeg(6).toPath()), "12:00", "");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsNeitherReturnedNorListed() throws Exception {
        HostStandIns.install(context);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StorySaver");
        folder.getParentFile().mkdirs();
        // A plain file where the photo folder should be makes creating that folder impossible.
        // stampAndSave must then return null, and the media store query, answered by the provider
        // that HostStandIns installed, must find no rows.
        folder.createNewFile(); // a plain file where the photo folder goes
        assertNull(PhotoStamper.stampAndSave(context, Files.readAllBytes(jpeg(0).toPath()), "12:00", ""));
        assertEquals(0, context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }
}
