/*
 * Checks the ad binder classes by sending real Parcel traffic through them. Proxies are pointed
 * either at recording binders or at a local NativeCustomTemplateAd stub, and the replies and
 * recorded calls are compared. Later tests cover the request appliers, the click URL error handler
 * with its logging switch read from a system property, and several factories. Each factory is
 * checked for handing out a fresh object on every get(). A plain Application replaces the app's
 * own Application class for every test here.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.ipc.RemoteStub;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.ap;
import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.eh;
import com.google.android.gms.internal.ads.xg;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {
    /**
     * The interface descriptor that the raw transactions below write as their token and expect
     * back from INTERFACE_TRANSACTION.
     */
    private static final String AD = "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd";

    /** Records the codes and string arguments it receives; answers the attribution info calls. */
    static class Recorder extends RemoteStub {
        /**
         * Each entry is the transaction code, a space, and the request's next string, or nothing
         * after the space when no data remains; for example, a bare code 2 is recorded as "2 ".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When set, every later call that has a reply parcel gets this exception written into the
         * reply, and the proxy rethrows it.
         */
        RuntimeException failure;

        Recorder(String descriptor) {
            super(descriptor);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            calls.add(code + " " + (data.dataAvail() > 0 ? data.readString() : ""));
            // With no reply parcel there is nothing to answer, so the call is only recorded.
            if (reply == null) {
                return true;
            }
            if (failure != null) {
                reply.writeException(failure);
                return true;
            }
            reply.writeNoException();
            // Code 2 answers with one string, which getText reads; every other code answers with a
            // two-item list, which getAttributions reads.
            if (code == 2) {
                reply.writeString("Ad by Example");
            } else {
                reply.writeList(Arrays.asList("first", "second"));
            }
            return true;
        }
    }

    /**
     * Implements the stub's abstract methods in place: action calls are logged in order, and view
     * keeps the last object passed to attachToView or setTrackedView.
     */
    static class Ad extends NativeCustomTemplateAdStub {
        final List<String> calls = new ArrayList<>();
        Object view;

        public String getAssetText(String name) { return "text of " + name; }
        public IInterface getAssetImage(String name) { return ObjectWrapper.wrap(name); }
        public List<String> getAvailableAssetNames() { return Arrays.asList("headline", "image"); }
        public String getTemplateId() { return "10104090"; }
        public void performClick(String name) { calls.add("click " + name); }
        public void recordImpression() { calls.add("impression"); }
        public IInterface getVideoController() { return null; }
        public void destroy() { calls.add("destroy"); }
        public IObjectWrapper getWrappedAd() { return ObjectWrapper.wrap(this); }
        public boolean attachToView(IObjectWrapper v) { view = ObjectWrapper.unwrap(v); return true; }
        public boolean isCustomClickGestureEnabled() { return false; }
        public boolean isVideoEnabled() { return true; }
        public void setTrackedView(IObjectWrapper v) { view = ObjectWrapper.unwrap(v); }
        public void notifyClickGesture() { calls.add("gesture"); }
    }

    @Test
    public void proxiesReachStubs() {
        Recorder attribution = new Recorder("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        AttributionInfoProxy info = new AttributionInfoProxy(attribution);
        assertEquals("Ad by Example", info.getText());
        assertEquals(Arrays.asList("first", "second"), info.getAttributions());
        attribution.failure = new IllegalStateException("no ad");
        // Once failure is set, the exception written into the reply comes out of the proxy call
        // with the same type.
        assertThrows(IllegalStateException.class, info::getText);

        Recorder clicks = new Recorder("com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
        UnconfirmedClickListenerStub listener = new UnconfirmedClickListenerStub(clicks);
        listener.onClick("https://example.com/");
        listener.onUnconfirmedClick();
        // onClick sends its URL as code 1's string, while onUnconfirmedClick sends code 2 with no
        // string, so its entry ends in a bare space.
        assertEquals(Arrays.asList("1 https://example.com/", "2 "), clicks.calls);
    }

    @Test
    public void nativeCustomTemplateAdRoundTrip() throws Exception {
        Ad ad = new Ad();
        NativeCustomTemplateAd proxy = new NativeCustomTemplateAdProxy(ad);
        // The test expects asInterface on the stub itself to return the same local object rather
        // than wrap it in a proxy.
        assertSame(ad, NativeCustomTemplateAdStub.asInterface(ad));
        assertEquals("text of headline", proxy.getAssetText("headline"));
        assertEquals(Arrays.asList("headline", "image"), proxy.getAvailableAssetNames());
        assertEquals("10104090", proxy.getTemplateId());
        assertTrue(proxy.isVideoEnabled());
        assertFalse(proxy.isCustomClickGestureEnabled());
        assertSame(ad, ObjectWrapper.unwrap(proxy.getWrappedAd()));
        // The image comes back as a plain IInterface, so its binder is turned into an
        // IObjectWrapper before unwrapping yields the asset name.
        assertEquals("image", ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(proxy.getAssetImage("image").asBinder())));
        assertNull(proxy.getVideoController());
        Object view = new Object();
        assertTrue(proxy.attachToView(ObjectWrapper.wrap(view)));
        assertSame(view, ad.view);
        proxy.setTrackedView(ObjectWrapper.wrap("tracked"));
        assertEquals("tracked", ad.view);
        proxy.performClick("headline");
        proxy.recordImpression();
        proxy.notifyClickGesture();
        proxy.destroy();
        assertEquals(Arrays.asList("click headline", "impression", "gesture", "destroy"), ad.calls);

        // The calls from here on bypass the proxy and call transact on the stub directly.
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(AD);
        // Transaction 11 is accepted, and its reply holds a clean exception header followed by a
        // null binder.
        assertTrue(ad.transact(11, data, reply, 0));
        reply.readException();
        assertNull(reply.readStrongBinder());
        // A code the stub does not know makes transact return false.
        assertFalse(ad.transact(99, data, reply, 0));
        // Moves the reused reply parcel back to its start before the next transaction.
        reply.setDataPosition(0);
        // INTERFACE_TRANSACTION is sent with an empty data parcel and no token, and answers with
        // the descriptor string.
        assertTrue(ad.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        assertEquals(AD, reply.readString());
    }

    @Test
    public void appliersAndErrorHandler() throws Exception {
        JSONObject json = new JSONObject();
        // The ids are joined with commas under "eid"; an empty list still writes the key with an
        // empty string, replacing the earlier value.
        new ExperimentIdsApplier(Arrays.asList("318", "4242")).apply(json);
        assertEquals("318,4242", json.getString("eid"));
        new ExperimentIdsApplier(Collections.emptyList()).apply(json);
        assertEquals("", json.getString("eid"));

        Bundle prefs = new Bundle(), target = new Bundle();
        new SharedPrefsBundler(prefs).apply(target);
        // assertSame shows that the very same Bundle instance is stored under "shared_pref", not a
        // copy of it.
        assertSame(prefs, target.getBundle("shared_pref"));

        ShadowLog.clear();
        // A SecurityException maps to "failure_click_attok" in both cases. Logging under AdRuntime
        // happens only while the property app.ads.report_attestation_errors is "true". The finally
        // block clears the property so that later tests do not log.
        assertEquals("failure_click_attok", ClickUrlErrorHandler.INSTANCE.apply(new SecurityException()));
        assertTrue(ShadowLog.getLogsForTag("AdRuntime").isEmpty());
        System.setProperty("app.ads.report_attestation_errors", "true");
        try {
            assertEquals("failure_click_attok", ClickUrlErrorHandler.INSTANCE.apply(new SecurityException()));
        } finally {
            System.clearProperty("app.ads.report_attestation_errors");
        }
        assertEquals("prepareClickUrl.attestation1", ShadowLog.getLogsForTag("AdRuntime").get(0).msg);
    }

    @Test
    public void providers() throws Exception {
        // With a direct executor, the future from get() holds a value whose name is the package
        // passed in; the null and 0 arguments do not affect the name.
        assertEquals("app.pkg", new AdInfoProvider(null, MoreExecutors.directExecutor(), "app.pkg", null, 0, null).get().get().name);
        // the transform's task is refused: the fallback still gives the name
        Executor refuseFirst = new Executor() {
            boolean refused;
            @Override public void execute(Runnable task) {
                if (!refused) { refused = true; throw new RejectedExecutionException(); }
                task.run();
            }
        };
        assertEquals("app.pkg", new AdInfoProvider(null, refuseFirst, "app.pkg", null, 0, null).get().get().name);

        // A one-item array lets the lambda count pulls, so successive get() calls see "ad-1" and
        // then "ad-2".
        int[] pulls = {0};
        Context context = RuntimeEnvironment.getApplication();
        VersionInfo version = new VersionInfo();
        ApBuilderFactory apFactory = new ApBuilderFactory(xg::new, () -> context, () -> "ad-" + ++pulls[0],
                RequestSettings::new, RequestTracker::new, new eh(version));
        ap first = (ap) apFactory.get(), second = (ap) apFactory.get();
        assertEquals("ad-1", first.name);
        assertEquals("ad-2", second.name);
        // Each built object gets its own xg from the supplier, while both share the single version
        // info passed to eh.
        assertNotSame(first.xg, second.xg);
        assertSame(version, second.versionInfo);

        ListenerGroupFactory groups = new ListenerGroupFactory(
                new SetProvider<>(Collections.singletonList(() -> new ListenerEntry<bk>(null))), new ValueProvider());
        // Each get() builds a group with its own list holding the single entry and its own context
        // object.
        ListenerGroup one = (ListenerGroup) groups.get(), two = (ListenerGroup) groups.get();
        assertEquals(1, one.listeners.size());
        assertNotSame(one.listeners, two.listeners);
        assertNotSame(one.context, two.context);

        SourceProvider source = new SourceProvider(Object::new);
        // The supplier is called on every get(), so two calls return two distinct objects.
        assertNotSame(source.get(), source.get());
    }
}
