/*
 * Lets the user place date, signature and location text stamps and a logo over a photo, drag them
 * and turn them upright, then draws them into a saved copy of the photo. The photo comes from an
 * ImageRecord in the intent or from a picker, and LoadImageTask decodes and rotates it off the
 * main thread. Once the ImageView is laid out, the task records where the image sits on screen in
 * imageLeft, imageTop, imageWidth and imageHeight, then places the stamps. Each stamp's anchor is
 * kept in image-relative fields such as dateX and dateY. The update methods and StampDragListener
 * write these fields, and saveStampedImage reads them, scaling by bitmap size over shown size.
 * Each stamp's settings (enabled flag, font, size, colour, text) come from PrefsHelper keys, both
 * for the views and when saving.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import model.ImageRecord;
import taltavik.stampcamera.henilshahapps.R;
import app.stamp2.DateFormatter;
import app.stamp2.DialogHelper;
import app.stamp2.PermissionHelper;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;
import app.stamp2.TypefaceHolder;

public class StampScreen extends AppCompatActivity {
    ActionBar actionBar;

    ImageRecord photoData;
    /**
     * Rotation flags hold 0 for horizontal and 1 for vertical. The flag picks which of two
     * TextViews in the layout shows the stamp, and on save a value of 1 turns the canvas by -90
     * degrees around the stamp's anchor. The rotate menu action toggles them.
     */
    public int locationRotation = 0;
    public int signatureRotation = 0;
    public int dateRotation = 0;
    /**
     * Measured pixel sizes of the active signature and date views, filled in by the post runnables
     * of the update methods.
     */
    int signatureHeight = 0;
    int signatureWidth = 0;
    int dateHeight = 0;
    int dateWidth = 0;
    /**
     * On-screen offset of the shown image's top-left corner. The status bar value set in onCreate
     * is replaced once the loaded photo's bounds are measured in LoadImageTask.
     */
    float imageLeft = 0;
    float imageTop = 0;
    /**
     * Size at which the image is shown on screen. saveStampedImage divides by these, so they must
     * be measured before saving; until then they hold 0.
     */
    float imageWidth;
    float imageHeight;
    /**
     * Difference between the dragged view's position and the finger's raw position at ACTION_DOWN,
     * so the view keeps the point where it was grabbed while it moves.
     */
    int dragOffsetX;
    int dragOffsetY;
    /**
     * Stamp anchors in screen pixels relative to the image's top-left corner. For text stamps, Y
     * is the bottom edge of the view (the drawText baseline on save), and X is the left edge, or
     * the right edge when the stamp is vertical. For the logo, the anchor is its top-left corner.
     */
    int logoX;
    int logoY;
    int signatureX;
    int signatureY;
    int locationX;
    int locationY;
    int dateX;
    int dateY;
    /**
     * View id of the stamp the rotate action works on. It is set in onCreate from the
     * AdjustStampType extra and changed by touches and by rotation.
     */
    public int selectedStampId;

    ProgressBar progressBar;
    TextView locationStampView;
    TextView signatureStampView;
    TextView dateStampView;
    ImageView photoView;
    ImageView logoView;
    Toolbar toolbar;
    Bitmap photoBitmap;

    /**
     * Loads photoData's file into photoBitmap in the background, then shows it and positions the
     * stamps on the main thread. It runs from onCreate and again after every image picked.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void> {

        String imagePath;

        @Override
        public Void doInBackground(Void... voids) {

            // With no record, photoBitmap is left as it was, so on a first load onPostExecute
            // finds it null and closes the screen.
            if (photoData != null) {
                imagePath = photoData.getPath();
                Bitmap originalPhoto = PhotoStamper.decodeScaledFile(StampScreen.this, imagePath);

                if (originalPhoto != null) {

                    Matrix photoMatrix = new Matrix();
                    // Turns the decoded bitmap by the EXIF orientation angle so it is upright. The
                    // filtered createBitmap call then produces the rotated copy.
                    photoMatrix.setRotate(PhotoStamper.readExifOrientation(imagePath));

                    photoBitmap = Bitmap.createBitmap(originalPhoto, 0, 0, originalPhoto.getWidth(),
                            originalPhoto.getHeight(), photoMatrix, true);

                    originalPhoto.recycle();

                }

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A photo that failed to decode leaves nothing to stamp, so the user is told and the
            // activity ends.
            if (photoBitmap == null) {

                Toast.makeText(StampScreen.this, R.string.something_went_wrong,
                        Toast.LENGTH_LONG).show();

                finish();

                return;

            }
            photoView.setImageBitmap(photoBitmap);

            // Posted so the bounds are read after the ImageView has taken the new bitmap. The
            // stamp positions are derived from those bounds, so they can only be placed
            // afterwards.
            photoView.post(new Runnable() {
                @Override
                public void run() {

                    // Both specs are 0 (UNSPECIFIED), so the view measures at the size it wants.
                    photoView.measure(0, 0);

                    int photoBounds[] = PhotoStamper.getImageOffset(StampScreen.this, photoView);

                    imageLeft = photoBounds[0];
                    imageTop = photoBounds[1];

                    imageWidth = photoBounds[2];
                    imageHeight = photoBounds[3];

                    // Each update method checks its own enabled preference and hides its view when
                    // that stamp is off.
                    updateDateStamp();
                    updateSignatureStamp();
                    updateLogoStamp();

                }
            });

            if (progressBar != null) {

                progressBar.setVisibility(View.GONE);

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Caches the stamp views. signatureStampView and dateStampView are later pointed at their
     * vertical variants by the update methods when rotated.
     */
    private void findStampViews() {
        photoView =  findViewById(R.id.ivAddStamp);
        dateStampView =  findViewById(R.id.txtDateStamp);
        locationStampView =  findViewById(R.id.txtLocationStamp);
        signatureStampView =  findViewById(R.id.txtSignatureStamp);
        progressBar =  findViewById(R.id.progressBar);
        logoView =  findViewById(R.id.ivLogo);
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Hides the logo when its preference is off. Otherwise it loads the saved logo bitmap and puts
     * it 30 px right and 25 px down from the image's top-left. For example, imageLeft 0 and
     * imageTop 120 give a view at (30, 145) and logoX 30, logoY 25.
     */
    public void updateLogoStamp() {

        if (!PrefsHelper.getBoolean(StampScreen.this, "tag_add_logo", false)) {



            logoView.setVisibility(View.GONE);

            return;

        }

        // A new drag listener is attached on every call, which replaces the one set before.
        logoView.setOnTouchListener(new StampDragListener());

        logoView.setImageBitmap(PrefsHelper.getBitmap(StampScreen.this, "tag_logo"));
        logoView.post(new Runnable() {
            @Override
            public void run() {

                // Placement is posted so it uses the image bounds and runs after the bitmap is set
                // on the view.
                int coordinateX = (int) imageLeft + 30;
                int coordinateY = (int) imageTop + 25;

                logoX = coordinateX - (int) imageLeft;
                logoY = coordinateY - (int) imageTop;
                logoView.setY(coordinateY);
                logoView.setX(coordinateX);
                logoView.setVisibility(View.VISIBLE);


            }

        });

    }
    /**
     * Shows the signature text in the horizontal or vertical view, picked by signatureRotation. It
     * places the text near the image's bottom-right, above the date stamp's row, and stores its
     * anchor in signatureX and signatureY.
     */
    public void updateSignatureStamp() {

        if (!PrefsHelper.getBoolean(StampScreen.this, "SignatureStampEnabled", false)) {

            signatureStampView.setVisibility(View.GONE);

            return;
        }

        TextView textViewUnused = null;
        TextView textView;

        if (signatureRotation == 0) {

            // signatureStampView is reassigned here, so the runnable below, the drag code and
            // saveStampedImage all use whichever variant is active.
            textView = signatureStampView = (TextView) findViewById(R.id.txtSignatureStamp);
            textViewUnused = (TextView) findViewById(R.id.txtVerticalSignatureStamp);

        } else {

            textView = signatureStampView = (TextView) findViewById(R.id.txtVerticalSignatureStamp);
            textViewUnused = (TextView) findViewById(R.id.txtSignatureStamp);

        }
        // Hides the other variant, so only one signature view shows at a time.
        textViewUnused.setVisibility(View.GONE);
        textView.setOnTouchListener(new StampDragListener());


        // Font, size and text come from the same preference keys that saveStampedImage reads, so
        // the preview uses the settings the saved image is drawn with.
        PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "SignatureFontFormat", "OpenSans-Regular.ttf"), textView);
        textView.setTextSize(PrefsHelper.getInt(StampScreen.this, "SignatureFontSize", 14));
        textView.setText(PrefsHelper.getString(StampScreen.this, "SignatureStampText", "Signature"));



        textView.post(new Runnable() {
            @Override
            public void run() {

                signatureStampView.measure(0, 0);

                signatureHeight = signatureStampView.getMeasuredHeight();
                signatureWidth = signatureStampView.getMeasuredWidth();

                // Example with imageLeft 0, imageTop 100, imageWidth 1080, imageHeight 1400 and a
                // 200x50 view, horizontal. coordinateX is 1080-30-200 = 850, and coordinateY is
                // 1375-50-40 = 1285, so signatureX is 850 and signatureY is 1285. The view is then
                // set at y = 1285-50+100 = 1335, so its bottom falls at 1285 in image coordinates.
                int coordinateX =
                        (int) (imageWidth - 30 + imageLeft) - signatureWidth;
                int coordinateY = (int) (imageHeight - 25);

                if (signatureRotation == 0) {

                    // A horizontal stamp is raised by its own height plus 40 px, so it sits above
                    // the date stamp, which is anchored 25 px from the bottom.
                    coordinateY -= signatureHeight;

                    coordinateY -= 40;

                } else {

                    // A vertical stamp is moved 40 px left instead. With the example numbers,
                    // signatureX is 810 (the right edge), signatureY stays 1375, and the view's
                    // left edge ends at 810-200 = 610.
                    coordinateX -= 40;

                }

                signatureX = coordinateX - (int) imageLeft;
                signatureY = coordinateY;

                // Converts the bottom-edge anchor into the view's top in screen coordinates.
                coordinateY = (int) (coordinateY - signatureHeight + imageTop);

                if (signatureRotation == 1) {

                    coordinateX -= signatureWidth;

                }

                signatureStampView.setY(coordinateY);
                signatureStampView.setX(coordinateX);

                signatureStampView.setTextColor(PrefsHelper.getInt(getBaseContext(), "SignatureStampColor", Color.parseColor("#FF9800")));

                signatureStampView.setVisibility(View.VISIBLE);

            }
        });
    }
    /**
     * Shows the date text, formatted from the photo's time, in the horizontal or vertical view,
     * and anchors it 30 px from the image's right edge and 25 px from its bottom. Unlike the other
     * stamps, it is enabled by default.
     */
    public void updateDateStamp() {

        if (!PrefsHelper.getBoolean(StampScreen.this, "TimeStampEnabled", true)) {




            dateStampView.setVisibility(View.GONE);

            return;
        }

        TextView textViewUnused = null;
        TextView textView;

        if (dateRotation == 0) {

            textView = dateStampView = (TextView) findViewById(R.id.txtDateStamp);
            textViewUnused = (TextView) findViewById(R.id.txtVerticalDateStamp);

        } else {
            textView = dateStampView = (TextView) findViewById(R.id.txtVerticalDateStamp);
            textViewUnused = (TextView) findViewById(R.id.txtDateStamp);

        }
        textViewUnused.setVisibility(View.GONE);
        textView.setOnTouchListener(new StampDragListener());

        PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "TimeFontFormat", "OpenSans-Regular.ttf"), textView);

        textView.setTextSize(PrefsHelper.getInt(StampScreen.this, "TimeFontSize", 14));

        // Uses the photo record's time when there is one, otherwise the current time.
        long timeStamp = photoData == null ? System.currentTimeMillis() : photoData.getTimeMillis();
        String dateString = PrefsHelper.getString(StampScreen.this, "TimeFormat", "MMM dd,yyyy hh:mm:ss a");
        textView.setText(DateFormatter.formatDate(timeStamp, dateString));

        textView.post(new Runnable() {
            @Override
            public void run() {

                dateStampView.measure(0, 0);

                dateHeight = dateStampView.getMeasuredHeight();
                dateWidth = dateStampView.getMeasuredWidth();

                // Example with imageLeft 0, imageWidth 1080, imageHeight 1400, imageTop 100 and a
                // 300x50 view. Horizontal gives coordinateX 750, dateX 750 and dateY 1375, with
                // the view top at 1375-50+100 = 1425. Vertical keeps dateX at 1050 (the right
                // edge) and then moves the view's left edge to 750.
                int coordinateX = (int) (imageLeft + (imageWidth - 30));

                if (dateRotation == 0) {

                    coordinateX -= dateWidth;

                }

                dateX = coordinateX - (int) imageLeft;
                dateY = (int) (imageHeight - 25);

                int coordinateY = (int) (imageHeight - 25) - dateHeight;

                coordinateY += (int) imageTop;

                if (dateRotation == 1) {

                    coordinateX -= dateWidth;

                }

                dateStampView.setY(coordinateY);

                dateStampView.setX(coordinateX);

            }
        });

        // Colour and visibility are set right away, not in the posted runnable, so the view can
        // appear before it has been repositioned.
        textView.setTextColor(PrefsHelper.getInt(StampScreen.this, "TimeStampColor", Color.parseColor("#FF9800")));
        textView.setVisibility(View.VISIBLE);

    }
    /**
     * Sets the toolbar as the action bar with the stamp title and turns on the up arrow that
     * onSupportNavigateUp handles.
     */
    public void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_stamp_on_photo);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }



    }
    /**
     * Draws every enabled stamp onto a copy of photoBitmap, scaling on-screen positions and sizes
     * to the bitmap. It writes the result to a new file, registers it with the media store, then
     * either leaves or offers a dialog to stamp another photo.
     */
    public void saveStampedImage() {

        if (photoBitmap == null) {

            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

            finish();

            return;

        }

        progressBar.setVisibility(View.VISIBLE);

        // The output file may be null; that is checked only after drawing, at the save step.
        File photoFile = PhotoStamper.createOutputFile(PhotoStamper.MEDIA_TYPE_IMAGE);

        // Stamps are drawn into a mutable copy of photoBitmap, so the bitmap shown on screen stays
        // as picked and a second save does not stamp it twice.
        Bitmap stampedBitmap = photoBitmap.copy(photoBitmap.getConfig(), true);
        Canvas photoCanvas = new Canvas(stampedBitmap);
        Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        photoPaint.setStyle(Paint.Style.FILL);
        // The text stamps are drawn with a black shadow offset 10 px right and down with a 10 px
        // blur. The logo uses a separate new Paint without it.
        photoPaint.setShadowLayer(10.0f, 10.0f, 10.0f, Color.BLACK);

        // ratio between the bitmap size and the size it is shown at on screen
        float scaleRatio;
        float shownSide = 0.0F;
        float bitmapSide = 0.0F;
        // The longer side sets the ratio. For example, a 3000x4000 bitmap shown at 1080x1440 gives
        // scaleRatio 4000/1440, about 2.78.
        if (photoBitmap.getHeight() > photoBitmap.getWidth()) {

            bitmapSide = photoBitmap.getHeight();
            shownSide = imageHeight;
        } else {
            bitmapSide = photoBitmap.getWidth();
            shownSide = imageWidth;
        }

        scaleRatio = (bitmapSide / shownSide);

        if (PrefsHelper.getBoolean(StampScreen.this, "TimeStampEnabled", true)) {
            Rect textBoundsRect = new Rect();
            String fontFilePath = PrefsHelper.getString(StampScreen.this, "TimeFontFormat", "OpenSans-Regular.ttf");
            Typeface typefaceValue;

            // Names ending in .ttf are loaded from the assets fonts folder; any other name falls
            // back to the typeface kept in TypefaceHolder.
            if (fontFilePath.endsWith(".ttf")) {
                String fontFileUrl = "fonts/" + fontFilePath;
                typefaceValue = Typeface.createFromAsset(getAssets(), fontFileUrl);
            } else {
                typefaceValue = TypefaceHolder.timeTypeface;
            }

            photoPaint.setTypeface(typefaceValue);

            // The font size preference is turned from dp into screen pixels, then multiplied by
            // scaleRatio. At density 3, 14 dp is 42 px, which becomes about 117 px on the example
            // bitmap.
            int fontSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(StampScreen.this, "TimeFontSize", 14), getResources().getDisplayMetrics());

            photoPaint.setTextSize(fontSizePx * scaleRatio);

            photoPaint.setColor(PrefsHelper.getInt(StampScreen.this, "TimeStampColor", Color.parseColor("#FF9800")));

            // The text is taken from the view, so the saved stamp reads exactly as the preview.
            String stampText = dateStampView.getText().toString();
            photoPaint.getTextBounds(stampText, 0, stampText.length(), textBoundsRect);

            // Maps the image-relative screen anchor onto the bitmap. With the example, dateX 750
            // becomes 750/1080*3000, about 2083, and dateY 1375 becomes 1375/1440*4000, about
            // 3819.
            float stampX = (this.dateX / imageWidth) * photoBitmap.getWidth();
            float stampY = (this.dateY / imageHeight) * photoBitmap.getHeight();

            // Turning the canvas -90 degrees about the anchor makes the text run upward from that
            // point. save and restore keep the turn confined to this one draw.
            if (dateRotation == 1) {

                photoCanvas.save();

                photoCanvas.rotate(-90f, stampX, stampY);
            }

            photoCanvas.drawText(stampText, stampX, stampY, photoPaint);

            if (dateRotation == 1) {

                photoCanvas.restore();
            }
        }

        // The signature uses the same steps as the date, with its own preference keys, anchor and
        // rotation flag.
        if (PrefsHelper.getBoolean(StampScreen.this, "SignatureStampEnabled", false)) {
            Rect textBoundsRect = new Rect();

            String fontFilePath = PrefsHelper.getString(StampScreen.this, "SignatureFontFormat", "OpenSans-Regular.ttf");

            Typeface typefaceValue = fontFilePath.endsWith(".ttf")
                    ? Typeface.createFromAsset(getAssets(), "fonts/" + fontFilePath)
                    : TypefaceHolder.signatureTypeface;

            photoPaint.setTypeface(typefaceValue);

            int fontSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(StampScreen.this, "SignatureFontSize", 14), getResources().getDisplayMetrics());

            photoPaint.setTextSize(fontSizePx * scaleRatio);

            String stampText = signatureStampView.getText().toString();
            photoPaint.getTextBounds(stampText, 0, stampText.length(), textBoundsRect);

            photoPaint.setColor(PrefsHelper.getInt(StampScreen.this, "SignatureStampColor", Color.parseColor("#FF9800")));

            float stampX = (this.signatureX / imageWidth) * photoBitmap.getWidth();
            float stampY = (this.signatureY / imageHeight) * photoBitmap.getHeight();

            if (signatureRotation == 1) {

                photoCanvas.save();

                photoCanvas.rotate(-90f, stampX, stampY);
            }

            photoCanvas.drawText(stampText, stampX, stampY, photoPaint);

            if (signatureRotation == 1) {

                photoCanvas.restore();
            }
        }
        // The logo is drawn only when enabled and a saved bitmap exists. logoX and logoY are its
        // top-left corner, so they map straight to the drawBitmap position.
        if (PrefsHelper.getBoolean(StampScreen.this, "tag_add_logo", false) && PrefsHelper.getBitmap(StampScreen.this, "tag_logo") != null) {

            float coordinateX = (this.logoX / imageWidth) * photoBitmap.getWidth();

            float coordinateY = (this.logoY / imageHeight) * photoBitmap.getHeight();

            Bitmap logoSource = PrefsHelper.getBitmap(StampScreen.this, "tag_logo");

            // Scaling by the same ratio keeps the logo's size relative to the photo as on screen.
            // For example, a 150x150 logo at ratio 2.78 becomes 416x416 after int truncation.
            Bitmap logoBitmap = Bitmap.createScaledBitmap(logoSource, (int) (logoSource.getWidth() * scaleRatio), (int) (logoSource.getHeight() * scaleRatio), false);

            photoCanvas.drawBitmap(logoBitmap, coordinateX, coordinateY, new Paint());

        }

        // The location anchor is written only by StampDragListener in this code, so until the
        // location view is dragged, locationX and locationY are 0 and the text sits at the image's
        // top-left.
        if (PrefsHelper.getBoolean(StampScreen.this, "LocationStampEnabled", false)) {
            Rect textBoundsRect = new Rect();
            String fontFilePath = PrefsHelper.getString(StampScreen.this, "LocationFontFormat", "OpenSans-Regular.ttf");
            Typeface typefaceValue;

            if (fontFilePath.endsWith(".ttf")) {
                String fontFileUrl = "fonts/" + fontFilePath;
                typefaceValue = Typeface.createFromAsset(getAssets(), fontFileUrl);
            } else {
                typefaceValue = TypefaceHolder.locationTypeface;
            }

            photoPaint.setTypeface(typefaceValue);

            int fontSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PrefsHelper.getInt(StampScreen.this, "LocationFontSize", 14), getResources().getDisplayMetrics());

            photoPaint.setTextSize(fontSizePx * scaleRatio);

            String stampText = locationStampView.getText().toString();

            photoPaint.getTextBounds(stampText, 0, stampText.length(), textBoundsRect);

            photoPaint.setColor(PrefsHelper.getInt(StampScreen.this, "LocationStampColor", Color.parseColor("#FF9800")));

            float stampX = (this.locationX / imageWidth) * photoBitmap.getWidth();

            float stampY = (this.locationY / imageHeight) * photoBitmap.getHeight();

            if (locationRotation == 1) {

                photoCanvas.save();

                photoCanvas.rotate(-90f, stampX, stampY);
            }
            photoCanvas.drawText(stampText, stampX, stampY, photoPaint);
            if (locationRotation == 1) {
                photoCanvas.restore();
            }
        }

        // This check comes after drawing, so on failure the stamped copy is dropped and nothing is
        // listed. The file is written first and then registered, so the media store entry points
        // to a complete file.
        if (photoFile == null || photoFile.getAbsolutePath() == null || !PhotoStamper.saveBitmap(stampedBitmap, photoFile.getAbsolutePath())) {

            progressBar.setVisibility(View.GONE);

            Toast.makeText(this, "Unable to save image, Please try again later.", Toast.LENGTH_LONG).show();

            return;

        }

        // The file path is handed to PhotoStamper.addToMediaStore only after saveBitmap has
        // succeeded.
        PhotoStamper.addToMediaStore(this, photoFile.getAbsolutePath());

        progressBar.setVisibility(View.GONE);

        // Once the user has ticked the box, saving just confirms with a toast and goes back.
        if (PrefsHelper.getBoolean(StampScreen.this, "dont_show_again", false)) {

            Toast.makeText(this, "Photo saved successfully.", Toast.LENGTH_LONG).show();

            onBackPressed();

            return;

        }

        // Inflated with no parent, since the view goes into the dialog built below.
        final View successView = LayoutInflater.from(this).inflate(R.layout.stamp_sucess, null);
        final CheckBox dontShowCheckBox = (CheckBox) successView.findViewById(R.id.cbDontShow);

        // Skips the dialog when the activity is already finishing.
        if (!isFinishing()) {

            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();

                    // When permission is already held, this opens the picker at once. Otherwise
                    // onRequestPermissionsResult opens it after the grant. Either way, the
                    // checkbox choice is stored.
                    if (PermissionHelper.requestPermissions(StampScreen.this, "Allow access to storage to add stamp on photo.", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101)) {

                        pickImage();

                    }

                    PrefsHelper.putBoolean(StampScreen.this, "dont_show_again", dontShowCheckBox.isChecked());

                }
            };

            // The dialog's negative button gets its own click listener, which stores the checkbox
            // choice and goes back.
            DialogHelper.createCustomDialog(this, successView, -1, R.string.add_more_stamp, R.string.done,
                    positiveButtonListener).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PrefsHelper.putBoolean(StampScreen.this, "dont_show_again", dontShowCheckBox.isChecked());

                    onBackPressed();

                }
            });

        }

    }
    /**
     * Opens a chooser for any image type, using request code 1, which onActivityResult handles.
     * The empty EXTRA_INITIAL_INTENTS array adds no extra entries to the chooser.
     */
    public void pickImage() {

        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);

        getContentIntent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK);

        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        String chooserTitle = "Select Image";

        Intent chooserIntent = Intent.createChooser(getContentIntent, chooserTitle);

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{});

        startActivityForResult(chooserIntent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returned image URI is turned into an ImageRecord and loaded through LoadImageTask
        // again, which replaces the photo and places the stamps again. Cancelling the picker
        // leaves the screen.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                if (data != null && data.getData() != null) {

                    photoData = PhotoStamper.queryImageInfo(this, data.getData());

                    new LoadImageTask().execute();

                }

            } else if (resultCode == RESULT_CANCELED) {

                onBackPressed();

            }

        }

        // For request code 1, whatever the result, execution goes on to the toast below.
        if (requestCode != 1) {
            return;
        }
        Toast.makeText(this, R.string.please_enable_gps_to_update_locatioon, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_stamp);


        setupToolbar();


        findStampViews();

        /*
         * image handed over by the previous screen, otherwise let the user pick one
         */
        Intent intent=getIntent();

        if (intent != null && intent.hasExtra("image_data")) {


            // The record handed over is loaded right away, without asking for storage permission.
            photoData=intent.getParcelableExtra("image_data");

            new LoadImageTask().execute();

        } else {

            /*
             * requesting storage permission before picking an image
             */
            if (PermissionHelper.requestPermissions(this, "Allow access to storage to add stamp on photo.", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101)) {

                pickImage();

            }
        }


        // This preset only lasts until LoadImageTask's posted runnable measures the real bounds.
        imageTop = -PhotoStamper.getStatusBarHeight(this);

        /**
         * action bar of stamp activity
         */
        setupToolbar();

        /**
         * highlights the stamp type passed in by the caller (Time, Signature or Location)
         */

        int stamptype=intent!=null ? intent.getIntExtra("AdjustStampType", 0) : 0;
        // Both the horizontal and vertical views of the chosen type get the dotted background. Any
        // value other than 0, 1 or 2 leaves selectedStampId at 0.
        switch (stamptype){

            case 0:
                findViewById(R.id.txtDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                findViewById(R.id.txtVerticalDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                // At this point dateStampView and signatureStampView are still the horizontal
                // views from findStampViews, because the update methods run only after the image
                // loads.
                selectedStampId = dateStampView.getId();

                break;

            case 1:
                findViewById(R.id.txtSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                findViewById(R.id.txtVerticalSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                selectedStampId = signatureStampView.getId();

                break;

            case 2:
                findViewById(R.id.txtLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                findViewById(R.id.txtVerticalLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                selectedStampId = locationStampView.getId();

                break;
        }
    }

    /**
     * On ACTION_DOWN, the listener marks the touched text stamp as selected and highlighted and
     * records the grab offset. On ACTION_MOVE, it moves the view inside the image bounds and
     * stores its new image-relative anchor for saveStampedImage.
     */
    private final class StampDragListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    // Touching the logo moves it but leaves the selected stamp and the highlights
                    // unchanged.
                    if (view.getId() != R.id.ivLogo) {

                        selectedStampId = view.getId();

                        // The default branch handles the signature ids and any other non-logo id.
                        // It highlights both signature views and clears the date and location
                        // backgrounds.
                        switch (selectedStampId) {

                            default:
                                findViewById(R.id.txtSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                                findViewById(R.id.txtVerticalSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                                dateStampView.setBackgroundResource(0);
                                locationStampView.setBackgroundResource(0);
                                view.setBackgroundResource(R.drawable.dotted_bg);
                                break;
                            case R.id.txtVerticalLocationStamp:
                            case R.id.txtLocationStamp:
                                findViewById(R.id.txtLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                                findViewById(R.id.txtVerticalLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                                signatureStampView.setBackgroundResource(0);
                                dateStampView.setBackgroundResource(0);
                                view.setBackgroundResource(R.drawable.dotted_bg);
                                break;
                            case R.id.txtVerticalDateStamp:
                            case R.id.txtDateStamp:
                                findViewById(R.id.txtDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                                findViewById(R.id.txtVerticalDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                                signatureStampView.setBackgroundResource(0);
                                locationStampView.setBackgroundResource(0);
                                break;
                        }

                        // The touched view is highlighted in every branch, including the date
                        // branch, which does not do it itself.
                        view.setBackgroundResource(R.drawable.dotted_bg);

                    }

                    // Example: a view at x 750 touched at rawX 800 gives an offset of -50. Moving
                    // the finger to 900 then puts the view at 850.
                    dragOffsetX = (int) (view.getX() - motionEvent.getRawX());

                    dragOffsetY = (int) (view.getY() - motionEvent.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int coordinateX = rawX + dragOffsetX;
                    int coordinateY = rawY + dragOffsetY;
                    // Measured here so the clamps below use the view's current size.
                    view.measure(0,0);
                    // keep the stamp inside the area where the image is shown
                    if (coordinateX < imageLeft) {

                        coordinateX = (int) imageLeft;

                    } else if ((coordinateX + view.getMeasuredWidth()) > (imageLeft + imageWidth)) {

                        // Example: imageLeft 0, imageWidth 1080 and a 300 px view dragged to x 900
                        // would overhang to 1200, so it is held at 780.
                        coordinateX = (int) (imageLeft + imageWidth - view.getMeasuredWidth());

                    }

                    if (coordinateY < imageTop) {

                        coordinateY = (int) imageTop;

                    } else if ((coordinateY + view.getMeasuredHeight()) > (imageTop + imageHeight)) {

                        coordinateY = (int) (imageTop + imageHeight - view.getMeasuredHeight());

                    }

                    // A zero-duration animation moves the view at once.
                    view.animate().x(coordinateX).y(coordinateY).setDuration(0).start();

                    // Example: coordinateY 1200 with imageTop 100 and a 50 px tall view gives
                    // baselineY 1150, the view's bottom edge in image coordinates.
                    int imageX = (int) (coordinateX - imageLeft);
                    int baselineY = (int) (coordinateY - imageTop) + view.getMeasuredHeight();

                    switch (view.getId()) {
                        case R.id.ivLogo:
                            logoX = imageX;
                            // The logo stores its top edge, so the height added above is taken
                            // back off.
                            logoY = baselineY - view.getMeasuredHeight();
                            break;
                        case R.id.txtSignatureStamp:
                        case R.id.txtVerticalSignatureStamp:
                            // Vertical stamps are anchored at their right edge, matching the point
                            // the canvas turns around when saving.
                            if (signatureRotation == 1) {
                                imageX += view.getMeasuredWidth();
                            }
                            signatureX = imageX;
                            signatureY = baselineY;
                            break;
                        case R.id.txtDateStamp:
                        case R.id.txtVerticalDateStamp:
                            if (dateRotation == 1) {
                                imageX += view.getMeasuredWidth();
                            }
                            dateX = imageX;
                            dateY = baselineY;
                            break;
                        case R.id.txtLocationStamp:
                        case R.id.txtVerticalLocationStamp:
                            if (locationRotation == 1) {
                                imageX += view.getMeasuredWidth();
                            }
                            locationX = imageX;
                            locationY = baselineY;
                            break;
                        default:
                            break;
                    }
                // ACTION_MOVE runs on into default, which only breaks.
                default:
                    break;
            }

            // Returning true claims the gesture, so the view keeps getting the MOVE events that
            // follow.
            return true;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The menu holds the save and rotate actions that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.add_logo_user, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveStampedImage();
            return true;
        }
        else if (item.getItemId() == R.id.action_rotation) {
            // selectedStampId starts as the date, signature or location stamp, according to the
            // AdjustStampType extra, and is then updated by touches. The rotate action acts on
            // that stamp.
            // A hidden stamp is not turned.
            if (findViewById(selectedStampId).getVisibility() == View.GONE) {
                Toast.makeText(StampScreen.this, R.string.please_select_stamp_type_to_rotate, Toast.LENGTH_LONG).show();
                return true;
            }
            // Each branch flips the stamp's rotation flag and selects the variant view id, so a
            // second press turns it back. The signature and date branches rerun their update
            // method to swap the visible view; the location branch only changes the flag and the
            // id.
            switch (selectedStampId) {
                default:
                    if (signatureRotation == 0) {
                        selectedStampId = R.id.txtVerticalSignatureStamp;
                        signatureRotation = 1;
                    } else {
                        selectedStampId = R.id.txtSignatureStamp;
                        signatureRotation = 0;
                    }
                    updateSignatureStamp();
                    break;
                case R.id.txtVerticalLocationStamp:
                case R.id.txtLocationStamp:
                    if (locationRotation == 0) {
                        selectedStampId = R.id.txtVerticalLocationStamp;
                        locationRotation = 1;
                    } else {
                        selectedStampId = R.id.txtLocationStamp;
                        locationRotation = 0;
                    }
                    break;
                case R.id.txtVerticalDateStamp:
                case R.id.txtDateStamp:
                    if (dateRotation == 0) {
                        selectedStampId = R.id.txtVerticalDateStamp;
                        dateRotation = 1;
                    } else {
                        selectedStampId = R.id.txtDateStamp;
                        dateRotation = 0;
                    }
                    updateDateStamp();
                    break;
            }
        }
        // The rotate action also ends here, while save returns before this call.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 matches the storage request in onCreate and in the success dialog. A
        // granted first permission goes on to the image picker.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
