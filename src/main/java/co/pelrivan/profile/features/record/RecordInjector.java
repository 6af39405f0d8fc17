/*
 * Assigns a presenter straight into RecordActivity's package-visible @Inject field.
 */
package co.pelrivan.profile.features.record;

import common.LoginComponent;

public final class RecordInjector {
    public static void injectPresenter(RecordActivity target, LoginComponent presenter) {
        target.presenter = presenter;
    }
}
