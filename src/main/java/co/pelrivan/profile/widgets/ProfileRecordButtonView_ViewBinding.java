/*
 * Binds a custom record button view's circular progress, state text and stop icon into its own
 * fields, searching the view's own children when built with one argument. No click listeners are
 * set here, so unbind only has to null these three fields. unbind throws IllegalStateException if
 * called again after the first clear.
 */
package co.pelrivan.profile.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

public class ProfileRecordButtonView_ViewBinding implements Unbinder {
  private ProfileRecordButtonView target;

  @UiThread
  public ProfileRecordButtonView_ViewBinding(ProfileRecordButtonView target) {
    // The view serves as both target and source, so lookups search its own children.
    this(target, target);
  }

  @UiThread
  public ProfileRecordButtonView_ViewBinding(ProfileRecordButtonView target, View source) {
    this.target = target;

    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    target.icStop = Utils.findRequiredViewAsType(source, R.id.icStop, "field 'icStop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileRecordButtonView target = this.target;
    // A null target means unbind already ran. Throwing here makes a repeated call fail loudly
    // instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgress = null;
    target.txtState = null;
    target.icStop = null;
  }
}
