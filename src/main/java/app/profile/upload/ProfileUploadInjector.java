/*
 * Assigns the two injected fields of a ProfileVideoUploadActivity directly, which works because
 * they are package-private.
 */
package app.profile.upload;

import common.LoginComponent;

import base.ProfileInteractor;

public final class ProfileUploadInjector {
    public static void setProfileRepository(ProfileVideoUploadActivity activity, LoginComponent loginComponent) {
        activity.profileRepository = loginComponent;
    }

    public static void setProfilePresenter(ProfileVideoUploadActivity activity, ProfileInteractor profilePresenter) {
        activity.profilePresenter = profilePresenter;
    }
}
