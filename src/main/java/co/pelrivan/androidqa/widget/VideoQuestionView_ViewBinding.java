/*
 * Binds the video player area of a VideoQuestionView: container, player, an overlay, thumbnail,
 * play icon, progress bar, time labels and a media-attempt label. It uses the same ids as
 * VideoInstructionView for the shared parts and adds ly_overlay and txt_media_attempt, so a layout
 * for this view needs all eleven ids. No listeners are attached. unbind nulls the fields and
 * rejects a second call.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class VideoQuestionView_ViewBinding implements Unbinder {
  private VideoQuestionView target;

  @UiThread
  public VideoQuestionView_ViewBinding(VideoQuestionView target) {
    // Uses the view as its own lookup root.
    this(target, target);
  }

  @UiThread
  public VideoQuestionView_ViewBinding(VideoQuestionView target, View source) {
    this.target = target;

    target.lyVideo = Utils.findRequiredViewAsType(source, R.id.ly_video, "field 'lyVideo'", RelativeLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint, "field 'constraintLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // lyOverlay is taken as a plain View without a type check, so any element type works for
    // ly_overlay.
    target.lyOverlay = Utils.findRequiredView(source, R.id.ly_overlay, "field 'lyOverlay'");
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", RoundCornerProgressBar.class);
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtDurationTime = Utils.findRequiredViewAsType(source, R.id.txt_duration_time, "field 'txtDurationTime'", TextView.class);
    // Lookups run from top to bottom. If txt_media_attempt is missing, every earlier field is
    // already set when the IllegalStateException is thrown.
    target.txtMediaAttempt = Utils.findRequiredViewAsType(source, R.id.txt_media_attempt, "field 'txtMediaAttempt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy keeps the old target so its fields can still be cleared after this.target is
    // nulled.
    VideoQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyVideo = null;
    target.constraintLayout = null;
    target.videoView = null;
    target.lyOverlay = null;
    target.frame = null;
    target.imgThumb = null;
    target.imgPlay = null;
    target.playerProgress = null;
    target.txtCurrentTime = null;
    target.txtDurationTime = null;
    // Only the target's fields are cleared, because the binding holds no other view references to
    // release.
    target.txtMediaAttempt = null;
  }
}
