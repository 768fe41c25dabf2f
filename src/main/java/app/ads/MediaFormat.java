package app.ads;

/**
 * The format of a media track.
 */
public class MediaFormat {
}
