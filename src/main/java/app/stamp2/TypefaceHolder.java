package app.stamp2;

import android.graphics.Typeface;

/**
 * Process-wide typefaces; null until assigned elsewhere.
 */
public class TypefaceHolder {
    public static Typeface primaryTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface accentTypeface;
}
