/*
 * Reads samples into a format holder and a buffer, skips data up to a position, and may raise
 * StreamException.
 */
package app.ads;

public interface SampleStream {

    void maybeThrowError() throws StreamException;

    boolean isReady();

    int readSample(FormatInput formatHolder, com.google.android.gms.internal.ads.qj buffer, int readFlags);

    int skipData(long positionUs);
}
