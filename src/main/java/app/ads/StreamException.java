package app.ads;

/**
 * A sample stream's read failure.
 */
public class StreamException extends Exception {
}
