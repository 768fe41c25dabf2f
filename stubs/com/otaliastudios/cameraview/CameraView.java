// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A camera view over a device with a back and a front camera. The "preview" is a plain dark
 * colour. Opening and pictures are reported to the listeners on the main thread, after the call
 * that caused them returns, as a real camera does.
 */
public class CameraView extends FrameLayout {

    /** Portrait picture sizes of the back camera: 3:4 and 9:16. */
    private static final List<Size> BACK_SIZES = Arrays.asList(
            new Size(1080, 1440), new Size(720, 960), new Size(480, 640),
            new Size(1080, 1920), new Size(720, 1280));
    private static final List<Size> FRONT_SIZES = Arrays.asList(
            new Size(720, 960), new Size(480, 640), new Size(720, 1280));
    private static final List<Flash> BACK_FLASH = Arrays.asList(Flash.OFF, Flash.ON, Flash.AUTO, Flash.TORCH);
    private static final List<Flash> FRONT_FLASH = Collections.singletonList(Flash.OFF);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private SizeSelector pictureSizeSelector;
    private CameraOptions options;
    private boolean started;
    /** Counts openings, so an opening posted before stop() is not reported after it. */
    private int session;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(32, 32, 32));
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens the current camera; the listeners hear onCameraOpened on the main thread, after the
     * view is laid out (View.post), as a real camera opens after the preview surface exists.
     */
    public void start() {
        // Unlike the library's start(), which opens only once camera permission is granted, this
        // stub never checks permission.
        if (started) {
            return;
        }
        started = true;
        final int opening = ++session;
        final Facing opened = facing;
        post(new Runnable() {
            @Override
            public void run() {
                if (!started || opening != session) {
                    return;
                }
                options = opened == Facing.BACK
                        ? new CameraOptions(BACK_SIZES, BACK_FLASH)
                        : new CameraOptions(FRONT_SIZES, FRONT_FLASH);
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onCameraOpened(options);
                }
            }
        });
    }

    public void stop() {
        started = false;
        session++;
    }

    /** Releases the camera and forgets the listeners. */
    public void destroy() {
        stop();
        listeners.clear();
    }

    /** The options of the camera last opened; null until a camera has opened. */
    public CameraOptions getCameraOptions() {
        return options;
    }

    public Facing getFacing() {
        return facing;
    }

    /** Switches to the other camera; a started view reopens with it and reports it opened. */
    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        options = null;
        if (started) {
            stop();
            start();
        }
        return facing;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setPictureSize(SizeSelector selector) {
        pictureSizeSelector = selector;
    }

    /** The stand-in has no touch preview to zoom or focus: gestures do nothing. */
    public void mapGesture(Gesture gesture, GestureAction action) {
    }

    /** The stand-in takes pictures only, the one session type the app asks for. */
    public void setSessionType(SessionType sessionType) {
    }

    /**
     * Takes a picture with the open camera: a grey JPEG of the first size the picture size selector
     * returns from the camera's sizes, or of the largest size when no selector is set or it returns
     * nothing. Nothing happens while no camera is open.
     */
    public void capturePicture() {
        if (!started || options == null) {
            return;
        }
        List<Size> sizes = new ArrayList<>(options.getSupportedPictureSizes());
        List<Size> chosen = pictureSizeSelector == null ? null : pictureSizeSelector.select(new ArrayList<>(sizes));
        final Size size = chosen == null || chosen.isEmpty() ? Collections.max(sizes) : chosen.get(0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                picture.recycle();
                byte[] data = jpeg.toByteArray();
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }
}
