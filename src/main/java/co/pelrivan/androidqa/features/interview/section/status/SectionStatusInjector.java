/*
 * Assigns the injected adapter and presenter straight into SectionStatusActivity's package-private
 * fields, one static method per field.
 */
package co.pelrivan.androidqa.features.interview.section.status;

import summary.SectionAdapter;
import summary.SummaryPresenter;

public final class SectionStatusInjector {

    public static void injectAdapter(SectionStatusActivity activity, SectionAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void injectPresenter(SectionStatusActivity activity, SummaryPresenter presenter) {
        activity.presenter = presenter;
    }
}
