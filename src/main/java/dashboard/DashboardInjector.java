package dashboard;

import co.pelrivan.profile.features.dashboard.DashboardActivity;
import dashboard.DashboardHelper;
import common.LoginComponent;
import dashboard.ImageDialog;

public final class DashboardInjector {

    public static void setHelper(DashboardActivity activity, DashboardHelper instance) {
        activity.setVideoAdapter(instance);
    }

    public static void setComponent(DashboardActivity activity, LoginComponent instance) {
        activity.setSession(instance);
    }

    public static void setImageDialog(DashboardActivity activity, ImageDialog instance) {
        activity.setPresenter(instance);
    }
}
