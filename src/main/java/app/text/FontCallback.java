package app.text;

import android.graphics.Typeface;

/**
 * Told when a text appearance's font has been loaded or could not be.
 */
public interface FontCallback {

    void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    void onFontRetrievalFailed(int reason);
}
