package core.lib.common.di.component;

import co.pelrivan.profile.features.preview.SuccessUploadDialog;

/**
 * Injects the dialogs built on BaseDialog.
 */
public interface AppComponent {
    void inject(SuccessUploadDialog dialog);
}
