package app.ads;

/**
 * Writes a value into a target object.
 */
public interface ValueApplier {

    /**
     * Writes into the given object in place. Nothing is returned.
     */
    void apply(Object object);
}
