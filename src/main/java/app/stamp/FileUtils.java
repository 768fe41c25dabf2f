/*
 * File helpers for the stamp gallery: formatting byte counts, resolving a file to a MediaStore
 * image URI, deleting trees, listing matching files newest first, and launching share or set-as
 * choosers. listFileItems builds FileItem objects and sorts them with FileItem's date comparator.
 * setAs goes through getMediaUri, while shareFile goes through a FileProvider URI before reaching
 * the shared chooser logic in shareUri.
 */
package app.stamp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import taltavik.stampcamera.henilshahapps.R;

public class FileUtils{

    /**
     * Picks the largest unit whose value is strictly above 1, so 1536 gives k=1.5 and "1.50 KB",
     * while exactly 1024 gives k=1.0 and falls through to "1024.00 Bytes".
     */
    public static String formatSize(long size) {
        double b = size;
        double k = b / 1024.0;
        double m = ((b / 1024.0) / 1024.0);
        double g = (((b / 1024.0) / 1024.0) / 1024.0);
        double t = ((((b / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        String resultSize = t > 1 ? dec.format(t).concat(" TB")
                : g > 1 ? dec.format(g).concat(" GB")
                : m > 1 ? dec.format(m).concat(" MB")
                : k > 1 ? dec.format(k).concat(" KB")
                : dec.format(b).concat(" Bytes");

        return resultSize;
    }

    /**
     * Looks the file up by its absolute path in the external images table and returns the URI of
     * the matching row's id. If no row matches and the file exists, it inserts a new row for the
     * path and returns that row's URI; otherwise it returns null.
     */
    public static Uri getMediaUri(Context context, File file){
        String filePath = file.getAbsolutePath();
        Cursor fileCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // A null cursor and an empty one are both treated as "not indexed".
        if (fileCursor != null && fileCursor.moveToFirst()) {
            int fileId = fileCursor.getInt(fileCursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            fileCursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+fileId);
        } else {
            if (fileCursor != null) {
                fileCursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Deletes children before their parent, because File.delete only removes a directory once it
     * is empty.
     */
    public  void deleteRecursive(File filePath) {
        if(filePath.exists()){
            if (filePath.isDirectory())
                for (File child : filePath.listFiles())
                    deleteRecursive(child);

            filePath.delete();
        }
    }

    /**
     * An empty extension and an empty otherExtension keep every file, and an extension alone keeps
     * files ending with it. Both together keep files ending with either one. With ".jpg" and "",
     * a.jpg is kept and b.png is not; an unreadable directory yields an empty list.
     */
    public List<FileItem> listFileItems(String selectedPath, String extension, String otherExtension) {
        List<FileItem> fileItems = new ArrayList<FileItem>();
        fileItems.clear();

        File dir = new File(selectedPath);
        File list[] = dir.listFiles();
        if (list != null) {
            for (File f : list) {

                Date lastModDate = new Date(f.lastModified());

                FileItem item = new FileItem();
                if (!fileItems.contains(f) && !f.getName().equals(".nomedia") &&
                        (
                                (f.isFile() && f.getPath().endsWith(extension) && TextUtils.isEmpty(otherExtension)) ||
                                (f.isFile() && TextUtils.isEmpty(extension) && TextUtils.isEmpty(otherExtension)) ||
                                (f.isFile() && !TextUtils.isEmpty(extension) && !TextUtils.isEmpty(otherExtension) && (f.getPath().endsWith(extension) || f.getPath().endsWith(otherExtension)))
                        )) {
                    item.setDate(lastModDate);
                    item.setFile(f);
                    item.setName(f.getName());
                    item.setPath(f.getPath());
                    item.setSize(FileUtils.formatSize(f.length()));
                    fileItems.add(item);
                }
            }
            // The list is ordered newest first by last-modified time.
            Collections.sort(fileItems, new FileItem.DateDescComparator());
        }
        return fileItems;
    }

    /**
     * Sends both the stream and a text extra through a chooser, and grants read access so the
     * receiving app can open the content URI.
     */
    public void shareUri(Context context, Activity activity, Uri uri) {
        Intent sharelinkintent = new Intent(Intent.ACTION_SEND);
        sharelinkintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharelinkintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharelinkintent.putExtra(Intent.EXTRA_STREAM, uri);
        sharelinkintent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharelink));
        sharelinkintent.setType("*/*");
        sharelinkintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sharelinkintent, context.getResources().getString(R.string.choose_one)));
    }

    /**
     * Uses a MediaStore URI instead of a FileProvider one, so the image may be inserted into
     * MediaStore as a side effect.
     */
    public void setAs(Context context, Activity activity, File sharefile) {
        Uri uri = FileUtils.getMediaUri(context, sharefile);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        activity.startActivity(Intent.createChooser(intent, "Set As"));
    }

    public void shareFile(Context context, Activity activity, File sharefile) {
        // The authority is the package name plus ".provider", which has to match the FileProvider
        // declared in the app manifest.
        Uri shareuri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", sharefile);
        shareUri(context, activity, shareuri);
    }
}
