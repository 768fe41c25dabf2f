// Stand-in for the ads SDK's internal class com.google.android.gms.internal.ads.dg (the click
// configuration); only its type and a new instance are used.
package com.google.android.gms.internal.ads;

public class dg {
}
