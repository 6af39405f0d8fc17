/*
 * Static setters that place the video presenter and login component straight into the activity's
 * package-visible fields, apart from the injection component.
 */
package co.pelrivan.profile.features.watchvideo;

import common.LoginComponent;

import videowatch.VideoPresenter;

public final class WatchVideoActivityInjector {

    public static void injectVideoPresenter(WatchVideoActivity activity, VideoPresenter presenter) {
        activity.videoPresenter = presenter;
    }

    public static void injectUserPresenter(WatchVideoActivity activity, LoginComponent presenter) {
        activity.userPresenter = presenter;
    }
}
