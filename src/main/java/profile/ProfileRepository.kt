/*
 * One method per profile call: each packs its arguments into a map under the keys the service
 * takes, or into a multipart part for the photo, and moves delivery to the Android main thread
 * with toView. The thread the request itself runs on is left to the caller, as the presenters do
 * with the io scheduler. Null arguments go into the maps as null values.
 */
package profile

import co.pelrivan.profile.data.ProfileApi
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.CategoryApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** The profile calls, each answered on the main thread, where the views' callbacks run. */
class ProfileRepository(profileApi: ProfileApi) : ProfileApiHolder(profileApi) {

    /**
     * A getter, so apiService is read from profileApi on every use rather than once at
     * construction.
     */
    private val service get() = profileApi.apiService

    /**
     * observeOn moves only where results and errors arrive, not where the request runs, so the
     * caller's subscribeOn still decides that.
     */
    private fun <T : Any> Observable<T>.toView(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

    fun changeEmail(oldEmail: String?, newEmail: String?): Observable<BaseApiResponse> =
        service.changeEmail(mapOf("old_email" to oldEmail, "new_email" to newEmail)).toView()

    fun changePassword(oldPassword: String?, newPassword: String?): Observable<BaseApiResponse> =
        service.changePassword(mapOf("old_password" to oldPassword, "new_password" to newPassword)).toView()

    fun changePhoto(filePath: String?): Observable<LoginResponse> {
        val file = File(filePath!!)
        val part = MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        return service.changePhoto(part).toView()
    }

    fun changeProfile(fullName: String?, shortBio: String?, profileUrl: String?): Observable<LoginResponse> =
        service.changeProfile(mapOf("fullname" to fullName, "short_bio" to shortBio, "profile_url" to profileUrl)).toView()

    fun checkVideoUploadStatus(questionId: Int): Observable<BaseApiResponse> =
        service.checkVideoUploadStatus(mapOf("question_id" to questionId)).toView()

    fun getCategoriesQuestion(): Observable<CategoryApiResponse> = service.getCategoriesQuestion().toView()

    fun getResetPassword(token: String?): Observable<BaseApiResponse> = service.getResetPassword(token).toView()

    fun logOut(): Observable<BaseApiResponse> = service.logOut().toView()

    fun login(email: String?, password: String?): Observable<LoginResponse> =
        service.login(mapOf("email" to email, "password" to password)).toView()

    fun register(fullName: String?, email: String?, password: String?): Observable<LoginResponse> =
        service.register(mapOf("fullname" to fullName, "email" to email, "password" to password)).toView()

    fun reloadProfileData(): Observable<LoginResponse> = service.reloadProfileData().toView()

    fun removePhoto(): Observable<BaseApiResponse> = service.removePhoto().toView()

    fun requestResetPassword(email: String?): Observable<BaseApiResponse> =
        service.requestResetPassword(mapOf("email" to email)).toView()

    fun resendVerifyEmail(): Observable<BaseApiResponse> = service.resendVerifyEmail().toView()

    /**
     * The new password goes under "password", not the "new_password" key used by changePassword.
     */
    fun resetPassword(token: String?, newPassword: String?): Observable<LoginResponse> =
        service.resetPassword(mapOf("token" to token, "password" to newPassword)).toView()

    fun updateVideoVisibility(videoId: Int, visibility: String?): Observable<BaseApiResponse> =
        service.updateVideoVisibility(mapOf("video_id" to videoId, "visibility" to visibility)).toView()
}
