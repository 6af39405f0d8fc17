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
import butterknife.b.c_2;

import co.pelrivan.androidqa.R;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * Binds the instruction video player's views. Unlike VideoQuestionView there is no lyOverlay or
 * txtMediaAttempt.
 */
public class VideoInstructionView_ViewBinding implements Unbinder {
  private VideoInstructionView target;

  @UiThread
  public VideoInstructionView_ViewBinding(VideoInstructionView target) {
    this(target, target);
  }

  @UiThread
  public VideoInstructionView_ViewBinding(VideoInstructionView target, View source) {
    this.target = target;

    target.lyVideo = c_2.c(source, R.id.ly_video, "field 'lyVideo'", RelativeLayout.class);
    // The same ids appear in VideoQuestionView. Each binding searches only its own source, so the
    // two never pick up each other's views.
    target.constraintLayout = c_2.c(source, R.id.constraint, "field 'constraintLayout'", ConstraintLayout.class);
    target.videoView = c_2.c(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.frame = c_2.c(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgThumb = c_2.c(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.imgPlay = c_2.c(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.playerProgress = c_2.c(source, R.id.player_progress, "field 'playerProgress'", RoundCornerProgressBar.class);
    target.txtCurrentTime = c_2.c(source, R.id.txt_time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtDurationTime = c_2.c(source, R.id.txt_duration_time, "field 'txtDurationTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoInstructionView target = this.target;
    // Throws on a second unbind because target is cleared just after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
