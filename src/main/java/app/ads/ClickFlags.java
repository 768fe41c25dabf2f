package app.ads;

/**
 * Click flags, read from system properties (off unless set to "true").
 */
public final class ClickFlags {
    /**
     * Boolean.getBoolean is true only for "true", ignoring case. It is read again on every
     * getValue call.
     */
    public static final LazyValue<Boolean> REPORT_ATTESTATION_ERRORS =
            new LazyValue<>(() -> Boolean.getBoolean("app.ads.report_attestation_errors"));

    private ClickFlags() {
    }
}
