/*
 * Shows the signed-in user's profile screen: name, bio, photo, a carousel of their videos, and
 * actions to share, record, edit the account or log out. Data flows one way: the
 * DashboardPresenter fetches the profile and calls back onProfileLoaded or onProfileError, and
 * bindProfile then redraws everything from session.profileUser. The session, presenter and adapter
 * arrive through setter injection and must be set before onCreate reaches its non-null assertions.
 * The popup main menu is kept in a field so that pause, stop and destroy can dismiss it.
 */
package co.pelrivan.profile.features.dashboard

import zalnomex.lib.carouselview.CarouselView
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.profile.upload.ErrorDialogActivity
import app.callback.ViewClickListener
import carousel.CarouselController
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import co.pelrivan.profile.data.models.ProfileUserDao
import co.pelrivan.profile.data.models.VideoDao
import co.pelrivan.profile.features.changeemail.ChangeEmailActivity
import co.pelrivan.profile.features.changepassword.ChangePasswordActivity
import co.pelrivan.profile.features.changeprofile.ChangeProfileActivity
import co.pelrivan.profile.features.intro.ProfileIntroActivity
import co.pelrivan.profile.features.login.LoginActivity
import co.pelrivan.profile.features.questions.QuestionsActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.interview.close.EnterCodeDialog
import app.profile.helper.AlertDialogs
import common.LoginComponent
import profile.injection.ActivityComponent
import io.sentry.Sentry
import io.sentry.protocol.User
import javax.inject.Inject
import config.AppConfig
import popup.PopupDialog
import presentation.DashboardPresenter
import presentation.DashboardView
import presentation.VideoAdapter

/**
 * Implements DashboardView so the presenter can push profile results, messages and logout back
 * into this screen.
 */
class DashboardActivity : ErrorDialogActivity(), DashboardView {
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var carouselView: CarouselView
    private lateinit var imgShare: AppCompatImageButton
    private lateinit var txtUserName: TextView
    private lateinit var txtShortBio: TextView
    private lateinit var imgUserPhoto: CircleImageView
    private lateinit var btnStartRecord: MaterialButton
    private var profileUser: ProfileUserDao? = null
    private var mainMenuDialog: PopupDialog? = null
    private var videoAdapter: VideoAdapter? = null

    /**
     * Method-injection point; the adapter is later handed to the carousel controller and refilled
     * by updateVideos.
     */
    @Inject
    fun setVideoAdapter(adapter: VideoAdapter?) {
        videoAdapter = adapter
    }

    private var session: LoginComponent? = null

    /**
     * Holds the login state; onCreate and onResume assert it is non-null, so a missing injection
     * throws NullPointerException there.
     */
    @Inject
    fun setSession(session: LoginComponent?) {
        this.session = session
    }

    @Inject
    fun setPresenter(presenter: DashboardPresenter?) {
        this.presenter = presenter
    }

    private var presenter: DashboardPresenter? = null

    //[OVERRIDES]
    override fun getLayoutId(): Int {
        return R.layout.dashboard_activity
    }

    /**
     * Attaches this view so that presenter callbacks have a target; releaseDependencies detaches
     * it again.
     */
    override fun injectDependencies() {
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        
        //Fall back to the first supported locale when the second one is active
        if (AppConfig.getLocale() == PelrivanApplication.supportedLocales[1]) {
            AppConfig.setLocale(PelrivanApplication.supportedLocales[0])
        }
        // The intro screen opens on top of the dashboard, which still finishes its own setup
        // below.
        if (session!!.shouldShowIntro()) {
            ProfileIntroActivity.start(context)
        }
        swipeRefresh.setColorSchemeResources(R.color.primary_blue)
        swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        // The fetch starts before the carousel and the first bind, so the cached session profile
        // is shown until onProfileLoaded rebinds.
        presenter?.fetchProfile()
        // Throws if the adapter was not injected before onCreate.
        val controller = CarouselController(this, carouselView, videoAdapter!!)
        controller.configure(0, false, true)
        controller.setScaleView(true)
        // Fills the views right away from whatever profile the session already holds.
        bindProfile()
    }

