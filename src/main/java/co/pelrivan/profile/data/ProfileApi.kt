/*
 * Builds the Retrofit client for the profile endpoints and exposes it as one service interface.
 * Each request passes through an interceptor that reads the login state when the call is made. If
 * the user is logged in, it adds a token header taken from the stored login data. Debug builds add
 * an extra interceptor. Responses are parsed by Gson and returned as RxJava 2 types.
 */
package co.pelrivan.profile.data

import app.network.ServerSetting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import common.LoginComponent
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ProfileService
import java.util.concurrent.TimeUnit

class ProfileApi(baseUrl: String?, isDebugable: Boolean) {

  val apiService: ProfileService
  private val mProfilePref: LoginComponent = LoginComponent()

  init {
    val webClient: OkHttpClient.Builder = OkHttpClient.Builder()
    webClient.readTimeout(60, TimeUnit.SECONDS)
    webClient.connectTimeout(60, TimeUnit.SECONDS)
    // Adds the stored token header to every request while logged in
    webClient.addInterceptor {
        // Login state is read per request, not once at construction, so a login or logout after
        // this client is built takes effect on the next call.
        chain ->
      val ongoing: Request = if (mProfilePref.isLoggedIn) {
        chain.request().newBuilder()
            .addHeader("token", mProfilePref.token)
            .build()
      } else {
        chain.request().newBuilder()
            .build()
      }
      chain.proceed(ongoing)
    }

    // Only the debug interceptor is attached to the client here.
    if (isDebugable) {
      val logging = HttpLoggingInterceptor()
      logging.setLevel(HttpLoggingInterceptor.Level.BODY)
      webClient.addInterceptor(app.debug.DebugInterceptor())
    }


    val gson: Gson = GsonBuilder()
        .create()

    // The base URL passes through ServerSetting.url. A null baseUrl becomes the text "null"
    // through toString before that call.
    val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(webClient.build())
        .baseUrl(ServerSetting.url(baseUrl.toString()))
        .build()
    apiService = retrofit.create(ProfileService::class.java)
  }
}
