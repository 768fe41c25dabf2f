package app.ads;

/**
 * Told when a media period has been prepared.
 */
public interface PreparationCallback {
}
