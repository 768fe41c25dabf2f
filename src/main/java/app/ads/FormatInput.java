package app.ads;

/**
 * Receives the format read from a sample stream.
 */
public class FormatInput {
}
