/*
 * Holds one listener so it can sit in a ListenerGroup's set.
 */
package app.ads;

/**
 * One registered listener.
 */
public final class ListenerEntry<T> {
    public final T listener;

    public ListenerEntry(T listener) {
        this.listener = listener;
    }
}
