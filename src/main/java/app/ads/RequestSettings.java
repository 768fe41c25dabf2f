package app.ads;

/**
 * Settings of an ad request.
 */
public class RequestSettings {
}
