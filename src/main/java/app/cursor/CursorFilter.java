/*
 * Adapts an owner object to Android's Filter so that it can filter a cursor-backed list.
 * performFiltering runs the owner's query for the constraint on the Filter's worker thread and
 * wraps the cursor with its row count. publishResults then hands that cursor back to the owner on
 * the UI thread.
 */
package app.cursor;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {
    interface CursorFilterOwner {
        Cursor getCursor();
        CharSequence convertToString(Cursor cursor);
        void changeCursor(Cursor cursor);
        Cursor runQueryOnBackground(CharSequence constraint);
    }
    CursorFilterOwner host;
    CursorFilter(CursorFilterOwner host) {
        this.host = host;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return host.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = host.runQueryOnBackground(constraint);
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
        } else {
            cursor = null;
            results.count = 0;
        }
        results.values = cursor;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cursor is swapped only when the query returned one and it differs from the current
        // cursor, so a null result keeps the old data on screen.
        Cursor oldCursor = host.getCursor();
        if (results.values != null
                && results.values != oldCursor) {
            host.changeCursor((Cursor) results.values);
        }
    }
};
