/*
 * Holds one listed file and its modification date; only the file and date are kept, and the nested
 * comparator orders items newest first.
 */
package app.stamp;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class FileItem{

    Date date;
    File file;

    public Date getDate() {
        return date;
    }

    public void setName(String name) {
        // name is not stored
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPath(String path) {
        // path is not stored
    }

    public void setSize(String size) {
        // size is not stored
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public static class DateDescComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            return rhs.getDate().compareTo(lhs.getDate());
        }
    }

}
