package app.ads;

/**
 * A source that loads media ahead of the playback position.
 */
public interface LoadingSource {

    /**
     * Positions here are in microseconds, as the Us suffixes say.
     */
    long getBufferedPositionUs();

    long getAdjustedPositionUs();

    boolean continueLoading(long positionUs);

    void discardBuffer(long positionUs);

    boolean isLoading();
}
