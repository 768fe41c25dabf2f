package app.ads;

/**
 * Tracks an ad request.
 */
public class RequestTracker {
}
