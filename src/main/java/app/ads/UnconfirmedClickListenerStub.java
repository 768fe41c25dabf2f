package app.ads;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Client side of the unconfirmed click listener. Calls carry no reply data.
 */
public final class UnconfirmedClickListenerStub extends ProxyBase implements UnconfirmedClickListener {
    UnconfirmedClickListenerStub(IBinder binder){
        super(binder, "com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
    }
    
    @Override
    public final void onUnconfirmedClick() {
        Parcel data = obtainParcel();
        // Code 2 sends no arguments, while code 1 below carries the URL string; the remote side
        // must use the same numbering.
        transactVoid(2, data);
    }
    
    @Override
    public final void onClick(String url) {
        Parcel data = obtainParcel();
        data.writeString(url);
        transactVoid(1, data);
    }
}
