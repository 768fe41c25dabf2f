// Stand-in for the ads SDK's runtime x3.AdRuntime: its error reporter writes reports to the log
// (tag "AdRuntime") and sends nothing anywhere.
package x3;

import android.util.Log;

public final class AdRuntime {
    private static final ErrorReporter REPORTER = new ErrorReporter();

    private AdRuntime() {
    }

    public static ErrorReporter getErrorReporter() {
        return REPORTER;
    }

    public static final class ErrorReporter {
        public void report(Throwable error, String where) {
            Log.w("AdRuntime", where, error);
        }
    }
}
