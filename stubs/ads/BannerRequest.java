// Stand-in for the ad SDK's ad request (com.google.android.gms.ads AdRequest and its Builder):
// holds the network extras bundles by adapter class; nothing is ever sent.
package ads;

import android.os.Bundle;

public class BannerRequest {
    private final Bundle networkExtras;

    private BannerRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtras(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(new Bundle(networkExtras));
        }
    }
}
