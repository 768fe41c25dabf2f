package app.ads;

import com.google.common.base.Supplier;

/**
 * A value computed from its source only when asked for, each time, so a changed source is seen.
 */
public final class LazyValue<T> {
    private final Supplier<T> source;

    public LazyValue(Supplier<T> source) {
        this.source = source;
    }

    /**
     * Not cached: the supplier runs again on every call.
     */
    public T getValue() {
        return source.get();
    }
}
