/*
 * Sends each custom template ad call across a binder. A method builds a request parcel, writes at
 * most one argument (an asset name or an object wrapper), transacts with that call's fixed code
 * and reads the single reply value. The call helpers build and send requests. The read helpers
 * take the value out and then recycle the reply, so every reply is recycled once, whether or not
 * its value is used.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.ipc.RemoteProxy;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Client side of the custom template ad binder interface, using NativeCustomTemplateAdStub's codes.
 */
final class NativeCustomTemplateAdProxy extends RemoteProxy implements NativeCustomTemplateAd {
    NativeCustomTemplateAdProxy(IBinder binder) {
        // The binder and the remote interface's descriptor are handed to RemoteProxy, whose
        // request and transact helpers every call below uses.
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }

    private Parcel call(int code, String argument) {
        Parcel data = newRequestParcel();
        data.writeString(argument);
        return transactForReply(code, data);
    }

    private Parcel call(int code, IObjectWrapper argument) {
        Parcel data = newRequestParcel();
        // A null wrapper goes out as a null binder, as ParcelUtils.writeInterface writes it.
        ParcelUtils.writeInterface(data, argument);
        return transactForReply(code, data);
    }

    private Parcel call(int code) {
        return transactForReply(code, newRequestParcel());
    }

    /**
     * Each read helper recycles the reply right after reading, so a caller must not touch that
     * parcel again.
     */
    private static String readString(Parcel reply) {
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    private static IInterface readInterface(Parcel reply) {
        IInterface result = ParcelUtils.readInterface(reply);
        reply.recycle();
        return result;
    }

    private static boolean readBoolean(Parcel reply) {
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public String getAssetText(String assetName) {
        return readString(call(1, assetName));
    }

    @Override
    public IInterface getAssetImage(String assetName) {
        return readInterface(call(2, assetName));
    }

    @Override
    public List<String> getAvailableAssetNames() {
        // The whole string list is copied out of the reply before the reply is recycled.
        Parcel reply = call(3);
        List<String> result = reply.createStringArrayList();
        reply.recycle();
        return result;
    }

    @Override
    public String getTemplateId() {
        return readString(call(4));
    }

    @Override
    public void performClick(String assetName) {
        // Calls with no result still recycle the reply they get back.
        call(5, assetName).recycle();
    }

    @Override
    public void recordImpression() {
        call(6).recycle();
    }

    @Override
    public IInterface getVideoController() {
        return readInterface(call(7));
    }

    @Override
    public void destroy() {
        call(8).recycle();
    }

    @Override
    public IObjectWrapper getWrappedAd() {
        Parcel reply = call(9);
        // The wrapper is read with IObjectWrapper.Stub.asInterface and not readInterface, because
        // readInterface only returns a bare IInterface around the binder.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public boolean attachToView(IObjectWrapper view) {
        // The result arrives as an int, and any nonzero value reads as true.
        return readBoolean(call(10, view));
    }

    @Override
    public boolean isCustomClickGestureEnabled() {
        return readBoolean(call(12));
    }

    @Override
    public boolean isVideoEnabled() {
        return readBoolean(call(13));
    }

    @Override
    public void setTrackedView(IObjectWrapper view) {
        call(14, view).recycle();
    }

    @Override
    public void notifyClickGesture() {
        call(15).recycle();
    }
}
