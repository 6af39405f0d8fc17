package core.lib.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import core.lib.common.di.component.AppComponent;

/**
 * A dialog fragment showing one layout, bound with ButterKnife; subclasses set up its views and
 * listeners.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The dialogs built on this hold no injected members, so their component has nothing to set.
     */
    private static final AppComponent COMPONENT = dialog -> { };

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(COMPONENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    protected abstract void inject(AppComponent component);

    protected abstract int getLayoutResId();

    protected abstract void setupViews();

    protected abstract void setupListeners();
}
