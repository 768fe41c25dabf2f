/*
 * Declares the operations of a loadable media period: preparing with a callback, selecting tracks
 * into SampleStream slots, seeking, reading discontinuities, and loading and buffering. Five of
 * these methods redeclare LoadingSource methods.
 */
package app.ads;

public interface MediaPeriodControl extends LoadingSource {

    @Override
    long getBufferedPositionUs();

    long seekToUs(long positionUs);

    @Override
    long getAdjustedPositionUs();

    TrackGroupSet getTrackGroups();

    @Override
    boolean continueLoading(long positionUs);

    @Override
    void discardBuffer(long positionUs);

    long readDiscontinuity();

    void prepare(PreparationCallback callback, long positionUs);

    void maybeThrowPrepareError();

    long seekMap(long positionUs, SeekSettings seekParameters);

    @Override
    boolean isLoading();

    long selectTracks(TrackSelectionEntry[] selections, boolean[] mayRetain, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void reevaluateBuffer(long positionUs, boolean force);
}
