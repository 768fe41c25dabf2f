// Stand-in for the ad SDK's banner view (com.google.android.gms.ads AdView). Shows nothing and
// requests nothing: it is an empty frame that keeps the size and unit id it is given.
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private BannerSize adSize;
    private String adUnitId;

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Can be reset here; AdView throws when the size is set twice.
     */
    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // No ad service here: no request is sent and the view stays empty.
    public void loadAd(BannerRequest request) {
    }
}