    override fun onDestroy() {
        // Only dismisses; the field keeps its reference unless a menu item cleared it.
        if (mainMenuDialog != null) {
            mainMenuDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (mainMenuDialog != null) {
            mainMenuDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared right after the fetch starts, so each request for a refresh causes
        // one reload, not one on every later resume.
        if (session!!.isRefreshNeeded) {
            presenter?.fetchProfile()
            session?.setRefreshNeeded(false)
        }
    }

    override fun onStop() {
        if (mainMenuDialog != null) {
            mainMenuDialog?.dismiss()
        }
        super.onStop()
    }


    //UI INIT
    private fun initViews() {
        swipeRefresh = findViewById(R.id.swipeRefresh)
        carouselView = findViewById(R.id.carouselView)
        imgShare = findViewById(R.id.imgShare)
        txtUserName = findViewById(R.id.txtUserName)
        txtShortBio = findViewById(R.id.txtShortBio)
        imgUserPhoto = findViewById(R.id.imgUserPhoto)
        btnStartRecord = findViewById(R.id.btnStartRecord)
        imgShare.setOnClickListener { view: View -> this.onShareClicked(view) }
        imgUserPhoto.setOnClickListener { view: View -> this.onPhotoClicked(view) }
        btnStartRecord.setOnClickListener { view: View -> this.onRecordClicked(view) }
    }

    private fun onShareClicked(v: View) {
        shareProfile()
    }

    private fun onPhotoClicked(v: View) {
        showMainMenu()
    }

    private fun onRecordClicked(v: View) {
        QuestionsActivity.start(context)
    }

    /**
     * Swiping is disabled until the load finishes, so repeated pulls cannot start overlapping
     * fetches.
     */
    private fun onRefreshRequested() {
        swipeRefresh.isRefreshing = true
        swipeRefresh.isEnabled = false //disable
        presenter?.fetchProfile()
    }

    /**
     * Reads session.profileUser rather than a presenter response, so it shows only what the
     * session currently holds; every field is null-safe and becomes empty when no user is stored.
     */
    private fun bindProfile() {
        profileUser = session?.profileUser
        updateVideos()
        txtShortBio.text = profileUser?.bio
        if (!TextUtils.isEmpty(profileUser?.profilePicture)) {
            Picasso.get().load(profileUser?.profilePicture).into(imgUserPhoto)
        } else {
            // fallback image when the user has no profile picture
            imgUserPhoto.setImageResource(2131165507)
        }
        txtUserName.text = profileUser?.name

        // Any?.toString() turns a null email into the text "null", so the Crashlytics user id is
        // never null.
        FirebaseCrashlytics.getInstance().setUserId(profileUser?.email.toString())
        // Sentry gets a user that carries only the email, which may be null.
        val user = User()
        user.email = profileUser?.email
        Sentry.setUser(user)
    }

    /**
     * The dialog is shown through the fragment manager under a fixed tag.
     */
    private fun showInfoDialog() {
        val dialog = EnterCodeDialog.newInstance()
        dialog.show(supportFragmentManager, "TAG")
    }

    private fun showLogoutDialog() {
        // The confirm dialog goes into the inherited dialog field; the lambda receives it again as
        // the clicked dialog on confirmation.
        dialog = AlertDialogs.createConfirmDialog(context,
                getString(R.string.dialog_logout_title),
                "",
                getString(R.string.profile_yes),
                getString(R.string.profile_no)
        ) { sweetAlertDialog -> onLogoutConfirmed(sweetAlertDialog) }
        dialog.showContentText(false)
        dialog.show()
    }

    /**
     * The field is cleared after dismissal, and only then does the presenter log out, which ends
     * in this view's logout callback.
     */
    private fun onLogoutConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        dialog = null
        presenter?.logout()
    }

    //[PRIVATE]
    private fun showMainMenu() {
        // A new popup is built on every photo tap and anchored to the photo view.
        mainMenuDialog = PopupDialog.PopupDialogBuilder(this@DashboardActivity)
                .anchorTo(imgUserPhoto)
                .setAnimated(false)
                .setBackgroundColor(Color.parseColor("#73000000"))
                .fillWidth()
                .setLayout(R.layout.dialog_main_menu,
                        object : ViewClickListener {
                            override fun onViewClick(view: View) {
                                val lyChangeProfile = view.findViewById<LinearLayout>(R.id.lyChangeProfile)
                                val lyChangeEmail = view.findViewById<LinearLayout>(R.id.lyChangeEmail)
                                val lyChangePassword = view.findViewById<LinearLayout>(R.id.lyChangePassword)
                                val lyEnterQnA = view.findViewById<LinearLayout>(R.id.lyEnterQnA)
                                val txtLogOff = view.findViewById<TextView>(R.id.txtLogOff)
                                // Each item dismisses the menu and clears the field before it
                                // navigates, so the lifecycle dismissals later find nothing to
                                // close.
                                lyChangeProfile.setOnClickListener {
                                    mainMenuDialog?.dismiss()
                                    mainMenuDialog = null
                                    ChangeProfileActivity.launch(context)
                                }
                                lyChangeEmail.setOnClickListener {
                                    mainMenuDialog?.dismiss()
                                    mainMenuDialog = null
                                    ChangeEmailActivity.start(context)
                                }
                                lyChangePassword.setOnClickListener {
                                    mainMenuDialog?.dismiss()
                                    mainMenuDialog = null
                                    ChangePasswordActivity.start(context)
                                }
                                lyEnterQnA.setOnClickListener {
                                    mainMenuDialog?.dismiss()
                                    mainMenuDialog = null
                                    showInfoDialog()
                                }
                                txtLogOff.setOnClickListener {
                                    mainMenuDialog?.dismiss()
                                    mainMenuDialog = null
                                    showLogoutDialog()
                                }
                            }
                        }
                )
                .setCancelable(true).build()
        mainMenuDialog?.show()
    }

    /**
     * Needs a non-empty profileUrl; a null or empty one goes to onError instead of opening the
     * chooser.
     */
    private fun shareProfile() {
        if (!TextUtils.isEmpty(profileUser?.profileUrl)) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, profileUser?.profileUrl)
            startActivity(Intent.createChooser(sendIntent,
                    "Share This Profile"))
        } else {
            onError(Throwable("Profile Url still not setup"))
        }
    }

    /**
     * Called at once after an error, or 2000 ms after a successful load.
     */
    private fun enableRefresh() {
        swipeRefresh.isEnabled = true
    }

    /**
     * The adapter keeps its old list when the profile has no videos.
     */
    private fun updateVideos() {
        if (profileUser?.videos != null) {
            videoAdapter?.setVideos(profileUser!!.videos)
        }
    }

    /**
     * Flips the visibility: "private" becomes "public", while "public" or any other value, null
     * included, becomes "private"; the presenter gets the video id and the new status.
     */
    fun updateVideoVisibility(videoResponse: VideoDao) {
        val status = if ("private" == videoResponse.visibilityStatus) "public" else "private"
        presenter?.updateVideoVisibility(videoResponse.videoId, status)
    }

    /**
     * Clears the session, opens the login screen and finishes this activity so it stays out of the
     * back stack.
     */
    override fun logout() {
        session?.logout()
        LoginActivity.start(context)
        finish()
    }

    /**
     * The response argument is not read; bindProfile takes the data from the session.
     */
    override fun onProfileLoaded(response: LoginResponse) {
        swipeRefresh.isRefreshing = false //stop animation
        // Delaying the re-enable keeps a swipe that comes right after a load from starting another
        // fetch at once.
        swipeRefresh.postDelayed({ this.enableRefresh() }, 2000) //re-enable the swipe refresh after 2 secs
        bindProfile()
    }

    override fun onProfileError(response: BaseApiResponse) {
        // A failed load is told once; the swipe is enabled again so the user can retry.
        swipeRefresh.isRefreshing = false
        enableRefresh()
        // The server message becomes the Throwable's message for the inherited error display.
        onError(Throwable(response.message))
    }

    /**
     * Messages from the presenter appear as toasts.
     */
    override fun showMessage(message: String) {
        showToast(message)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DashboardActivity::class.java)
            context.startActivity(intent)
        }
    }
}
