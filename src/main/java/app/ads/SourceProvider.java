/*
 * Adapts a ValueModule to Provider: each get() call asks the module for a value through
 * provideValue.
 */
package app.ads;

import javax.inject.Provider;

public final class SourceProvider implements Provider {
    
    private final ValueModule source;

    public SourceProvider(ValueModule source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return source.provideValue();
    }
}
