/*
 * Binder proxy for IUnconfirmedClickListener. It sends each callback through transactOneway and
 * reads no reply. Code 1 carries the clicked url as a string, and code 2 carries no arguments.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import app.ipc.RemoteProxy;

public final class UnconfirmedClickListenerStub extends RemoteProxy implements UnconfirmedClickListener {
    UnconfirmedClickListenerStub(IBinder binder){
        super(binder, "com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
    }
    
    @Override
    public final void onUnconfirmedClick() {
        Parcel data = newRequestParcel();
        transactOneway(2, data);
    }
    
    @Override
    public final void onClick(String url) {
        Parcel data = newRequestParcel();
        data.writeString(url);
        transactOneway(1, data);
    }
}
