package base;

/**
 * A fragment the profile fragment component can inject.
 */
public interface FragmentView {
}
