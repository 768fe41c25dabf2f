// Stand-in for the phone's media store (the system provider behind MediaStore, authority "media"):
// its image table, content://media/external/images/media[/<id>], kept in memory. It stores the
// columns the app inserts (_data, datetaken, mime_type, orientation) with an _id and answers
// queries by id URI and by "column=?" selections joined with AND.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.ORIENTATION};
    /**
     * Rows live only in memory and are lost with the process, unlike the real media store, which
     * keeps them in a database.
     */
    private final List<ContentValues> rows = new ArrayList<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, ++lastId);
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastId);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, selectionArgs)) {
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) values[i] = row.get(cursor.getColumnName(i));
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, Uri uri, String selection, String[] args) {
        if (uri.getPathSegments().size() == 4
                && ContentUris.parseId(uri) != row.getAsLong(MediaStore.Images.Media._ID)) return false;
        if (selection == null || selection.trim().isEmpty()) return true;
        // Only "column=?" terms joined by AND are understood, each paired with the argument at its
        // position; the real store takes any SQL where clause.
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].substring(0, terms[i].indexOf('=')).trim();
            if (!args[i].equals(row.getAsString(column))) return false;
        }
        return true;
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (uri.getPathSegments().size() != 4) return null;
        for (ContentValues row : rows) {
            if (matches(row, uri, null, null)) return row.getAsString(MediaStore.Images.Media.MIME_TYPE);
        }
        return null;
    }

    /**
     * The real media store deletes and updates rows; here both throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }
}
