/*
 * Server side of the INativeCustomTemplateAd binder interface. asInterface turns an IBinder into a
 * NativeCustomTemplateAd. handleTransaction decodes each incoming call by its code and invokes the
 * matching abstract method, which a subclass implements. It then writes a no-exception header to
 * the reply, followed by any result.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.ipc.RemoteStub;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public abstract class NativeCustomTemplateAdStub extends RemoteStub implements NativeCustomTemplateAd {
    public NativeCustomTemplateAdStub(){
        super("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }
    
    /**
     * Returns null for a null binder. If the binder belongs to this process and already implements
     * the interface, it returns that local object. Otherwise it returns a proxy that forwards the
     * calls over IPC.
     */
    public static NativeCustomTemplateAd asInterface(IBinder binder){
        if (binder == null) {
            return null;
        }
        // This descriptor must equal the one given to the superclass constructor; otherwise a
        // local object is not found and calls go through a proxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
        if ((localInterface instanceof NativeCustomTemplateAd)) {
            return (NativeCustomTemplateAd)localInterface;
        }
        return new NativeCustomTemplateAdProxy(binder);
    }
    
    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        String result;
        IInterface objWrapper;
        boolean booleanResult;

        switch (code) {
            // Codes outside 1 to 15 fall through to here and are reported as not handled.
            default:
                return false;
            case 1:
                // Codes 1, 2 and 5 each read their single string argument straight from data
                // before making the call.
                result = getAssetText(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case 2:
                objWrapper = getAssetImage(data.readString());
                reply.writeNoException();
                // Object results go through ParcelUtils.writeInterface; codes 2, 7, 9 and 11 all
                // return a value this way.
                ParcelUtils.writeInterface(reply, objWrapper);
                return true;
            case 3:
                List<String> list = getAvailableAssetNames();
                reply.writeNoException();
                reply.writeStringList(list);
                return true;
            case 4:
                result = getTemplateId();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case 5:
                performClick(data.readString());
                reply.writeNoException();
                return true;
            case 6:
                recordImpression();
                reply.writeNoException();
                return true;
            case 7:
                objWrapper = getVideoController();
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, objWrapper);
                return true;
            case 8:
                destroy();
                reply.writeNoException();
                return true;
            case 9:
                objWrapper = getWrappedAd();
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, objWrapper);
                return true;
            case 10:
                // The incoming strong binder is turned back into an IObjectWrapper before the
                // call. Code 14 does the same for setTrackedView.
                booleanResult = attachToView(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // Boolean results, for codes 10, 12 and 13, are written with
                // ParcelUtils.writeBoolean.
                ParcelUtils.writeBoolean(reply, booleanResult);
                return true;
            case 11:
                // This call always answers with no interface.
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, null);
                return true;
            case 12:
                booleanResult = isCustomClickGestureEnabled();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, booleanResult);
                return true;
            case 13:
                booleanResult = isVideoEnabled();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, booleanResult);
                return true;
            case 14:
                setTrackedView(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 15:
                notifyClickGesture();
                reply.writeNoException();
                return true;
        }
    }
}
