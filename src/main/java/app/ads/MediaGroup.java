package app.ads;

/**
 * A group of media that ad signals are gathered for.
 */
public class MediaGroup {
}
