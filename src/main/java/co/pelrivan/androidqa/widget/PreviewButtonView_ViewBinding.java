/*
 * Binds the circular progress indicator, the pause/play icon and three clickable containers of a
 * PreviewButtonView to its fields. Taps on the done, pause/play and retake containers all go to
 * the single onViewClicked(View) method. The handler therefore receives the tapped view and must
 * tell the three apart from it. unbind clears the five fields and removes each of the three
 * listeners, and calling it twice throws.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

public class PreviewButtonView_ViewBinding implements Unbinder {
  private PreviewButtonView target;

  /**
   * Holds one saved View per clickable container, kept apart from the typed fields so that unbind
   * can still reach them after those fields are nulled.
   */
  private View btnDoneView;

  private View btnPausePlayView;

  private View btnRetakeView;

  @UiThread
  public PreviewButtonView_ViewBinding(PreviewButtonView target) {
    this(target, target);
  }

  @UiThread
  public PreviewButtonView_ViewBinding(final PreviewButtonView target, View source) {
    this.target = target;

    View view;
    // CircleView comes from the circularview library. findRequiredViewAsType throws an
    // IllegalStateException naming the field if the id is missing or the view has a different
    // type.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleView.class);
    target.icPausePlay = Utils.findRequiredViewAsType(source, R.id.ic_pause_play, "field 'icPausePlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
    // The clickable views are layouts, not buttons. castView to LinearLayout requires the layout
    // element to be a LinearLayout or a subclass, or binding fails.
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", LinearLayout.class);
    btnDoneView = view;
    // Taps are debounced: a second tap that arrives before the listener re-enables itself is
    // dropped. The listener passes the tapped view through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Uses the same lookup, cast, save and attach steps as done, but casts to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.btn_pause_play, "field 'btnPausePlay' and method 'onViewClicked'");
    target.btnPausePlay = Utils.castView(view, R.id.btn_pause_play, "field 'btnPausePlay'", RelativeLayout.class);
    btnPausePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retake, "field 'btnRetake' and method 'onViewClicked'");
    target.btnRetake = Utils.castView(view, R.id.btn_retake, "field 'btnRetake'", LinearLayout.class);
    btnRetakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PreviewButtonView target = this.target;
    // Nulling target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgress = null;
    target.icPausePlay = null;
    target.btnDone = null;
    target.btnPausePlay = null;
    target.btnRetake = null;

    // Listeners are removed after the fields are cleared. The saved views are still usable at this
    // point because each is nulled only once its listener is gone.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnPausePlayView.setOnClickListener(null);
    btnPausePlayView = null;
    btnRetakeView.setOnClickListener(null);
    btnRetakeView = null;
  }
}
