/*
 * Binds an AudioQuestionView's audio container, play icon, current and total time labels, and its
 * media attempt label, then lets unbind null them again. The single-argument constructor searches
 * the view's own children.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class AudioQuestionView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private AudioQuestionView target;

  @UiThread
  public AudioQuestionView_ViewBinding(AudioQuestionView target) {
    this(target, target);
  }

  /**
   * Each id must exist under source with the stated type, or binding throws and names the field.
   */
  @UiThread
  public AudioQuestionView_ViewBinding(AudioQuestionView target, View source) {
    this.target = target;

    target.lyAudio = Utils.findRequiredViewAsType(source, R.id.ly_audio, "field 'lyAudio'", RelativeLayout.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtDurationTime = Utils.findRequiredViewAsType(source, R.id.txt_duration_time, "field 'txtDurationTime'", TextView.class);
    target.txtMediaAttempt = Utils.findRequiredViewAsType(source, R.id.txt_media_attempt, "field 'txtMediaAttempt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyAudio = null;
    target.imgPlay = null;
    target.txtCurrentTime = null;
    target.txtDurationTime = null;
    target.txtMediaAttempt = null;
  }
}
