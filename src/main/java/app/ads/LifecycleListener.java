/*
 * Receives a pair of callbacks: onBegin at the start of a span and onEnd at its finish.
 */
package app.ads;

public interface LifecycleListener {

    void onBegin();

    void onEnd();
}
