package app.ads;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Supplies a value asynchronously.
 */
public interface ValueSupplier<T> {

    /**
     * The value comes through the returned future, not at return time.
     */
    ListenableFuture<T> get();
}
