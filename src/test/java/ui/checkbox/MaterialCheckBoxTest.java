/*
 * Checks that MaterialCheckBox takes its button tint from theme colours per state unless a
 * buttonTint attribute is given, and that turning theme colours off removes the tint.
 */
package ui.checkbox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialCheckBoxTest {
    /**
     * Short names for the enabled and checked state attributes.
     */
    private static final int E = android.R.attr.state_enabled, C = android.R.attr.state_checked;

    @Test
    public void tintFollowsThemeUnlessButtonTintSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // No attributes, so the tint comes from the theme.
        MaterialCheckBox themed = new MaterialCheckBox(activity, null);
        MaterialCheckBox tinted = new MaterialCheckBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#ff00ff00").build());
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(themed);
        layout.addView(tinted);
        activity.setContentView(layout);

        int primary = MaterialColors.getColor(themed, R.attr.colorPrimary);
        int surface = MaterialColors.getColor(themed, R.attr.colorSurface);
        int activated = MaterialColors.getColor(themed, R.attr.colorControlActivated);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(themed);
        // Each expected colour layers a theme colour over colorPrimary at a set alpha: enabled and
        // checked uses the activated colour at 1, enabled and unchecked uses surface at 0.54, and
        // both disabled states use surface at 0.38.
        assertEquals(MaterialColors.layer(primary, activated, 1f), tint.getColorForState(new int[] {E, C}, 0));
        assertEquals(MaterialColors.layer(primary, surface, 0.54f), tint.getColorForState(new int[] {E}, 0));
        assertEquals(MaterialColors.layer(primary, surface, 0.38f), tint.getColorForState(new int[] {C}, 0));
        assertEquals(MaterialColors.layer(primary, surface, 0.38f), tint.getColorForState(new int[] {}, 0));

        // An explicit buttonTint wins and is used as given.
        assertEquals(0xff00ff00, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
        themed.setUseMaterialThemeColors(false);
        // With theme colours off and no explicit tint, the button has no tint list.
        assertNull(CompoundButtonCompat.getButtonTintList(themed));
    }
}
