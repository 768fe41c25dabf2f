package app.ads;

import android.content.Context;

/**
 * Assembles the ap object from six injected dependencies, pulling fresh values on every get call.
 */
public final class ApBuilderFactory implements Provider {
    
    private final DaggerProvider<com.google.android.gms.internal.ads.xg> xgProvider;
    private final DaggerProvider<Context> contextProvider;
    private final DaggerProvider<String> stringProvider;
    private final DaggerProvider<RequestSettings> settingsProvider;
    private final DaggerProvider<RequestTracker> trackerProvider;
    private final DaggerProvider<VersionInfo> versionInfoProvider;

    public ApBuilderFactory(DaggerProvider<com.google.android.gms.internal.ads.xg> xg, DaggerProvider<Context> context, DaggerProvider<String> str, DaggerProvider<RequestSettings> settings, DaggerProvider<RequestTracker> tracker, DaggerProvider<VersionInfo> versionInfo) {
        xgProvider = xg;
        contextProvider = context;
        stringProvider = str;
        settingsProvider = settings;
        trackerProvider = tracker;
        versionInfoProvider = versionInfo;
    }

    @Override
    public final Object get() {
        com.google.android.gms.internal.ads.xg xgValue = xgProvider.get();
        Context context = contextProvider.get();
        String val = stringProvider.get();
        RequestSettings v = settingsProvider.get();
        RequestTracker dw = trackerProvider.get();
        // The version info comes through an eh cast and its b method instead of get, so this
        // provider must actually be an eh or a ClassCastException follows.
        VersionInfo b = ((com.google.android.gms.internal.ads.eh) versionInfoProvider).b();
        // Argument order must match the ap constructor, which takes the six values in exactly this
        // order.
        return new com.google.android.gms.internal.ads.ap(xgValue, context, val, v, dw, b);
    }
}
