package app.ads;

/**
 * The context listener events are delivered in.
 */
public class EventContext {
}
