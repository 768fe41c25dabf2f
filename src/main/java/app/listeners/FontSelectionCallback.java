package app.listeners;

/**
 * Receives the row picked in a single-choice dialog: its position and the item shown there.
 */
public interface FontSelectionCallback<T> {
    /**
     * Gets both the row position and its item, so callers need no list lookup.
     */
    void onItemSelected(int position, T item);
}
