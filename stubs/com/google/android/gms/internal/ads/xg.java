// Stand-in for the ads SDK's internal class com.google.android.gms.internal.ads.xg (a dependency
// handed to ap); only its type is used.
package com.google.android.gms.internal.ads;

public class xg {
}
