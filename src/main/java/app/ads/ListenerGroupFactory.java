/*
 * Builds a new ListenerGroup on every get() call, from a set of listener entries and an
 * EventContext that are both fetched fresh each time.
 */
package app.ads;

import java.util.Set;

import javax.inject.Provider;

public final class ListenerGroupFactory implements Provider {
    
    private final Provider<Set<ListenerEntry<com.google.android.gms.internal.ads.bk>>> setProvider;
    private final Provider<EventContext> contextProvider;

    public ListenerGroupFactory(Provider<Set<ListenerEntry<com.google.android.gms.internal.ads.bk>>> setProvider, Provider<EventContext> contextProvider) {
        this.setProvider = setProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Neither provider is read through Provider.get(). Each one is cast to a concrete type and
        // called through its own method, so a provider of any other type makes get() throw
        // ClassCastException.
        Set<ListenerEntry<com.google.android.gms.internal.ads.bk>> setValue = ((SetProvider)setProvider).get();
        EventContext contextValue = ((ValueProvider)contextProvider).create();
        return new ListenerGroup(setValue, contextValue);
    }
}
