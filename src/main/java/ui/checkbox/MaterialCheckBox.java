package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;

import res.AppAttr;
import res.AppStyle;
import res.StyleableAttr;

import widget.ButtonTintHelper;

import theme.ThemedAttributes;

import resources.ResourceUtils;

import overlay.ThemeOverlayWrapper;

import color.ThemeColors;

/**
 * Checkbox whose button tint can come from the buttonTint attribute or from a lazily built
 * theme-colour list.
 */
public class MaterialCheckBox extends u_2 {
    private static final int DEF_STYLE_RES = AppStyle.Widget_CheckBox;

    /**
     * Order matters: ColorStateList picks the first matching row, and colors[i] in the tint
     * builder must line up with row i.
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

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, AppAttr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with a theme overlay before the super call, so every attribute
        // read below must use getContext(), not the argument.
        super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

        // Rebinds context to the overlay-wrapped one so the attribute lookup sees the overlay.
        context = getContext();
        TypedArray a =
                ThemedAttributes.obtain(
                        context,
                        attrs,
                        StyleableAttr.MaterialCheckBox,
                        defStyleAttr,
                        DEF_STYLE_RES);

        if (a.hasValue(StyleableAttr.MaterialCheckBox_buttonTint)) {
            ButtonTintHelper.setButtonTintList(
                    this,
                    ResourceUtils.getColorStateList(
                            context, a, StyleableAttr.MaterialCheckBox_buttonTint));
        }

        // Only stored here; the tint is applied in onAttachedToWindow, where theme colours can be
        // resolved from the view.
        useMaterialThemeColors = a.getBoolean(StyleableAttr.MaterialCheckBox_useMaterialThemeColors, false);

        // The TypedArray must be recycled after the last read; reading from it afterwards is
        // invalid.
        a.recycle();
    }

    /**
     * Built once and cached, so later theme changes on this view are not picked up.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeColorsTintList == null) {
            int[][] states = STATES;

            int materialControlHighlightColor =
                    ThemeColors.getColor(this, AppAttr.colorControlHighlight);
            int materialSurfaceColor =
                    ThemeColors.getColor(this, AppAttr.colorSurface);
            int materialPrimaryColor =
                    ThemeColors.getColor(this, AppAttr.colorPrimary);

            // One tint per entry of STATES, in the same order.
            int[] colors = new int[states.length];
            // Ratio 1 yields the overlay fully, so enabled+checked resolves to
            // colorControlHighlight as given.
            colors[0] =
                    ThemeColors.blend(
                            materialPrimaryColor, materialControlHighlightColor, 1f);
            // Unchecked enabled uses 0.54 of surface over primary; the two disabled rows share
            // 0.38 regardless of checked state.
            colors[1] = ThemeColors.blend(materialPrimaryColor, materialSurfaceColor, 0.54f);
            colors[2] = ThemeColors.blend(materialPrimaryColor, materialSurfaceColor, 0.38f);
            colors[3] = ThemeColors.blend(materialPrimaryColor, materialSurfaceColor, 0.38f);

            materialThemeColorsTintList = new ColorStateList(states, colors);
        }

        return materialThemeColorsTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit buttonTint from XML wins: theme colours apply only when no tint list is
        // already set.
        if (useMaterialThemeColors && ButtonTintHelper.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears any button tint, including one that came from the buttonTint attribute.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList = useMaterialThemeColors ? getMaterialThemeColorsTintList() : null;
        ButtonTintHelper.setButtonTintList(this, tintList);
    }
}
