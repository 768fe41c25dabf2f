/*
 * Turns a captured JPEG into a stamped photo and handles the files, media index and fonts around
 * it. stampAndSave decodes the bytes at reduced size and rotates them upright. It then draws the
 * date, signature, logo and location stamps, whose on/off state, fonts, sizes, colors and
 * positions come from PrefsHelper preferences; positions are stored relative to the preview size
 * and scaled to the bitmap. Finally it writes the JPEG to a new file from createOutputFile,
 * indexes it in the media store and adds GPS EXIF tags. applyFont loads the same stamp fonts into
 * preview TextViews and caches provider-fetched ones in TypefaceHolder for stampAndSave to reuse.
 */
package app.stamp2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.ImageRecord;
import taltavik.stampcamera.henilshahapps.R;

public class PhotoStamper {
    /**
     * Inserts a media store row pointing at an already written file by its path column. The
     * orientation stored is in degrees (0, 90, 180 or 270) from readExifOrientation, and the date
     * taken is the insert time in milliseconds, not any time recorded in the file.
     */
    public static void addToMediaStore(Context context, String imagePath) {
        ContentValues contentValues = new ContentValues();
        int orientation = PhotoStamper.readExifOrientation(imagePath);
        contentValues.put("datetaken", System.currentTimeMillis());
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("_data", imagePath);
        contentValues.put("orientation", orientation);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    public static Bitmap decodeScaledFile(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filePath, options);
        Runtime runtime = Runtime.getRuntime();
        // Free heap in whole MiB: the VM heap limit minus what is currently in use, each truncated
        // to MiB before subtracting.
        long availableMemory = (runtime.maxMemory() / 1048576) - ((runtime.totalMemory() - runtime.freeMemory()) / 1048576);
        // Full-size cost in MiB at 4 bytes per pixel, the size of an ARGB_8888 pixel.
        long estimatedSize = ((long) (options.outWidth * options.outHeight * 4)) / 1048576;
        int scale = 1;
        // The sample factor grows until the estimate fits in half the free heap, and each pass
        // divides the running estimate by the new factor. Example: 4000x3000 is 45 MiB; with 60
        // MiB free the limit is 30, so scale becomes 2, the estimate 22, and the loop stops.
        while (estimatedSize > availableMemory / 2) {
            scale++;
            estimatedSize /= scale;
        }
        // BitmapFactory treats the sample size as a power of two and rounds other values down, so
        // a scale of 3 decodes like 2.
        options.inSampleSize = scale;
        // The decode must be mutable because stampAndSave draws on the result through a Canvas.
        options.inMutable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap decodeScaledBytes(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        Runtime runtime = Runtime.getRuntime();
        long availableMemory = (runtime.maxMemory() / 1048576) - ((runtime.totalMemory() - runtime.freeMemory()) / 1048576);
        long estimatedSize = ((long) (options.outWidth * options.outHeight * 4)) / 1048576;
        int scale = 1;
        while (estimatedSize > availableMemory / 2) {
            scale++;
            estimatedSize /= scale;
        }
        // Unlike decodeScaledFile, this path never decodes at full size. A computed scale of 1 or
        // 2 both become 2, halving each side, and larger scales are kept.
        if (scale > 2) {
            options.inSampleSize = scale;
        } else {
            options.inSampleSize = 2;
        }
        options.inMutable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
    }

    /**
     * Returns the absolute path of the saved stamped JPEG, or null if no output file could be made
     * or the write failed. date and location are drawn as given, and only when their stamps are
     * enabled in preferences.
     */
    public static String stampAndSave(Context  mContext, byte[] bytes, String date, String location) {
        File photoFile  = createOutputFile(MEDIA_TYPE_IMAGE);
        int orientation = ExifUtils.getExifOrientation(bytes);

        Bitmap decodedBitmap = decodeScaledBytes(bytes);

        Matrix matrix = new Matrix();
        // The value from ExifUtils.getExifOrientation is used directly as the rotation angle in
        // degrees, so the drawn stamps land on the upright image.
        matrix.setRotate(orientation);

        // The rotated copy becomes the canvas target; decodedBitmap is not read after the recycle
        // below.
        Bitmap mutableBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        decodedBitmap.recycle();

        Canvas canvas = new Canvas(mutableBitmap);
        // The shadow is offset 10 px right and down, in opaque black.
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One Paint serves all three text stamps. Typeface, size and color are reset before each
        // one, but the shadow layer set here stays on for every text stamp.
        myPaint.setStyle(Paint.Style.FILL);
        myPaint.setShadowLayer(10.0f, 10.0f, 10.0f, Color.BLACK);

        String font;
        Typeface typeface;

        // Preview sizes are read as ints into floats, so the position divisions below are floating
        // point, not integer division.
        float previewWidth = PrefsHelper.getInt(mContext,"PreviewWidth", 200);
        float previewHeight = PrefsHelper.getInt(mContext,"PreviewHeight", 200);
        float multiplier;
        // The multiplier maps preview pixels to bitmap pixels along the longer side. Example: a
        // 4000x3000 bitmap with a stored preview width of 1000 gives 4.0.
        if (mutableBitmap.getHeight() > mutableBitmap.getWidth())
            multiplier = mutableBitmap.getHeight() / previewHeight;
        else
            multiplier = mutableBitmap.getWidth() / previewWidth;

        if (PrefsHelper.getBoolean(mContext,"TimeStampEnabled", true)) {
            font = PrefsHelper.getString(mContext,"TimeFontFormat", "OpenSans-Regular.ttf");
            // A name ending in .ttf is a bundled asset under fonts/. Any other name uses the
            // typeface that applyFont cached for the time stamp views, which may still be null if
            // no provider font has arrived.
            if (font.endsWith(".ttf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font);
            } else {
                typeface = TypefaceHolder.timeTypeface;
            }
            myPaint.setTypeface(typeface);
            // The size in dp becomes pixels at screen density, truncated to int, then scaled to
            // the bitmap. Example: 14 dp at density 2 is 28 px, times 4 is 112 px.
            myPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(mContext,"TimeFontSize", 14), mContext.getResources().getDisplayMetrics()) * multiplier);
            myPaint.setColor(PrefsHelper.getInt(mContext,"TimeStampColor", Color.parseColor("#FF9800")));
            Rect timeStringBounds = new Rect();
            myPaint.getTextBounds(date, 0, date.length(), timeStringBounds);
            // Stored coordinates are preview pixels. Example: x 250 with preview width 1000 on a
            // 4000-wide bitmap draws at x 1000.
            float timeX = PrefsHelper.getInt(mContext,"TimeStampXPosition", 200) / previewWidth * mutableBitmap.getWidth();
            float timeY = PrefsHelper.getInt(mContext,"TimeStampYPosition", 200) / previewHeight * mutableBitmap.getHeight();
            int timeOrientation = PrefsHelper.getInt(mContext,"TimeStampOrientation", 0);

            // Vertical stamps rotate the canvas a quarter turn counterclockwise about the text
            // anchor. save and restore keep that rotation from reaching the later stamps.
            if (timeOrientation == 1) {
                canvas.save();
                canvas.rotate(-90.0f, timeX, timeY);
            }
            // drawText treats the y coordinate as the text baseline, so the text sits above the
            // stored point.
            canvas.drawText(date, timeX, timeY, myPaint);

            if (timeOrientation == 1) {
                canvas.restore();
            }
        }
        if (PrefsHelper.getBoolean(mContext,"SignatureStampEnabled", false)) {
            // Same steps as the time stamp, with the signature text taken from preferences rather
            // than from a parameter.
            font = PrefsHelper.getString(mContext,"SignatureFontFormat", "OpenSans-Regular.ttf");
            if (font.endsWith(".ttf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font);
            } else {
                typeface = TypefaceHolder.signatureTypeface;
            }
            myPaint.setTypeface(typeface);
            myPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(mContext,"SignatureFontSize", 14), mContext.getResources().getDisplayMetrics()) * multiplier);
            Rect signatureStringBounds = new Rect();
            String signature = PrefsHelper.getString(mContext,"SignatureStampText", "Signature");
            myPaint.getTextBounds(signature, 0, signature.length(), signatureStringBounds);
            myPaint.setColor(PrefsHelper.getInt(mContext,"SignatureStampColor", Color.parseColor("#FF9800")));
            float signatureX = PrefsHelper.getInt(mContext,"SignatureStampXPosition", 200) / previewWidth * mutableBitmap.getWidth();
            float signatureStampY = PrefsHelper.getInt(mContext,"SignatureTimeStampYPosition", 200) / previewHeight * mutableBitmap.getHeight();
            int signatureStampOrientation = PrefsHelper.getInt(mContext,"SignatureStampOrientation", 0);
            if (signatureStampOrientation == 1) {
                canvas.save();
                canvas.rotate(-90.0f, signatureX, signatureStampY);
            }
            canvas.drawText(signature, signatureX, signatureStampY, myPaint);

            if (signatureStampOrientation == 1) {
                canvas.restore();
            }
        }
        // The logo is scaled by the same multiplier as the text and drawn with its top-left corner
        // at the stored point. The fresh Paint means it gets no shadow.
        if (PrefsHelper.getBoolean(mContext,"tag_add_logo", false) && PrefsHelper.getBitmap(mContext,"tag_logo") != null) {
            float logoXPos = PrefsHelper.getInt(mContext,"LogoXPosition", 200) / previewWidth * mutableBitmap.getWidth();
            float logoYPos = PrefsHelper.getInt(mContext,"LogoYPosition", 200) / previewHeight * mutableBitmap.getHeight();
            Bitmap logo = PrefsHelper.getBitmap(mContext,"tag_logo");
            Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, (int) (logo.getWidth() * multiplier), (int) (logo.getHeight() * multiplier), false);
            canvas.drawBitmap(scaledLogo, logoXPos, logoYPos, new Paint());
        }
        // Drawn last, so the location text paints over the time, signature and logo where they
        // overlap.
        if (PrefsHelper.getBoolean(mContext,"LocationStampEnabled", false)) {
            font = PrefsHelper.getString(mContext,"LocationFontFormat", "OpenSans-Regular.ttf");
            if (font.endsWith(".ttf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font);
            } else {
                typeface = TypefaceHolder.locationTypeface;
            }
            myPaint.setTypeface(typeface);
            myPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(mContext,"LocationFontSize", 14), mContext.getResources().getDisplayMetrics()) * multiplier);
            Rect locationStringBounds = new Rect();
            myPaint.getTextBounds(location, 0, location.length(), locationStringBounds);
            myPaint.setColor(PrefsHelper.getInt(mContext,"LocationStampColor", Color.parseColor("#FF9800")));
            float locationXPosition = PrefsHelper.getInt(mContext,"LocationStampXPosition", 200) / previewWidth * mutableBitmap.getWidth();
            float locationYPosition = PrefsHelper.getInt(mContext,"LocationTimeStampYPosition", 200) / previewHeight * mutableBitmap.getHeight();
            int locationOrientation = PrefsHelper.getInt(mContext,"LocationStampOrientation", 0);
            if (locationOrientation == 1) {
                canvas.save();
                canvas.rotate(-90.0f, locationXPosition, locationYPosition);
            }
            canvas.drawText(location, locationXPosition, locationYPosition, myPaint);

            if (locationOrientation == 1) {
                canvas.restore();
            }
        }
        // These checks come after all drawing, so a missing output file discards the stamped
        // bitmap without saving it.
        if (photoFile == null) {
            return null;
        }
        String file = photoFile.getAbsolutePath();
        if (file == null) {
            return null;
        }
        // Order matters. The JPEG must exist before the media store insert reads its orientation.
        // The GPS tags are then written into the saved file. A file that could not be written is
        // neither listed nor returned.
        if (!saveBitmap( mutableBitmap, photoFile.getAbsolutePath() )) {
            return null;
        }
        PhotoStamper.addToMediaStore( mContext, photoFile.getAbsolutePath() );
        writeLocationExif(mContext, photoFile.getAbsolutePath() );
        return photoFile.getAbsolutePath();
    }

    /**
     * Mapping: 6 gives 90, 3 gives 180, 8 gives 270, and every other value, including 1 and 0, gives
     * 0.
     */
    private static int orientationToDegrees(int orientation) {
        final int degrees;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        } else {
            degrees = 0;
        }
        return degrees;
    }
    /**
     * Returns degrees for the Orientation tag of a file on disk, as stored by addToMediaStore.
     */
    public static int readExifOrientation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String value = exif.getAttribute("Orientation");
            // A missing or unparseable tag becomes 0, which orientationToDegrees maps to 0, as an
            // IOException does.
            return orientationToDegrees(NumberUtils.parseIntOrDefault(value, 0));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns {left, top, width, height} of the displayed image in screen pixels, assuming it is
     * centered on the whole display. Example: display width 1080 and a 1000-px drawable at scale
     * 0.9 give width 900 and left 90. Without a view or drawable, all four stay 0.
     */
    public static int[] getImageOffset(Activity mActivity, ImageView photoPreview) {

        float[] values = new float[9];
        int[] offsets = new int[4];
        if (photoPreview != null && photoPreview.getDrawable() != null) {
            Matrix m = photoPreview.getImageMatrix();
            m.getValues(values);
            float scalex = values[Matrix.MSCALE_X];
            float scaley = values[Matrix.MSCALE_Y];
            int dw = photoPreview.getDrawable().getIntrinsicWidth();
            int dh = photoPreview.getDrawable().getIntrinsicHeight();
            int scaledImageWidth = Math.round(dw * scalex);
            int scaledImageHeight = Math.round(dh * scaley);

            offsets[2] = scaledImageWidth;
            offsets[3] = scaledImageHeight;

            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            offsets[0] = (metrics.widthPixels - scaledImageWidth) / 2;
            offsets[1] = (metrics.heightPixels - scaledImageHeight) / 2;

        }
        return offsets;
    }

    /**
     * Reads the path and date taken from the first row for the given content URI. Any exception,
     * including a null cursor or an empty result where moveToFirst leaves no row to read, returns
     * null after closing any open cursor.
     */
    public static ImageRecord queryImageInfo(Context context,
                                             Uri contentUri) {
        Cursor cursor = null;
        try {
            ImageRecord r = new ImageRecord();
            cursor = context.getContentResolver().query(
                    contentUri,
                    new String[] { MediaStore.Images.Media.DATA , MediaStore.Images.Media.DATE_TAKEN},
                    null, null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int dateTaken = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            cursor.moveToFirst();
            r.setPath(cursor.getString(columnIndex));
            r.setDateTaken(cursor.getLong(dateTaken));
            cursor.close();

             return r;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }
    /**
     * Formats an absolute decimal degree value as the EXIF degrees, minutes, seconds rational
     * string; the sign is dropped because the Ref tags carry the hemisphere. Example: -33.75 gives
     * "33/1,45/1,0/1000".
     */
    private static String toExifCoordinate(double coordinate) {
        if (coordinate <= 0) {
            coordinate = -coordinate;
        }

        String coordinateString = Integer.toString((int) coordinate);
        coordinateString += "/1,";

        double temp = (coordinate % 1) * 60;
        coordinateString += Integer.toString((int) temp);
        coordinateString += "/1,";

        // Seconds are kept in thousandths: the fractional minute times 60 seconds times 1000,
        // truncated.
        temp = (temp % 1) * 60000;
        coordinateString += Integer.toString((int) temp);
        coordinateString += "/1000";

        return coordinateString;
    }

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;
    /**
     * Builds a timestamped path under a StorySaver folder in the public Downloads directory, or
     * returns null for an unknown type or a folder that cannot be created. The file itself is not
     * created here.
     */
    public static File createOutputFile(int type) {

        String filepath = Environment.getExternalStoragePublicDirectory( Environment. DIRECTORY_DOWNLOADS).getPath().toString();
        File mediaStorageDir = new File(filepath +"//StorySaver//");
        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdir();
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            // A photo saved earlier in the same second keeps its file; this one takes a number.
            for (int n = 1; mediaFile.exists(); n++) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "_" + n + ".jpg");
            }
        } else if (type == MEDIA_TYPE_VIDEO) {
            // Video names get no numbered suffix, so two in the same second share one name.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_"+ timeStamp + ".mp4");

        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * The top of the window's visible frame equals the height of whatever sits above it, usually
     * the status bar.
     */
    public static int getStatusBarHeight(Activity mActivity) {
        Rect rectangle= new Rect();
        Window window= mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Asks the downloadable fonts provider named here for the given family, checked against the
     * certificate array resource. The callback is delivered on fontRequestHandler's thread.
     */
    public static void requestFont(Context context, String family, FontsContractCompat.FontRequestCallback fontLoadCallback, Handler fontRequestHandler) {
        FontsContractCompat.requestFont(context,
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        new FontQueryBuilder(family).setBlocking(true).build(),
                        R.array.com_google_android_gms_fonts_certs
                ),
                fontLoadCallback
                ,
                fontRequestHandler
        );
    }

    /**
     * Removing the keys makes stampAndSave fall back to its default position of 200, 200 for each
     * text stamp. Logo position keys are left as they are.
     */
    public static void resetStampPositions(Context context) {
        PrefsHelper.remove(context, "TimeStampXPosition");
        PrefsHelper.remove(context, "TimeStampYPosition");
        PrefsHelper.remove(context, "LocationStampXPosition");
        PrefsHelper.remove(context, "LocationTimeStampYPosition");
        PrefsHelper.remove(context,"SignatureStampXPosition");
        PrefsHelper.remove(context,"SignatureTimeStampYPosition");
    }

    private static void writeLocationExif(Context context, String file) {

        double latitude = PrefsHelper.getDouble(context,"Latitude", 0 );
        double longitude = PrefsHelper.getDouble(context,"Longitude", 0);
        // A coordinate of exactly 0, which is also the default when none is stored, skips GPS
        // tagging altogether.
        if ( latitude != 0 && longitude != 0 ) {
            try {
                ExifInterface exif = new ExifInterface(file);
                exif.setAttribute("GPSLatitude", toExifCoordinate(latitude));
                exif.setAttribute("GPSLatitudeRef",
                        (latitude < 0.0 ? "S" : "N"));
                exif.setAttribute("GPSLongitude", toExifCoordinate(longitude));
                exif.setAttribute("GPSLongitudeRef",
                        (longitude < 0.0 ? "W" : "E"));
                // saveAttributes rewrites the file in place with the new tags. Failures are only
                // logged, and stampAndSave still returns the path.
                exif.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 90, buffering the whole file in memory first. Errors are
     * logged and reported as false; the stream is closed either way.
     */
    public static boolean saveBitmap(Bitmap mutableBitmap, String photoFileAbsolutePath) {
        // try-with-resources closes the stream even when compress or write throws.
        try (FileOutputStream outputStream = new FileOutputStream(new File(photoFileAbsolutePath))) {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            outputStream.write(bytes.toByteArray());
            bytes.flush();
            bytes.close();

            outputStream.flush();
            outputStream.close();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lazily created on the first provider font request and reused by all later ones for the life
     * of the process.
     */
    private static Handler fontHandler;

    /**
     * Sets a stamp font on a preview TextView. Asset fonts apply at once; any other name is
     * requested from the font provider, and the view is updated when the callback runs.
     */
    public static void applyFont(Context context, String fontFormat, TextView inputTextView) {
        if (fontFormat.endsWith(".ttf")) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFormat);
            inputTextView.setTypeface(typeface);
        } else {
            FontsContractCompat.FontRequestCallback fontLoadCallback = new FontsContractCompat.FontRequestCallback(){
                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    inputTextView.setTypeface(typeface);
                    // The typeface is cached by view id so stampAndSave can reuse it for non-asset
                    // fonts. Both date views share the time slot that stampAndSave reads for the date.
                    switch (inputTextView.getId()) {
                        case R.id.txtDateStamp:
                        case R.id.txtVerticalDateStamp: {
                            TypefaceHolder.timeTypeface = typeface;
                            break;
                        }
                        case R.id.txtLocationStamp:
                        case R.id.txtVerticalLocationStamp: {
                            TypefaceHolder.locationTypeface = typeface;
                            break;
                        }
                        case R.id.txtSignatureStamp:
                        case R.id.txtVerticalSignatureStamp: {
                            TypefaceHolder.signatureTypeface = typeface;
                            break;
                        }
                    }
                }
                @Override
                public void onTypefaceRequestFailed(int reason) {
                }
            };
            // One thread, started by the first call, serves every later font request.
            if (fontHandler == null) {
                HandlerThread handlerThread = new HandlerThread("fonts");
                handlerThread.start();
                fontHandler = new Handler(handlerThread.getLooper());
            }
            PhotoStamper.requestFont(context, fontFormat, fontLoadCallback, fontHandler);

        }
    }
}
