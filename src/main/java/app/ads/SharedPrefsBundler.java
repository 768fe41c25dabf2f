/*
 * Places a fixed Bundle inside each Bundle passed to apply, under the key shared_pref, replacing
 * any earlier entry for that key.
 */
package app.ads;

import android.os.Bundle;

public final class SharedPrefsBundler implements ValueApplier {

    public final Bundle sharedPrefs;

    public SharedPrefsBundler(Bundle sharedPrefs){
        this.sharedPrefs = sharedPrefs;
    }

    @Override
    public final void apply(Object object){
        Bundle bundle = (Bundle)object;
        bundle.putBundle("shared_pref", sharedPrefs);
    }
}
