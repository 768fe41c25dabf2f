/*
 * Builds an ap object each time get() is called. It reads one value from each of six injected
 * providers and passes them, in constructor order, to a new ap instance. Nothing is cached, so
 * each call reflects what the providers supply at that moment.
 */
package app.ads;

import android.content.Context;

import javax.inject.Provider;

public final class ApBuilderFactory implements Provider {
    
    private final Provider<com.google.android.gms.internal.ads.xg> xgProvider;
    private final Provider<Context> contextProvider;
    private final Provider<String> stringProvider;
    private final Provider<RequestSettings> settingsProvider;
    private final Provider<RequestTracker> trackerProvider;
    private final Provider<VersionInfo> versionInfoProvider;

    public ApBuilderFactory(Provider<com.google.android.gms.internal.ads.xg> xg, Provider<Context> context, Provider<String> str, Provider<RequestSettings> settings, Provider<RequestTracker> tracker, Provider<VersionInfo> versionInfo) {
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
        String stringValue = stringProvider.get();
        RequestSettings settings = settingsProvider.get();
        RequestTracker tracker = trackerProvider.get();
        // The version info is not read through Provider.get(). The provider is cast to eh and its
        // b() is called instead, so the injected provider must be an eh or this line throws
        // ClassCastException.
        VersionInfo versionInfo = ((com.google.android.gms.internal.ads.eh) versionInfoProvider).b();
        return new com.google.android.gms.internal.ads.ap(xgValue, context, stringValue, settings, tracker, versionInfo);
    }
}
