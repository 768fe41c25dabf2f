package callbacks;

/**
 * Receives the text size picked in FontSizeDialog.
 */
public interface SizeSelectionCallback {
    /**
     * size is the picked text size, which StampTabFragment saves as the stamp's FontSize.
     */
    void onSizeSelected(int position, Integer size);
}
