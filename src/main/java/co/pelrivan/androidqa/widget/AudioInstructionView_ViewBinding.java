/*
 * Binds the play icon, time labels and container of an AudioInstructionView to its fields, and can
 * later null those fields out again. The view is normally its own lookup root.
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

public class AudioInstructionView_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind sets it to null to mark that the bindings are gone.
   */
  private AudioInstructionView target;

  /**
   * Uses the view itself as the root in which the child ids are searched.
   */
  @UiThread
  public AudioInstructionView_ViewBinding(AudioInstructionView target) {
    this(target, target);
  }

  @UiThread
  public AudioInstructionView_ViewBinding(AudioInstructionView target, View source) {
    this.target = target;

    target.lyAudioInstruction = Utils.findRequiredViewAsType(source, R.id.ly_audio_instruction, "field 'lyAudioInstruction'", RelativeLayout.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtDurationTime = Utils.findRequiredViewAsType(source, R.id.txt_duration_time, "field 'txtDurationTime'", TextView.class);
  }

  /**
   * May run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AudioInstructionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.lyAudioInstruction = null;
    target.imgPlay = null;
    target.txtCurrentTime = null;
    target.txtDurationTime = null;
  }
}
