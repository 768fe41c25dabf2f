package app.stamp2;

/**
 * Builds the query string that the downloadable-font provider reads for one family:
 * "name=Family", with "&besteffort=false" when the exact family is required.
 */
public class FontQueryBuilder {
    private final String familyName;
    /**
     * False by default, so best-effort matching is left to the provider.
     */
    private boolean blocking;

    public FontQueryBuilder(String familyName) {
        this.familyName = familyName;
    }

    public FontQueryBuilder setBlocking(boolean blocking) {
        this.blocking = blocking;
        return this;
    }

    public String build() {
        // For example, "Open Sans" gives "name=Open Sans" without blocking, and "name=Open
        // Sans&besteffort=false" with it.
        return "name=" + familyName + (blocking ? "&besteffort=false" : "");
    }
}
