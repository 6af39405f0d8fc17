/*
 * Factory methods that build a ChainedLookup. Scoped lookups are passed through as they are, while
 * plain Lookup instances are first wrapped by asScoped. The array forms wrap their arguments with
 * Arrays.asList and delegate to the list forms.
 */
package lookup;

import handler.TypeHandler;

import lookupimpl.ChainedLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Lookups {

    /**
     * The list is handed to ChainedLookup unchanged, in the given order.
     */
    public static Lookup chainScoped(List<? extends ScopedLookup> scoped) {
        return new ChainedLookup(scoped);
    }

    public static Lookup chainScopedArray(ScopedLookup... scoped) {
        return chainScoped(Arrays.asList(scoped));
    }

    /**
     * Each lookup is adapted in list order, so the chain keeps the caller's order.
     */
    public static Lookup chainLookups(List<? extends Lookup> lookups) {
        List<ScopedLookup> scoped = new ArrayList<>();
        for (Lookup lookup : lookups)
            scoped.add(asScoped(lookup));
        return new ChainedLookup(scoped);
    }

    public static Lookup chainLookupsArray(Lookup... lookups) {
        return chainLookups(Arrays.asList(lookups));
    }

    // Adapts a plain lookup; a failed lookup resolves to null instead of throwing.
    private static ScopedLookup asScoped(final Lookup lookup) {
        // A lookup that is already scoped is used as it is and still receives the scope argument.
        if (lookup instanceof ScopedLookup) {
            return (ScopedLookup) lookup;
        } else {
            return new ScopedLookup() {
                @Override
                public <T> TypeHandler<T> resolve(Class<T> type, Lookup scope) {
                    // The scope argument is ignored; the wrapped lookup answers on its own.
                    try {
                        return lookup.lookup(type);
                    } catch (LookupException e) {
                        return null;
                    }
                }
            };
        }
    }
}
