package models;

import android.graphics.Typeface;

/**
 * One row of the font list: a family name, its downloaded typeface and whether it is checked.
 */
public class FontItem {
    /**
     * No defaults are set: name and typeface stay null and checked stays false until the setters
     * run.
     */
    private String name;
    private Typeface typeface;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
