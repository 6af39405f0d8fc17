/*
 * Declares the Retrofit endpoints of the profile backend, each returning an RxJava Observable of
 * the parsed response. Account calls (login, register, user reload, update, photo change, password
 * reset) return LoginResponse, the categories call returns CategoryApiResponse, and the rest
 * return only BaseApiResponse. Request bodies are loose string-keyed maps, so field names and
 * values are not type-checked here; the photo upload alone is sent as a multipart part.
 */
package service

import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.CategoryApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The profile API, relative to the profile base URL; ProfileApi adds the "token" header once logged in. */
interface ProfileService {

    @POST("login")
    fun login(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<LoginResponse>

    @POST("register")
    fun register(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<LoginResponse>

    @POST("logout")
    fun logOut(): Observable<BaseApiResponse>

    @GET("user")
    fun reloadProfileData(): Observable<LoginResponse>

    @POST("update")
    fun changeProfile(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<LoginResponse>

    @Multipart
    @POST("photo/change")
    fun changePhoto(@Part photo: MultipartBody.Part): Observable<LoginResponse>

    @POST("photo/remove")
    fun removePhoto(): Observable<BaseApiResponse>

    @POST("email/change")
    fun changeEmail(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiResponse>

    @POST("email/verify/resend")
    fun resendVerifyEmail(): Observable<BaseApiResponse>

    @POST("password/change")
    fun changePassword(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiResponse>

    @POST("password/reset/request")
    fun requestResetPassword(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiResponse>

    /**
     * GET and POST share the password/reset path; here the token travels as a query parameter, and
     * a null token leaves the parameter out.
     */
    @GET("password/reset")
    fun getResetPassword(@Query("token") token: String?): Observable<BaseApiResponse>

    @POST("password/reset")
    fun resetPassword(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<LoginResponse>

    @GET("categories")
    fun getCategoriesQuestion(): Observable<CategoryApiResponse>

    /**
     * Video status and visibility take their identifiers in the body map, since neither path
     * carries one.
     */
    @POST("video/status")
    fun checkVideoUploadStatus(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiResponse>

    @POST("video/visibility")
    fun updateVideoVisibility(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiResponse>
}
