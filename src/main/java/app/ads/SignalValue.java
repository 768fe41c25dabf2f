package app.ads;

/**
 * A signal carrying one name.
 */
public final class SignalValue {
    public final String name;

    public SignalValue(String name) {
        // Stored as given. Null is not rejected.
        this.name = name;
    }
}
