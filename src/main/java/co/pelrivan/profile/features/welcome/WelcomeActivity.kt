/*
 * Decides whether the user can go on to recording, based on the user held by the injected
 * LoginComponent. The injector calls setUserComponent before onCreate reads profileUser from it.
 * If the user or its introduction question is missing, the screen opens LoginActivity and closes
 * itself. Otherwise the record button opens RecordActivity with that question and closes this
 * screen.
 */
package co.pelrivan.profile.features.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.ProfileUserDao
import co.pelrivan.profile.features.login.LoginActivity
import co.pelrivan.profile.features.record.RecordActivity
import com.google.android.material.button.MaterialButton
import javax.inject.Inject
import app.profile.upload.BaseActivity
import profile.injection.ActivityComponent
import common.LoginComponent

class WelcomeActivity : BaseActivity() {
    /**
     * This is set only through setUserComponent, and onCreate dereferences it with !!, so
     * injection has to happen before onCreate reads it.
     */
    private var userComponent: LoginComponent? = null
    private var profileUser: ProfileUserDao? = null
    private lateinit var btnWelcomeRecord: MaterialButton

    override fun getLayoutId(): Int = R.layout.welcome_activity

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnWelcomeRecord = findViewById(R.id.btnWelcomeRecord)
        btnWelcomeRecord.setOnClickListener(::onRecordClicked)

        profileUser = userComponent!!.profileUser
        // The elvis operator covers both a null profileUser and a null introductionQuestion. For
        // example, a user with no question is sent to LoginActivity, and this activity finishes.
        profileUser?.introductionQuestion ?: run {
            LoginActivity.start(context)
            finish()
        }
    }

    private fun onRecordClicked(view: View) {
        // Passes the question stored in onCreate, then finishes so that Back does not return here.
        RecordActivity.start(context, profileUser!!.introductionQuestion)
        finish()
    }

    /**
     * Called by the injector as method injection. It stores the nullable component unchanged.
     */
    @Inject
    fun setUserComponent(userComponent: LoginComponent?) {
        this.userComponent = userComponent
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WelcomeActivity::class.java))
        }
    }
}
