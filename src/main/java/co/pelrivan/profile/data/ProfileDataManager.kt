/*
 * Gives screens a single injectable entry point for account and profile operations. Each method
 * hands its arguments unchanged to one ProfileRepository and returns that repository's Observable
 * as it is. This covers login, registration, password reset, email and password changes, photo and
 * profile updates, and video status and visibility. Subscribing and threading are left to the
 * caller. The repository is built from the application's shared profile API when this object is
 * constructed.
 */
package co.pelrivan.profile.data

import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.CategoryApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.Observable
import profile.ProfileRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The singleton scope means every injection point shares the same instance, and so the same
 * repository.
 */
@Singleton
class ProfileDataManager @Inject constructor() {

    /**
     * The repository is created directly instead of being injected. The application's profile API
     * must already be available when the injector first builds this class.
     */
    private val repository: ProfileRepository = ProfileRepository(PelrivanApplication.getProfileApi())

    /**
     * Nullable arguments are passed on as they are; any null handling happens in the repository.
     */
    fun changeEmail(oldEmail: String?, newEmail: String?): Observable<BaseApiResponse> {
        return repository.changeEmail(oldEmail, newEmail)
    }

    fun changePassword(oldPassword: String?, newPassword: String?): Observable<BaseApiResponse> {
        return repository.changePassword(oldPassword, newPassword)
    }

    fun changePhoto(filePath: String?): Observable<LoginResponse> {
        return repository.changePhoto(filePath)
    }

    fun changeProfile(fullName: String?, shortBio: String?, profileUrl: String?): Observable<LoginResponse> {
        return repository.changeProfile(fullName, shortBio, profileUrl)
    }

    /**
     * The question id is an Int here, while the workers carry question ids as Long.
     */
    fun checkVideoUploadStatus(questionId: Int): Observable<BaseApiResponse> {
        return repository.checkVideoUploadStatus(questionId)
    }

    fun getCategoriesQuestion(): Observable<CategoryApiResponse> {
        return repository.getCategoriesQuestion()
    }

    fun getResetPassword(token: String?): Observable<BaseApiResponse> {
        return repository.getResetPassword(token)
    }

    fun logOut(): Observable<BaseApiResponse> {
        return repository.logOut()
    }

    fun login(email: String?, password: String?): Observable<LoginResponse> {
        return repository.login(email, password)
    }

    fun register(fullName: String?, email: String?, newPassword: String?): Observable<LoginResponse> {
        return repository.register(fullName, email, newPassword)
    }

    fun reloadProfileData(): Observable<LoginResponse> {
        return repository.reloadProfileData()
    }

    fun removePhoto(): Observable<BaseApiResponse> {
        return repository.removePhoto()
    }

    fun requestResetPassword(email: String?): Observable<BaseApiResponse> {
        return repository.requestResetPassword(email)
    }

    fun resendVerifyEmail(): Observable<BaseApiResponse> {
        return repository.resendVerifyEmail()
    }

    fun resetPassword(token: String?, newPassword: String?): Observable<LoginResponse> {
        return repository.resetPassword(token, newPassword)
    }

    /**
     * The visibility value is passed as a plain string with no check in this layer.
     */
    fun updateVideoVisibility(videoId: Int, visibility: String?): Observable<BaseApiResponse> {
        return repository.updateVideoVisibility(videoId, visibility)
    }
}
