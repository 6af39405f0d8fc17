/*
 * Binds the progress ring, a background view and two labels of a RecordButtonView to its fields,
 * with no click handling, and unbind nulls them again. Each id must be present in the view's
 * layout or binding fails.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

public class RecordButtonView_ViewBinding implements Unbinder {
  private RecordButtonView target;

  @UiThread
  public RecordButtonView_ViewBinding(RecordButtonView target) {
    this(target, target);
  }

  @UiThread
  public RecordButtonView_ViewBinding(RecordButtonView target, View source) {
    this.target = target;

    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleView.class);
    // bgCircle is fetched with findRequiredView and no cast, so the element with this id may be
    // any View type.
    target.bgCircle = Utils.findRequiredView(source, R.id.bg_circle, "field 'bgCircle'");
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txtState'", TextView.class);
    target.txtCounter = Utils.findRequiredViewAsType(source, R.id.txt_counter, "field 'txtCounter'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RecordButtonView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgress = null;
    target.bgCircle = null;
    target.txtState = null;
    target.txtCounter = null;
  }
}
