/*
 * Client-side binder proxy for IAttributionInfo. Each method builds a request parcel, sends a
 * transaction code over the binder, reads the answer from the reply and then recycles the reply.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import app.ipc.RemoteProxy;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfoProxy extends RemoteProxy implements AttributionInfo {
    AttributionInfoProxy(IBinder binder){
        super(binder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    @Override
    public final String getText() {
        Parcel data = newRequestParcel();
        // The codes used here, 2 for the text and 3 for the attribution list, must match the codes
        // the remote side dispatches on.
        Parcel reply = transactForReply(2, data);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final List<Attribution> getAttributions() {
        Parcel data = newRequestParcel();
        Parcel reply = transactForReply(3, data);
        ArrayList result = ParcelUtils.readList(reply);
        reply.recycle();
        return result;
    }
}
