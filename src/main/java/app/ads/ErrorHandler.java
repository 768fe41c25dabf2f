package app.ads;

import com.google.common.base.Function;

/**
 * Maps a failure to the value used in its place (for Futures.catching).
 */
public interface ErrorHandler extends Function<Object, Object> {
}
