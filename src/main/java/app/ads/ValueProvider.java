package app.ads;

import javax.inject.Provider;

/**
 * Provides a new event context on every call.
 */
public final class ValueProvider implements Provider<EventContext> {

    /**
     * Every call returns a new context. No instance is shared.
     */
    public EventContext create() {
        return new EventContext();
    }

    @Override
    public EventContext get() {
        return create();
    }
}
