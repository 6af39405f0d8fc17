package profile.injection;

import app.interview.close.EnterCodeDialog;

import base.FragmentView;

/**
 * Injects one profile dialog fragment; ProfileInjectorComponent's fragment injector implements it.
 */
public interface FragmentComponent {
    void inject(EnterCodeDialog dialog);

    void injectView(FragmentView view);
}
