/*
 * Finds a type handler for a class, with a Lookup passed as the scope.
 */
package lookup;

import handler.TypeHandler;

public interface ScopedLookup {
    <T> TypeHandler<T> resolve(Class<T> type, Lookup lookup);
}
