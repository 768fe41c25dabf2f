package app.ads;

/**
 * How a seek may snap to nearby sync points.
 */
public class SeekSettings {
}
