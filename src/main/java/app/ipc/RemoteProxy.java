/*
 * Client-side base for calling a remote Binder interface by hand. A subclass gets a request parcel
 * stamped with the interface descriptor from newRequestParcel. It then sends the parcel one way,
 * with a reply that is checked and dropped, or with a reply handed back to the caller. Every send
 * method recycles the request parcel, so each parcel serves one send.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;

    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The receiving stub checks this token with enforceInterface, so it has to be the first
        // value written.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    // Sends the transaction one-way: no reply is awaited.
    protected final void transactOneway(int code, Parcel data) {
        try {
            try {
                // With FLAG_ONEWAY, no reply parcel is passed and transact does not wait for the
                // remote side.
                this.binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable t) {
            // This also covers RemoteException, which leaves the method without a throws clause.
            throw sneakyThrow(t);
        }
    }

    protected final void transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply header.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Like transactAndRead, but hands the reply, positioned after its header, to the caller, who
     * recycles it.
     */
    protected final Parcel transactForReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (Throwable t) {
            // On failure the reply is recycled here; on success the caller owns it.
            reply.recycle();
            throw sneakyThrow(t);
        } finally {
            data.recycle();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so checked exceptions pass
        // through; the RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
