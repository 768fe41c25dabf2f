package app.ads;

/**
 * One attribution entry of an ad.
 */
public interface Attribution {
}
