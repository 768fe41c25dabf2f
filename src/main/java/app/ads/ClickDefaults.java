package app.ads;

/**
 * Default click settings.
 */
public final class ClickDefaults {
    public static final LazyValue<com.google.android.gms.internal.ads.dg> CLICK_CONFIG =
            new LazyValue<>(com.google.android.gms.internal.ads.dg::new);

    private ClickDefaults() {
    }
}
