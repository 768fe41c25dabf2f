// Stand-in for the ads SDK's logger z3.AdLog: writes to the log under the tag "Ads".
package z3;

import android.util.Log;

public final class AdLog {
    private AdLog() {
    }

    public static void log(String message) {
        Log.w("Ads", message);
    }
}
