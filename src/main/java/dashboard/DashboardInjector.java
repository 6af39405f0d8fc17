/*
 * Wires a DashboardActivity from outside: each static method hands one ready instance to the
 * matching activity setter, whether a VideoAdapter, a LoginComponent session or a
 * DashboardPresenter, and creates nothing itself.
 */
package dashboard;

import co.pelrivan.profile.features.dashboard.DashboardActivity;
import presentation.VideoAdapter;
import common.LoginComponent;
import presentation.DashboardPresenter;

public final class DashboardInjector {

    public static void setHelper(DashboardActivity activity, VideoAdapter instance) {
        activity.setVideoAdapter(instance);
    }

    public static void setComponent(DashboardActivity activity, LoginComponent instance) {
        activity.setSession(instance);
    }

    public static void setImageDialog(DashboardActivity activity, DashboardPresenter instance) {
        activity.setPresenter(instance);
    }
}
