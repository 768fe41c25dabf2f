package callbacks;

/**
 * Receives the font picked in FontPickerDialog: its position in the dialog's list and its name.
 */
public interface FontSelectionCallback {
    /**
     * fontName is what StampTabFragment saves as the stamp's FontFormat preference.
     */
    void onFontSelected(int position, String fontName);
}
