package app.ads;

/**
 * The selected tracks of one renderer.
 */
public class TrackSelectionEntry {
}
