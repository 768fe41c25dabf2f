// Stand-in for the downloadable-font provider app of a phone (the app that answers
// FontsContractCompat requests for authority "com.google.android.gms.fonts"). It serves, for any
// family, a copy of a .ttf font this machine has under /usr/share/fonts, picked by the family name.
package fontprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FontProviderStandIn extends ContentProvider {
    private static List<Path> machineFonts;

    // The machine's .ttf files that can draw a time stamp, in a fixed order.
    private static synchronized List<Path> machineFonts() {
        if (machineFonts == null) {
            try (Stream<Path> files = Files.walk(Paths.get("/usr/share/fonts"))) {
                machineFonts = files.filter(p -> p.toString().endsWith(".ttf") && drawsStamps(p))
                        .sorted().collect(Collectors.toList());
            } catch (IOException e) {
                machineFonts = List.of();
            }
        }
        return machineFonts;
    }

    private static boolean drawsStamps(Path font) {
        try {
            return java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, font.toFile())
                    .canDisplayUpTo("0123456789:/-.,AMPamp") == -1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // selection is "query = ?"; the query is "name=<Family>[&key=value...]"
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String family = null;
        for (String pair : selectionArgs[0].split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals("name")) family = kv[1].trim();
        }
        String[] columns = projection != null ? projection : new String[] {Columns._ID, Columns.FILE_ID,
                Columns.TTC_INDEX, Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Path> fonts = machineFonts();
        // Any family name gets some machine font, picked by the name's hash modulo the font count;
        // the real provider serves the named family itself. For example, a hash of 7 with 3 fonts
        // gives file id 1.
        int fileId = family == null || fonts.isEmpty() ? -1 : Math.floorMod(family.hashCode(), fonts.size());
        String file = fileId < 0 ? "" : fonts.get(fileId).getFileName().toString();
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Columns._ID, fileId + 1L);
        row.add(Columns.FILE_ID, (long) fileId);
        row.add(Columns.TTC_INDEX, 0);
        row.add(Columns.VARIATION_SETTINGS, null);
        // Weight and italic come only from words in the file name, not from the font or the query.
        row.add(Columns.WEIGHT, file.contains("Bold") ? 700 : 400);
        row.add(Columns.ITALIC, file.contains("Italic") || file.contains("Oblique") ? 1 : 0);
        row.add(Columns.RESULT_CODE, fileId < 0 ? Columns.RESULT_CODE_FONT_NOT_FOUND : Columns.RESULT_CODE_OK);
        return cursor;
    }

    // uri is content://<authority>/file/<file id>: a copy of that font in this provider's cache
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Path font = machineFonts().get(Integer.parseInt(uri.getLastPathSegment()));
        File copy = new File(new File(getContext().getCacheDir(), "provided-fonts"), font.getFileName().toString());
        try {
            copy.getParentFile().mkdirs();
            Files.copy(font, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
