package app.ads;

/**
 * The track groups a media period exposes.
 */
public class TrackGroupSet {
}
