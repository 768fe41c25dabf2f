// Stand-in for the ads SDK's internal class com.google.android.gms.internal.ads.ap: holds the six
// values it is built from; it loads and shows nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.ads.RequestSettings;
import app.ads.RequestTracker;
import app.ads.VersionInfo;

public class ap {
    public final xg xg;
    public final Context context;
    public final String name;
    public final RequestSettings settings;
    public final RequestTracker tracker;
    public final VersionInfo versionInfo;

    public ap(xg xg, Context context, String name, RequestSettings settings, RequestTracker tracker, VersionInfo versionInfo) {
        this.xg = xg;
        this.context = context;
        this.name = name;
        this.settings = settings;
        this.tracker = tracker;
        this.versionInfo = versionInfo;
    }
}
