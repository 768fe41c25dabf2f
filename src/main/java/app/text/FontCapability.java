package app.text;

import android.os.Looper;

/**
 * Whether a font may be loaded at once. A font load can block on a font provider, so it may run
 * synchronously only off the main thread; there the text waits for the font instead of being
 * drawn with the fallback first.
 */
public final class FontCapability {

    private FontCapability() {
    }

    public static boolean supportsFontRequest() {
        // Also true on a thread with no looper, since null differs from the main looper.
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
