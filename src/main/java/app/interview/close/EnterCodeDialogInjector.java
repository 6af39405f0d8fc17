/*
 * Sets an EnterCodeDialog's presenter field directly, without going through injectComponent.
 */
package app.interview.close;

public final class EnterCodeDialogInjector {
    static public void injectPresenter(EnterCodeDialog enterCodeDialog, InterviewClosePresenter presenter) {
        enterCodeDialog.presenter=presenter;
    }
}
