package app.ads;

/**
 * A module that provides a value on request.
 */
public interface ValueModule {

    /**
     * Typed as Object, so callers cast to the type they expect.
     */
    Object provideValue();
}
