package co.pelrivan.profile.data

import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.CategoryApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import nb.g
import profile.ProfileRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single shared instance. Every method passes its arguments unchanged to one ProfileRepository, so
 * any checks and errors come from there.
 */
@Singleton
class ProfileDataManager @Inject constructor() {

    /**
     * Built when the manager is constructed, from the application's ProfileApi. That API must
     * already be available before this class is first injected.
     */
    private val repository: ProfileRepository = ProfileRepository(PelrivanApplication.getProfileApi())

    fun changeEmail(oldEmail: String?, newEmail: String?): g<BaseApiResponse> {
        return repository.changeEmail(oldEmail, newEmail)
    }

    fun changePassword(oldPassword: String?, newPassword: String?): g<BaseApiResponse> {
        return repository.changePassword(oldPassword, newPassword)
    }

    fun changePhoto(filePath: String?): g<LoginResponse> {
        return repository.changePhoto(filePath)
    }

    fun changeProfile(fullName: String?, shortBio: String?, profileUrl: String?): g<LoginResponse> {
        return repository.changeProfile(fullName, shortBio, profileUrl)
    }

    fun checkVideoUploadStatus(questionId: Int): g<BaseApiResponse> {
        return repository.checkVideoUploadStatus(questionId)
    }

    fun getCategoriesQuestion(): g<CategoryApiResponse> {
        return repository.getCategoriesQuestion()
    }

    fun getResetPassword(token: String?): g<BaseApiResponse> {
        return repository.getResetPassword(token)
    }

    fun logOut(): g<BaseApiResponse> {
        return repository.logOut()
    }

    fun login(email: String?, password: String?): g<LoginResponse> {
        return repository.login(email, password)
    }

    fun register(fullName: String?, email: String?, newPassword: String?): g<LoginResponse> {
        return repository.register(fullName, email, newPassword)
    }

    fun reloadProfileData(): g<LoginResponse> {
        return repository.reloadProfileData()
    }

    fun removePhoto(): g<BaseApiResponse> {
        return repository.removePhoto()
    }

    fun requestResetPassword(email: String?): g<BaseApiResponse> {
        return repository.requestResetPassword(email)
    }

    fun resendVerifyEmail(): g<BaseApiResponse> {
        return repository.resendVerifyEmail()
    }

    fun resetPassword(token: String?, newPassword: String?): g<LoginResponse> {
        return repository.resetPassword(token, newPassword)
    }

    fun updateVideoVisibility(videoId: Int, visibility: String?): g<BaseApiResponse> {
        return repository.updateVideoVisibility(videoId, visibility)
    }
}
