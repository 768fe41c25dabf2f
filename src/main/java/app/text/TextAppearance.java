/*
 * Reads the text appearance attributes of a style into fields, then resolves a typeface and
 * applies it with size, color, shadow, style and letter spacing to a TextPaint. A typeface can
 * come from a font resource, a family name or the typeface enum, in that order. loadTypeface
 * resolves it synchronously, and fetchFont also asks ResourcesCompat asynchronously when the font
 * is not yet available. Both set fontResolved, so later calls return the cached typeface.
 * applyFont and updateDrawState choose between the synchronous and asynchronous paths using
 * isFontAvailable.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import taltavik.stampcamera.henilshahapps.R;

public class TextAppearance {
    private static final String TAG = "TextAppearance";

    /**
     * Zero when neither font attribute names a resource; fetchFont then treats the font as
     * resolved without making a request.
     */
    private final int fontResId;

    /**
     * Set once any load attempt ends, whether it succeeded or failed; after that, loadTypeface and
     * fetchFont hand back the cached typeface.
     */
    private boolean fontResolved = false;

    public final String fontFamily;

    /**
     * The android:typeface enum value (1 sans, 2 serif, 3 monospace, anything else default), read
     * as 1 when the style leaves it out.
     */
    public final int fontFamilyIndex;

    private ColorStateList textColor;

    private float textSize;

    public final int textStyle;

    public final boolean hasLetterSpacing;

    public final float letterSpacing;

    public final ColorStateList textColorLink;

    public final ColorStateList shadowColor;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    /**
     * Null until ensureTypeface, loadTypeface or an async fetch fills it.
     */
    private Typeface typeface;

    public TextAppearance(Context context, int resourceId) {
        TypedArray values = context.obtainStyledAttributes(resourceId, R.styleable.TextAppearance);
        // The size is 0 px when the style gives none, and applyTypeface passes it straight to the
        // paint.
        setTextSize(values.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f));
        setTextColor(ResourceUtils.loadColorStateList(context, values, R.styleable.TextAppearance_android_textColor));
        ResourceUtils.loadColorStateList(context, values, R.styleable.TextAppearance_android_textColorHint);
        this.shadowColor = ResourceUtils.loadColorStateList(context, values, R.styleable.TextAppearance_android_shadowColor);
        this.textStyle = values.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        this.fontFamilyIndex = values.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // fontFamily wins over android:fontFamily when present. The resource id and the family string come from the
        // same index.
        int index = ResourceUtils.getIndexIfPresent(values, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        this.fontResId = values.getResourceId(index, 0);
        this.fontFamily = values.getString(index);
        values.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.textColorLink = ResourceUtils.loadColorStateList(context, values, R.styleable.TextAppearance_android_textColorLink);
        this.shadowDx = values.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        shadowDy = values.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        shadowRadius = values.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        values.recycle();
        // Letter spacing is read only on API 21 and up, where TextPaint.setLetterSpacing exists;
        // both paths assign the final fields, which is why there is an early return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray letterValues = context.obtainStyledAttributes(resourceId, R.styleable.MaterialTextAppearance);
            this.hasLetterSpacing = letterValues.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
            this.letterSpacing = letterValues.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0f);
            letterValues.recycle();
            return;
        }
        this.hasLetterSpacing = false;
        this.letterSpacing = 0.0f;
    }

    /**
     * The family name is tried first; the enum fallback runs only if the typeface is still null,
     * and the style is then applied through Typeface.create.
     */
    private void ensureTypeface() {
        if (this.typeface == null && this.fontFamily != null) {
            this.typeface = Typeface.create(this.fontFamily, this.textStyle);
        }

        if (this.typeface == null) {
            switch (this.fontFamilyIndex) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    private boolean isFontAvailable(Context context) {
        if (FontCapability.supportsFontRequest()) {
            return true;
        }
        // With no font resource, or one that isn't already in ResourcesCompat's cache, the font
        // counts as unavailable unless FontCapability.supportsFontRequest() is true.
        return (fontResId != 0 ? ResourcesCompat.getCachedFont(context, fontResId) : null) != null;
    }

    public Typeface getTypeface() {
        ensureTypeface();
        return this.typeface;
    }

    public Typeface loadTypeface(Context context) {
        // Return cached typeface if it was resolved once already
        if (this.fontResolved) {
            return this.typeface;
        }

        // A restricted context skips loading and goes straight to the fallback.
        if (!context.isRestricted()) {
            try {
                // A fontResId of 0 makes getFont throw NotFoundException, which the first catch
                // absorbs.
                this.typeface = ResourcesCompat.getFont(context, fontResId);
                if (this.typeface != null) {
                    this.typeface = Typeface.create(this.typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Ignored; ensureTypeface() below supplies a fallback.
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + fontFamily, e);
            }
        }
        ensureTypeface();
        // Set even when loading failed, so later calls get the fallback typeface.
        fontResolved = true;
        return this.typeface;
    }

    public void applyFontAsync(Context context, TextPaint paint, FontCallback callback) {
        // The current typeface is applied at once so the paint is usable before any download;
        // fetchFont may then call back either synchronously or later.
        applyTypeface(paint, getTypeface());
        fetchFont(context, new FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                applyTypeface(paint, typeface);
                callback.onFontRetrieved(typeface, fontResolvedSynchronously);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });
    }

    public void fetchFont(Context context, FontCallback callback) {
        // Example: take a font resource that isn't cached, on a device where supportsFontRequest()
        // is false. It skips loadTypeface and keeps fontResolved false, so the code reaches the
        // async getFont below.
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            ensureTypeface();
        }
        if (this.fontResId == 0) {
            fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            // With a null handler, ResourcesCompat delivers these callbacks on the main thread.
            ResourcesCompat.getFont(
                    context,
                    fontResId,
                    new ResourcesCompat.FontCallback() {
                        @Override
                        public void onFontRetrieved(Typeface typeface) {
                            // The downloaded font is restyled with textStyle, the same way the
                            // synchronous path does it.
                            TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                            fontResolved = true;
                            callback.onFontRetrieved(TextAppearance.this.typeface, false);
                        }

                        @Override
                        public void onFontRetrievalFailed(int reason) {
                            fontResolved = true;
                            callback.onFontRetrievalFailed(reason);
                        }
                    },
                    null);
        } catch (Resources.NotFoundException e) {
            // An error at request time also marks the font resolved, so later calls don't request
            // it again.
            fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    public ColorStateList getTextColor() { return this.textColor; }

    public float getTextSize() {
        return this.textSize;
    }

    public void setTextColor(ColorStateList color) { this.textColor = color; }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * With no text color, black is used. The shadow color comes from shadowColor, and 0 is used
     * when it is null.
     */
    public void updateDrawState(Context context, TextPaint drawState, FontCallback callback) {
        // The font goes on first, so the color and shadow below are set on the paint after the
        // typeface.
        applyFont(context, drawState, callback);
        // The color is picked for the paint's current drawable state, with the list's default
        // color when no state matches.
        int color = textColor != null
                ? textColor.getColorForState(
                drawState.drawableState, textColor.getDefaultColor())
                : Color.BLACK;
        drawState.setColor(color);
        drawState.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(
                        drawState.drawableState, shadowColor.getDefaultColor())
                        : 0);
    }

    public void applyFont(Context context, final TextPaint paint, FontCallback callback) {
        if (isFontAvailable(context)) {
            applyTypeface(paint, loadTypeface(context));
        } else {
            applyFontAsync(context, paint, callback);
        }
    }

    public void applyTypeface(TextPaint textPaint, Typeface tf) {
        textPaint.setTypeface(tf);
        // Simulate the requested style bits the typeface itself lacks.
        int style = this.textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((style & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);

        // Only set when the style declared letter spacing, so a letter spacing already on the
        // paint is kept otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
