package co.pelrivan.profile.data

import app.network.ServerSetting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ed.b0_2
import ed.z_2
import helpers.LoginComponent
import ke.e0_2
import le.h_2
import service.ProfileService
import java.util.concurrent.TimeUnit

class ProfileApi(baseUrl: String?, isDebugable: Boolean) {

  val apiService: ProfileService
  private val mProfilePref: LoginComponent = LoginComponent()

  init {
    val webClient: z_2.a_2 = z_2.a_2()
    // Both client limits are set to 60 seconds.
    webClient.K(60, TimeUnit.SECONDS)
    webClient.d(60, TimeUnit.SECONDS)
    // Adds the stored token header to every request while logged in
    webClient.a {
        chain ->
      val ongoing: b0_2 = if (mProfilePref.isLoggedIn) {
        chain.g().i()
            .a("token", mProfilePref.token)
            .b()
      } else {
        chain.g().i()
            .b()
      }
      chain.b(ongoing)
    }

    // Extra interceptor only when isDebugable is true.
    if (isDebugable) {
      val logging = sd.a_2()
      logging.d(sd.a_2.a_3.BODY)
      webClient.a(s8.a_2())
    }


    val gson: Gson = GsonBuilder()
        .create()

    val retrofit: e0_2 = e0_2.b_2()
        .a(h_2.d())
        .b(me.a_2.f(gson))
        .g(webClient.b())
        .d(ServerSetting.url(baseUrl.toString()))
        .e()
    // One service instance per ProfileApi, built once during construction.
    apiService = retrofit.b(ProfileService::class.java)
  }
}
