// Stand-in for the ads SDK's internal provider com.google.android.gms.internal.ads.eh: provides
// the version info it was built with, through b() as well as get().
package com.google.android.gms.internal.ads;

import app.ads.VersionInfo;

import javax.inject.Provider;

public class eh implements Provider<VersionInfo> {
    private final VersionInfo versionInfo;

    public eh(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfo b() {
        return versionInfo;
    }

    @Override
    public VersionInfo get() {
        return b();
    }
}
