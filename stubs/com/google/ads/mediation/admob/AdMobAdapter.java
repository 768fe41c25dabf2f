// Stand-in for the ad SDK's AdMob mediation adapter class; the app only names it as the key of
// the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
