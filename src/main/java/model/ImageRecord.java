/*
 * A photo record that goes through a Parcel as its path and its time taken, in milliseconds.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo picked from the media store: its file path and the time it was taken, in milliseconds.
 */
public class ImageRecord implements Parcelable {
    private String path;
    private long dateTaken;

    public ImageRecord() {
    }

    protected ImageRecord(Parcel in) {
        // The fields are read in the same order writeToParcel writes them, path then time.
        // Changing either order breaks unparcelling.
        path = in.readString();
        dateTaken = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getTimeMillis() {
        // Returns the value set by setDateTaken, or the one read from a parcel.
        return dateTaken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(dateTaken);
    }

    /**
     * Android builds ImageRecord instances from parcels through this CREATOR.
     */
    public static final Creator<ImageRecord> CREATOR = new Creator<ImageRecord>() {
        @Override
        public ImageRecord createFromParcel(Parcel in) {
            return new ImageRecord(in);
        }

        @Override
        public ImageRecord[] newArray(int size) {
            return new ImageRecord[size];
        }
    };
}
