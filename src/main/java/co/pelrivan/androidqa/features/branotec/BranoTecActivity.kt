/*
 * Plays a welcome video described by sdk.branoTecDao and keeps the user on this screen until the
 * video finishes or fails. onCreate picks the portrait or landscape views from the video's height
 * and width, then loadVideo sets the source and the completion and error listeners. Taps on the
 * video or the play button go to togglePlayback, which pauses or resumes from currentIndex.
 * Completion records the watch in sdk, shows the Next menu item and allows back navigation; Next
 * finishes the activity. isEnableNext is read in onCreateOptionsMenu, so every change to it is
 * followed by invalidateOptionsMenu.
 */
package co.pelrivan.androidqa.features.branotec

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import co.pelrivan.androidqa.R
import app.databinding.BranoTecBinding2
import app.interview3.MvpActivity
import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import di.ActivityComponent
import branotec.inject.BranoTecPresenter
import branotec.BranoTecView
import logging.ErrorLogger
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.BranoTecDao

import com.squareup.picasso.Picasso

import java.io.File

import javax.inject.Inject

class BranoTecActivity: MvpActivity(), BranoTecView {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, BranoTecActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Attached in setupViews and detached in releaseResources.
     */
    @set:Inject var presenter: BranoTecPresenter? = null
    private lateinit var binding: BranoTecBinding2
    private var videoView: VideoView? = null

    private var imgThumb: AppCompatImageView? = null
    private var txtCompanyName: TextView? = null

    private var frame: RelativeLayout? = null
    /**
     * Controls whether action_next is shown; it takes effect only after the menu is rebuilt.
     */
    private var isEnableNext = false
    private var isOrientationVertical = false
    /**
     * Back presses are ignored until the completion or error listener sets this to true.
     */
    private var canExit = false
    /**
     * Playback position in milliseconds that togglePlayback passes to seekTo; resetting it to 0
     * makes the next play start from the beginning.
     */
    private var currentIndex: Int = 0
    private var branoTec: BranoTecDao? = null
    private var toolbarBackground: Drawable? = null

    //---------------
    //VIEW OVERRIDE FUNCTIONS
    //---------------

    override fun getLayoutId(): Int = R.layout.activity_welcome_video

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }


    //----------
    //ACTIVITY OVERRIDE FUNCTIONS
    // ----------
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if(canExit) super.onBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BranoTecBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarCenter.toolbar)
        binding.toolbarCenter.titleView.setText(R.string.welcome_video_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        if(interviewApi!=null && interviewApi.interviewCode != null)
            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Welcome Video", "Open"))

        this.branoTec = sdk.branoTecDao

        // For example, height 1920 and width 1080 selects portrait, while equal sides select
        // landscape; the !! operators throw if the DAO or either dimension is null.
        isOrientationVertical = branoTec?.height!! > branoTec?.width!!

        if(isOrientationVertical){
            videoView = binding.videoViewPortrait
            txtCompanyName = binding.txtCompanyNamePortrait
            imgThumb = binding.imgThumbPortrait
            frame = binding.framePortrait
            binding.constraintLandscape.visibility = View.GONE
            binding.constraintPortrait.visibility = View.VISIBLE
        }else{
            videoView = binding.videoView
            txtCompanyName = binding.txtCompanyName
            imgThumb = binding.imgThumb
            frame = binding.frame
            binding.constraintPortrait.visibility = View.GONE
            binding.constraintLandscape.visibility = View.VISIBLE
        }

        this.txtCompanyName?.text = interviewApi.company!!.title

        this.loadVideo()

        videoView?.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            this.togglePlayback()
        }

        binding.imgPlay.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            this.togglePlayback()
        }


        // When the video was watched before, Next is shown and playback starts at once, but
        // canExit stays false until this playback ends or fails.
        if(sdk.isFinishWatchBranoTec){
            isEnableNext = true
            invalidateOptionsMenu()
            this.togglePlayback()
        }

        this.setupToolbarTheme()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_welcome_video, menu)

        // In the light theme the Next title is spanned black over its whole length.
        if (sdk.isLightTheme) {
            val menuItem = menu.findItem(R.id.action_next)
            val s = SpannableString(menuItem?.title)
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, s.length, 0)
            menuItem?.title = s
        }

        menu.findItem(R.id.action_next).isVisible = isEnableNext
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_next -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the activity resets the screen to its replay state, so returning restarts the
        // video from 0 behind the thumbnail.
        binding.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_replay))
        currentIndex = 0
        imgThumb?.visibility = View.VISIBLE
        binding.imgPlay.visibility = View.VISIBLE
    }

    //---------------
    //Class FUNCTIONS
    //---------------
    private fun loadVideo() {
        // An empty sdk.branoTecUri means no local file path is set, so the remote
        // welcome_video_url is streamed instead.
        val uri: Uri = if(sdk.branoTecUri.isEmpty()){
            Uri.parse(branoTec!!.welcome_video_url)
        }else{
            Uri.fromFile(File(sdk.branoTecUri))
        }


        videoView?.setVideoURI(uri)
        // The thumbnail covers the video until the first play hides it.
        Picasso.get().load(sdk.branoTecDao.welcome_video_thumbnail_url).into(imgThumb)
        // Only this listener and the error listener set canExit.
        videoView?.setOnCompletionListener {
            binding.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_replay));
            currentIndex = 0
            imgThumb?.visibility = View.VISIBLE
            binding.imgPlay.visibility = View.VISIBLE
            sdk.setFinishWatchBranoTec(true)
            isEnableNext = true
            invalidateOptionsMenu()
            canExit = true
        }

        // On a playback error, drop the cached file and reload from the remote URL
        videoView?.setOnErrorListener { _, _, _ ->
            canExit = true
            invalidateOptionsMenu()
            ErrorLogger.d("setOnErrorListener")
            // Only a failure while a local file was in use triggers a reload. Clearing the path
            // first means the reload streams from the remote URL, and a second failure does not
            // reload again, so there is at most one retry.
            val hadCachedFile = sdk.branoTecUri.isNotEmpty()
            sdk.branoTecUri = ""
            if (hadCachedFile) loadVideo()
            // Returning true tells VideoView the error is handled, so its completion listener is
            // not called.
            return@setOnErrorListener true
        }
    }


    private fun togglePlayback(){
        // Both overlays are hidden first, and the pause branch shows the play button again with
        // the play icon.
        imgThumb!!.visibility = View.GONE
        binding.imgPlay.visibility = View.GONE
        if (videoView!!.isPlaying) {
            binding.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_play));
            // Saving the position before pausing lets the else branch resume from the same point.
            currentIndex = videoView!!.currentPosition
            videoView?.pause()
            binding.imgPlay.visibility = View.VISIBLE
        } else {
            videoView?.seekTo(currentIndex)
            videoView?.start()
        }
    }

    private fun setupToolbarTheme() {
        toolbarBackground = binding.toolbarCenter.toolbar.background
        // Only a GradientDrawable background is recoloured with sdk.themeColor; any other
        // background keeps its own colour.
        if (toolbarBackground is GradientDrawable) {
            (toolbarBackground as GradientDrawable).setColor(sdk.themeColor)
        }
        // The light theme turns the title, navigation icon and overflow icon black.
        if (sdk.isLightTheme) {
            binding.toolbarCenter.titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.toolbarCenter.toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.black))
            binding.toolbarCenter.toolbar.overflowIcon?.setTint(ContextCompat.getColor(context, R.color.black))
        }
    }


}
