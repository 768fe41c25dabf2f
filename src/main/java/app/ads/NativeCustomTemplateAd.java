package app.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * A custom template ad: its assets by name and the calls that report what the user did with it.
 */
public interface NativeCustomTemplateAd extends IInterface {

    /**
     * Through NativeCustomTemplateAdProxy, each method here is one binder call under a fixed code.
     * Reordering the methods changes nothing, because the codes are set in the proxy.
     */
    String getAssetText(String assetName);

    IInterface getAssetImage(String assetName);

    List<String> getAvailableAssetNames();

    String getTemplateId();

    void performClick(String assetName);

    void recordImpression();

    IInterface getVideoController();

    void destroy();

    IObjectWrapper getWrappedAd();

    boolean attachToView(IObjectWrapper view);

    boolean isCustomClickGestureEnabled();

    boolean isVideoEnabled();

    void setTrackedView(IObjectWrapper view);

    void notifyClickGesture();
}
