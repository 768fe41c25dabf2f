package app.ads;

/**
 * Version information of the ad runtime.
 */
public class VersionInfo {
}
