/*
 * A check box that wraps its context in a Material theme overlay, applies an explicit buttonTint
 * attribute when given, and can switch to a tint built from theme colors. The
 * useMaterialThemeColors attribute is read in the constructor but only applied in
 * onAttachedToWindow, and then only if no tint is set. The four-state tint is built once and
 * cached in a field.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import taltavik.stampcamera.henilshahapps.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.text.ResourceUtils;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.color.MaterialColors;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Default style used both for the theme overlay and for attribute lookups when the theme
     * supplies none.
     */
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * ColorStateList picks the first row matching the view's state, and each row lines up by index
     * with the colors array.
     */
    private static final int[][] STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    private ColorStateList materialThemeColorsTintList;
    private boolean useMaterialThemeColors;

    /**
     * Uses the theme's checkboxStyle attribute as the default style source.
     */
    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay-wrapped context must reach super so the base class reads attributes with the
        // overlay theme.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

        // Swaps in the wrapped context so later attribute reads also see the overlay.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialCheckBox,
                        defStyleAttr,
                        DEF_STYLE_RES);

        // Only an explicitly given buttonTint is applied; without it the existing tint is left
        // alone.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    ResourceUtils.loadColorStateList(
                            context, a, R.styleable.MaterialCheckBox_buttonTint));
        }

        // Stored only here; the tint is applied later in onAttachedToWindow.
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

        a.recycle();
    }

    /**
     * Resolves colors from the view's theme the first time and caches the list, so later theme
     * changes are not picked up.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeColorsTintList == null) {
            int[][] states = STATES;

            int materialControlActivatedColor =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int materialSurfaceColor =
                    MaterialColors.getColor(this, R.attr.colorSurface);
            int materialPrimaryColor =
                    MaterialColors.getColor(this, R.attr.colorPrimary);

            // One tint per entry of STATES, in the same order.
            int[] colors = new int[states.length];
            // Ratio 1 yields the overlay fully, so enabled+checked resolves to
            // colorControlActivated as given.
            colors[0] =
                    MaterialColors.layer(
                            materialPrimaryColor, materialControlActivatedColor, 1f);
            // MaterialColors.layer draws the second color at the given alpha over the first, so
            // enabled unchecked is the surface color at 54% over primary.
            colors[1] = MaterialColors.layer(materialPrimaryColor, materialSurfaceColor, 0.54f);
            // Disabled rows use 38% and the same color, so checked and unchecked look alike when
            // disabled.
            colors[2] = MaterialColors.layer(materialPrimaryColor, materialSurfaceColor, 0.38f);
            colors[3] = MaterialColors.layer(materialPrimaryColor, materialSurfaceColor, 0.38f);

            materialThemeColorsTintList = new ColorStateList(states, colors);
        }

        return materialThemeColorsTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the theme tint when buttonTint already set one, so an XML tint wins.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false sets the button tint to null, which also removes any tint set earlier from
     * buttonTint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList = useMaterialThemeColors ? getMaterialThemeColorsTintList() : null;
        CompoundButtonCompat.setButtonTintList(this, tintList);
    }
}
