package app.ads;

import java.util.Set;

/**
 * Builds a ListenerGroup from a fresh listener set and event context on every get call; nothing is
 * cached here.
 */
public final class ListenerGroupFactory implements Provider {
    
    private final DaggerProvider<Set<ListenerEntry<com.google.android.gms.internal.ads.bk>>> setProvider;
    private final DaggerProvider<EventContext> contextProvider;

    public ListenerGroupFactory(DaggerProvider<Set<ListenerEntry<com.google.android.gms.internal.ads.bk>>> setProvider, DaggerProvider<EventContext> contextProvider) {
        this.setProvider = setProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The casts assume the injected providers are these concrete types; any other provider
        // fails with ClassCastException.
        Set<ListenerEntry<com.google.android.gms.internal.ads.bk>> setValue = ((SetProvider)setProvider).get();
        EventContext contextValue = ((ValueProvider)contextProvider).create();
        return new ListenerGroup(setValue, contextValue);
    }
}
