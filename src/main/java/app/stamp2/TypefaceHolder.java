/*
 * Three process-wide static typefaces, null until assigned.
 */
package app.stamp2;

import android.graphics.Typeface;

public class TypefaceHolder {
    public static Typeface locationTypeface;
    public static Typeface signatureTypeface;
    public static Typeface timeTypeface;
}
