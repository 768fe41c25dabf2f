package app.ads;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;

/**
 * Provides a new set of the values of its element providers on every get call.
 */
public final class SetProvider<T> implements Provider<Set<T>> {
    private final List<Provider<T>> elements;

    public SetProvider(List<Provider<T>> elements) {
        this.elements = elements;
    }

    @Override
    public Set<T> get() {
        Set<T> set = new LinkedHashSet<>();
        for (Provider<T> element : elements) {
            // Equal values from different providers collapse into one. The set keeps the first
            // one's place in provider order.
            set.add(element.get());
        }
        return set;
    }
}
