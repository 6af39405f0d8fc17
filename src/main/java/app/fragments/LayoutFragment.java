/*
 * Shows one layout chosen at creation time: withLayoutRes stores the resource id in the fragment's
 * arguments, and onCreateView reads it back to inflate the view.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {

    public static LayoutFragment withLayoutRes(@LayoutRes int layoutRes) {
        LayoutFragment fragment = new LayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("RES_LAYOUT", layoutRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework instead of
        // adding it to the container here.
        return inflater.inflate(getArguments().getInt("RES_LAYOUT"), container, false);
    }
}
