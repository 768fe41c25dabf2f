// Stand-in for the ads SDK's internal sample buffer com.google.android.gms.internal.ads.qj; only
// its type is used.
package com.google.android.gms.internal.ads;

public class qj {
}
