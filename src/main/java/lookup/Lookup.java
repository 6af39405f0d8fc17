/*
 * Finds a type handler for a given class.
 */
package lookup;

import handler.TypeHandler;

public interface Lookup {
    <T> TypeHandler<T> lookup(Class<T> type);
}
