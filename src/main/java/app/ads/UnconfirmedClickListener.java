package app.ads;

import android.os.IInterface;

/**
 * Told of clicks on an ad, confirmed (with the URL) or not.
 */
public interface UnconfirmedClickListener extends IInterface {

    void onUnconfirmedClick();

    /**
     * The confirmed click carries its URL. onUnconfirmedClick carries none.
     */
    void onClick(String url);
}
