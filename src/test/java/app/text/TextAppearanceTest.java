/*
 * Tests TextAppearance and ResourceUtils against framework styles and the app's theme, with native
 * graphics so that TextPaint reports real values. The context wraps the application in AppTheme so
 * that the app's theme attributes resolve. The first test follows a style through updateDrawState
 * onto a paint, and the second checks that bold is faked only when the typeface lacks it. The
 * third checks how a textColor slot resolves to colours and drawables, and where the font scale
 * thresholds lie.
 */
package app.text;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAppearanceTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Looks up a framework resource id by name and type in the "android" package.
     */
    private int framework(String name, String type) {
        return context.getResources().getIdentifier(name, type, "android");
    }

    @Test
    public void styleReachesPaint() {
        // the framework's sliding tab text: 28sp, shadow of radius 5 moved down 1 in its shadow colour
        TextAppearance tab = new TextAppearance(context, framework("TextAppearance.SlidingTabNormal", "style"));
        TextPaint paint = new TextPaint();
        Typeface[] got = new Typeface[1];
        // The callback keeps the typeface only when it is delivered synchronously, so got[0] stays
        // null for a late delivery; any retrieval failure fails the test.
        tab.updateDrawState(context, paint, new FontCallback() {
            @Override public void onFontRetrieved(Typeface typeface, boolean sync) { got[0] = sync ? typeface : null; }
            @Override public void onFontRetrievalFailed(int reason) { fail(); }
        });
        // no font resource: the fallback is reported at once and is on the paint
        assertSame(paint.getTypeface(), got[0]);
        // 28sp is converted with the display metrics, so the expected pixel size follows the test
        // device's density and font scale.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, context.getResources().getDisplayMetrics()), paint.getTextSize(), 0.01f);
        assertEquals(tab.getTextColor().getDefaultColor(), paint.getColor());
        assertEquals(context.getColor(framework("sliding_tab_text_color_shadow", "color")), paint.getShadowLayerColor());
        assertEquals(5f, paint.getShadowLayerRadius(), 0.001f);
        assertEquals(1f, paint.getShadowLayerDy(), 0.001f);
        // Letter spacing stays at 0 because this style sets none.
        assertEquals(0f, paint.getLetterSpacing(), 0f);

        TextAppearance caption = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Caption);
        // applyTypeface alone is enough to put the caption style's letter spacing, 0.0333333 em,
        // onto the paint.
        caption.applyTypeface(paint, Typeface.DEFAULT);
        assertEquals(0.0333333f, paint.getLetterSpacing(), 0.0001f);
    }

    @Test
    public void fakesOnlyMissingStyle() {
        // the framework's window title text is bold
        TextAppearance bold = new TextAppearance(context, framework("TextAppearance.WindowTitle", "style"));
        // textStyle holds the style's Typeface style flags, here BOLD.
        assertEquals(Typeface.BOLD, bold.textStyle);
        TextPaint paint = new TextPaint();
        // The default typeface is not bold, so the paint fakes bold. DEFAULT_BOLD already is bold,
        // so fake bold is switched off again, and no italic was asked for, so the skew stays 0.
        bold.applyTypeface(paint, Typeface.DEFAULT);
        assertTrue(paint.isFakeBoldText());
        bold.applyTypeface(paint, Typeface.DEFAULT_BOLD);
        assertFalse(paint.isFakeBoldText());
        assertEquals(0f, paint.getTextSkewX(), 0f);
    }

    /**
     * Resolves a one-attribute set holding textColor = value through the themed context, giving a
     * TypedArray whose index 0 is what ResourceUtils reads.
     */
    private TypedArray textColor(String value) {
        return context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, value).build(), new int[] {android.R.attr.textColor});
    }

    @Test
    public void resourceUtilsResolution() {
        // A colour resource reference yields a stateful list and a hex literal yields a single
        // colour; with no value set, the result is null.
        ColorStateList list = ResourceUtils.loadColorStateList(context, textColor("@color/abc_primary_text_material_light"), 0);
        assertTrue(list.isStateful());
        assertEquals(Color.RED, ResourceUtils.loadColorStateList(context, textColor("#ff0000"), 0).getDefaultColor());
        assertNull(ResourceUtils.loadColorStateList(context, context.obtainStyledAttributes(new int[] {android.R.attr.textColor}), 0));
        // loadDrawable reads the same textColor slot: a drawable reference loads that drawable,
        // and a hex literal becomes a ColorDrawable.
        assertNotNull(ResourceUtils.loadDrawable(context, textColor("@drawable/abc_ic_ab_back_material"), 0));
        assertEquals(Color.RED, ((ColorDrawable) ResourceUtils.loadDrawable(context, textColor("#ff0000"), 0)).getColor());

        // 1.29 is not large but 1.3 is, and 1.3 is not extra large but 2.0 is; each setting stays
        // in force until the next one.
        RuntimeEnvironment.setFontScale(1.29f);
        assertFalse(ResourceUtils.isLargeFontScale(context));
        RuntimeEnvironment.setFontScale(1.3f);
        assertTrue(ResourceUtils.isLargeFontScale(context));
        assertFalse(ResourceUtils.isExtraLargeFontScale(context));
        RuntimeEnvironment.setFontScale(2f);
        assertTrue(ResourceUtils.isExtraLargeFontScale(context));
    }
}
