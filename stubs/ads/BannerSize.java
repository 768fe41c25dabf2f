// Stand-in for the ad SDK's banner size (com.google.android.gms.ads AdSize): only the anchored
// adaptive size the app asks for, kept as its width in dp.
package ads;

import android.content.Context;

public class BannerSize {
    private final int widthDp;

    private BannerSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static BannerSize anchoredAdaptive(Context context, int widthDp) {
        return new BannerSize(widthDp);
    }
}
