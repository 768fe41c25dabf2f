package app.ads;

import java.util.Set;

/**
 * Listeners together with the context their events are delivered in.
 */
public final class ListenerGroup {
    /**
     * Held as passed, not copied, so later changes to the caller's set show here.
     */
    public final Set<ListenerEntry<com.google.android.gms.internal.ads.bk>> listeners;
    public final EventContext context;

    public ListenerGroup(Set<ListenerEntry<com.google.android.gms.internal.ads.bk>> listeners, EventContext context) {
        this.listeners = listeners;
        this.context = context;
    }
}
