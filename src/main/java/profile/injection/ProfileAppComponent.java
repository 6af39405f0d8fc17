/*
 * Declares the application-level objects that the profile injector component asks its parent for:
 * the interview repository, a LoginComponent and the profile data manager.
 */
package profile.injection;

import app.interview2.InterviewRepository;

import co.pelrivan.profile.data.ProfileDataManager;

import common.LoginComponent;

import javax.inject.Singleton;

@Singleton
public interface ProfileAppComponent {
    InterviewRepository profileInteractor();
    LoginComponent presenterFactory();
    ProfileDataManager profileDataManager();
}
