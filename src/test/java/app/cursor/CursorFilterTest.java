/*
 * Tests CursorFilter against an owner backed by the test's fields. runQueryOnBackground records
 * the constraint and returns whatever next holds, and changeCursor stores its argument in cursor.
 * The filter() helper starts one filtering run and pumps the main looper until the count arrives,
 * so assertions see the finished result.
 */
package app.cursor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CursorFilterTest {
    private Cursor cursor, next;
    private CharSequence asked;

    private final CursorFilter filter = new CursorFilter(new CursorFilter.CursorFilterOwner() {
        @Override public Cursor getCursor() { return cursor; }
        @Override public CharSequence convertToString(Cursor c) { return c.getString(0); }
        @Override public void changeCursor(Cursor c) { cursor = c; }
        @Override public Cursor runQueryOnBackground(CharSequence constraint) { asked = constraint; return next; }
    });

    /**
     * The count starts at -1 to mark "not delivered". The loop sleeps 10 ms and idles the main
     * looper up to 500 times, about five seconds, because the query runs off the main thread. The
     * result is delivered through the main looper, and -1 comes back if it never arrives.
     */
    private int filter(String constraint) throws InterruptedException {
        int[] count = {-1};
        filter.filter(constraint, c -> count[0] = c);
        for (int i = 0; i < 500 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test
    public void filtersThroughOwnersQuery() throws Exception {
        MatrixCursor rows = new MatrixCursor(new String[] {"name"});
        rows.addRow(new Object[] {"a"});
        next = rows;
        assertEquals(1, filter("a"));
        assertEquals("a", asked);
        assertSame(rows, cursor);
        rows.moveToFirst();
        // convertResultToString goes through the owner's convertToString, which reads column 0 of
        // the current row, so the cursor is moved to its first row beforehand.
        assertEquals("a", filter.convertResultToString(rows));

        // a null result keeps the owner's cursor
        next = null;
        // A null query result reports a count of 0, yet the constraint still reached the owner's
        // query.
        assertEquals(0, filter("b"));
        assertEquals("b", asked);
        assertSame(rows, cursor);
    }
}
