/*
 * Unchecked lookup failure; adapted plain lookups in Lookups turn it into null.
 */
package lookup;

public class LookupException extends RuntimeException {
    public LookupException(String message) {
        super(message);
    }
}
