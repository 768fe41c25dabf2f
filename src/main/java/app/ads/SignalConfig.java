package app.ads;

/**
 * Settings a signal source is built with.
 */
public class SignalConfig {
}
