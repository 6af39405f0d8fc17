/*
 * Binds the video container, player, thumbnail, play icon, progress bar and current and duration
 * time labels of a VideoInstructionView to its fields. No listeners are attached, so clicks are
 * left to the view itself. unbind returns all nine fields to null and throws if it runs a second
 * time. Each id must exist in the view's layout with the stated type.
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

public class VideoInstructionView_ViewBinding implements Unbinder {
  private VideoInstructionView target;

  @UiThread
  public VideoInstructionView_ViewBinding(VideoInstructionView target) {
    // Uses the view as its own lookup root.
    this(target, target);
  }

  @UiThread
  public VideoInstructionView_ViewBinding(VideoInstructionView target, View source) {
    this.target = target;

    target.lyVideo = Utils.findRequiredViewAsType(source, R.id.ly_video, "field 'lyVideo'", RelativeLayout.class);
    // The id here is constraint, not constraintImg as in QuestionView, even though the field has
    // the same name.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint, "field 'constraintLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // Lookups search only within source, so the frame id used by other layouts in this package
    // does not clash with this one.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    // RoundCornerProgressBar comes from the roundcornerprogressbar library.
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", RoundCornerProgressBar.class);
    // The current-time id is txt_time_current while the duration id is txt_duration_time, so the
    // words are in a different order. A layout rename has to match these exact names.
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtDurationTime = Utils.findRequiredViewAsType(source, R.id.txt_duration_time, "field 'txtDurationTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoInstructionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the guard above fire on any later call.
    this.target = null;

    target.lyVideo = null;
    target.constraintLayout = null;
    target.videoView = null;
    target.frame = null;
    target.imgThumb = null;
    target.imgPlay = null;
    target.playerProgress = null;
    target.txtCurrentTime = null;
    target.txtDurationTime = null;
  }
}
