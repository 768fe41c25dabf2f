package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;

/**
 * Parcel reads and writes shared by the binder proxies and stubs.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static ArrayList readList(Parcel parcel) {
        return parcel.readArrayList(ParcelUtils.class.getClassLoader());
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        // Booleans travel as the int 1 or 0. readBoolean treats any nonzero int as true.
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** The binder read from the parcel as an interface, or null. */
    public static IInterface readInterface(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        // A bare wrapper whose asBinder returns the binder. It is not a typed proxy, so it is good
        // only for its binder.
        return binder == null ? null : () -> binder;
    }
}
