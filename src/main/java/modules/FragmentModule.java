package modules;

import androidx.fragment.app.Fragment;

/**
 * Module of one profile fragment's injector; it holds the fragment being injected.
 */
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
