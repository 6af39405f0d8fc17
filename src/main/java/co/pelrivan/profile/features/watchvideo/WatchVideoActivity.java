/*
 * Full-screen player for one video passed in the starting intent. onCreate reads the VideoDao from
 * the "WatchVideo.Item" extra. showVideoDetails then fills in the signed-in user's name and photo
 * from LoginComponent, plus the thumbnail, question, view count and visibility icon, and starts
 * playback. A tap on the visibility icon asks VideoPresenter to switch between "private" and
 * "public". selectedVisibility holds the requested value until onVisibilityUpdated writes it into
 * the local VideoDao and redraws. start writes the same extra key that onCreate reads.
 */
package co.pelrivan.profile.features.watchvideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.profile.upload.ErrorDialogActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.data.models.BaseApiResponse;
import co.pelrivan.profile.data.models.ProfileUserDao;
import co.pelrivan.profile.data.models.VideoDao;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import common.LoginComponent;

import javax.inject.Inject;

import profile.injection.ActivityComponent;

import videowatch.VideoPresenter;
import videowatch.WatchVideoView;

public class WatchVideoActivity
        extends ErrorDialogActivity
        implements WatchVideoView {

    @Inject VideoPresenter videoPresenter;
    /**
     * Only read through getProfileUser; unlike videoPresenter it is never attached to or detached
     * from this view.
     */
    @Inject LoginComponent userPresenter;

    private AppCompatTextView countText;
    private AppCompatTextView userNameText;
    private CircleImageView userPhoto;
    private AppCompatTextView questionText;
    private AppCompatImageView visibilityIcon;
    private AppCompatImageView backgroundImage;

    private VideoView videoView;
    /**
     * Null when the intent carries no "WatchVideo.Item" extra; showVideoDetails then fills only
     * the user part.
     */
    private VideoDao video;

    /**
     * Written in onVisibilityClicked and read in onVisibilityUpdated, carrying the requested
     * status across the server round trip.
     */
    private String selectedVisibility;

    @Override
    protected int getLayoutId() {
        return R.layout.watch_video_activity;
    }

    @Override
    protected void injectComponent(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View decorView = getWindow().getDecorView();

        countText = (AppCompatTextView) findViewById(R.id.txtCount);
        userNameText = (AppCompatTextView) findViewById(R.id.txtUserName);
        userPhoto = (CircleImageView) findViewById(R.id.imgUserPhoto);
        questionText = (AppCompatTextView) findViewById(R.id.txtQuestion);
        videoView = (VideoView) findViewById(R.id.videoView);
        backgroundImage = (AppCompatImageView) findViewById(R.id.imgBackground);
        visibilityIcon = (AppCompatImageView) findViewById(R.id.imgVisibility);
        AppCompatImageView closeIcon = (AppCompatImageView) findViewById(R.id.imgClose);

        // Hides the status bar; the flag is set once, here in onCreate.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Key must match the one written in start; getParcelableExtra returns null when it is
        // absent.
        video = getIntent().getParcelableExtra("WatchVideo.Item");

        showVideoDetails();

        visibilityIcon.setOnClickListener(view -> onVisibilityClicked(view));
        closeIcon.setOnClickListener(view -> onCloseClicked(view));
    }

    @Override
    protected void injectDependencies() {
        videoPresenter.attachView(this);
    }

    @Override
    protected void releaseDependencies() {
        videoPresenter.detachView();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onVisibilityUpdated(BaseApiResponse response) {
        showToast(getString(R.string.saved));
        // The local status changes only once the server confirms. Example: if the video was
        // "private", the click requested "public", and after this call the redraw shows the public
        // icon.
        video.setVisibilityStatus(selectedVisibility);
        // Redrawing also calls playVideo again, so playback restarts after each visibility change.
        showVideoDetails();
    }

    private void showVideoDetails(){
        // getProfileUser must return a user, since getName is called on it directly.
        ProfileUserDao user = userPresenter.getProfileUser();
        userNameText.setText(user.getName());

        // Picasso runs only for a non-empty URL; otherwise the photo view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            Picasso.get().load(user.getProfilePicture()).into(userPhoto);
        }

        if (video != null){
            Glide.with(context).load(video.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(backgroundImage);
            questionText.setText(video.getQuestionTitle());
            countText.setText(String.valueOf(video.getViews()));
            // Any status other than exactly "private", null included, shows the public icon.
            if ("private".equals(video.getVisibilityStatus())){
                visibilityIcon.setImageResource(R.drawable.ic_visibility_private);
            } else {
                visibilityIcon.setImageResource(R.drawable.ic_visibility_public);
            }
            playVideo(video);
        }
    }

    private void playVideo(VideoDao video){
        Uri uri = Uri.parse(video.getVideoUrl());
        videoView.setVideoURI(uri);
        videoView.setVisibility(View.VISIBLE);
        // Moves the position to 1 ms before playback starts.
        videoView.seekTo(1);
        videoView.setKeepScreenOn(true);
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
        // The thumbnail is hidden while the video plays and shown again by onVideoCompleted.
        backgroundImage.setVisibility(View.GONE);
        videoView.start();
    }

    private void onVideoCompleted(MediaPlayer mp){
        // Only the thumbnail is shown again on completion; the VideoView itself stays visible.
        backgroundImage.setVisibility(View.VISIBLE);
    }

    private void onVisibilityClicked(View view){
        // Switch the video to the opposite visibility
        selectedVisibility = "private";
        // Every status other than "private", for example "public" or null, leads to a request for
        // "private".
        if ("private".equals(video.getVisibilityStatus())){
            selectedVisibility = "public";
        }
        // The local VideoDao is not changed here; that happens only in onVisibilityUpdated on
        // success.
        videoPresenter.updateVisibility(video.getVideoId(), selectedVisibility);
    }

    private void onCloseClicked(View view){
        finish();
    }

    public static void start(Context context, VideoDao video) {
        Intent starter = new Intent(context, WatchVideoActivity.class);
        // VideoDao goes in as a Parcelable, matching the getParcelableExtra call in onCreate.
        starter.putExtra("WatchVideo.Item", video);
        context.startActivity(starter);
    }
}
