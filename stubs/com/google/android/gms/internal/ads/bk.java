// Stand-in for the ads SDK's internal listener type com.google.android.gms.internal.ads.bk; only
// its type is used.
package com.google.android.gms.internal.ads;

public interface bk {
}
