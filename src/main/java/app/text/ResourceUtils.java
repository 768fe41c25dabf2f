/*
 * Helpers that read styled attributes with resource loading backed by AppCompat. Colors and
 * drawables are first looked up by resource id through AppCompatResources and otherwise read from
 * the TypedArray itself. A dimension may also be a theme-attribute reference, which is resolved
 * against the theme. A TextAppearance can be built from a style id, and two checks compare the
 * font scale with fixed thresholds.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public class ResourceUtils {
    /**
     * Example: a color selector resource is loaded through AppCompatResources. A literal such as
     * #FF0000 has resource id 0, skips that lookup and is returned by getColorStateList.
     */
    public static ColorStateList loadColorStateList(Context context, TypedArray values, int index) {
        if (values.hasValue(index)) {
            int resId = values.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // On API 15 and older, a plain color is wrapped with ColorStateList.valueOf; a result of
        // -1 means no color was read this way.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int color = values.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return values.getColorStateList(index);
    }

    /**
     * Same steps as loadColorStateList, for AppCompat's TintTypedArray.
     */
    public static ColorStateList loadColorStateListCompat(Context context, TintTypedArray values, int index) {
        if (values.hasValue(index)) {
            int resId = values.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int color = values.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return values.getColorStateList(index);
    }

    public static int getDimensionPixelSizeAttr(Context context, TypedArray values, int index, int defValue) {
        TypedArray themeValues;
        TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the context's theme, and any other value
        // is read directly.
        if (!values.getValue(index, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
            return values.getDimensionPixelSize(index, defValue);
        }
        // typedValue.data holds the referenced attribute id, so the one-entry array is read back
        // at index 0.
        themeValues = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        int dimensionPixelSize = themeValues.getDimensionPixelSize(0, defValue);
        // The themed array is recycled only after the value is read from it.
        themeValues.recycle();
        return dimensionPixelSize;
    }

    public static Drawable loadDrawable(Context context, TypedArray values, int index) {
        if (values.hasValue(index)) {
            int resId = values.getResourceId(index, 0);
            if (resId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return values.getDrawable(index);
    }

    /**
     * Returns otherIndex whenever index is unset, even if otherIndex is unset too.
     */
    static int getIndexIfPresent(TypedArray values, int index, int otherIndex) {
        return values.hasValue(index) ? index : otherIndex;
    }

    /**
     * Returns null when the attribute is absent or isn't a resource reference.
     */
    public static TextAppearance createTextAppearance(Context context, TypedArray values, int index) {
        if (values.hasValue(index)) {
            int resId = values.getResourceId(index, 0);
            if (resId != 0) {
                return new app.text.TextAppearance(context, resId);
            }
        }
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        // Example: a font scale of 1.3 or 1.5 counts as large, and 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3F;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0F;
    }

}
