/*
 * Binds a custom preview button view to its own children: a circular progress, a pause/play icon
 * and three clickable areas. All three areas send clicks to the view's onViewClicked(View). Unlike
 * the activity bindings, it keeps the target and each clickable view in private fields so that
 * unbind can undo everything. unbind nulls the target's fields and removes the three listeners,
 * and a binding can be unbound only once; a second call throws IllegalStateException.
 */
package co.pelrivan.profile.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

public class ProfilePreviewButtonView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
   */
  private ProfilePreviewButtonView target;

  private View viewDone;

  private View viewPausePlay;

  private View viewRetake;

  @UiThread
  public ProfilePreviewButtonView_ViewBinding(ProfilePreviewButtonView target) {
    // A custom view is the root of its own children, so the target also serves as the search
    // source.
    this(target, target);
  }

  @UiThread
  public ProfilePreviewButtonView_ViewBinding(final ProfilePreviewButtonView target, View source) {
    this.target = target;

    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleView.class);
    target.icPausePlay = Utils.findRequiredViewAsType(source, R.id.icPausePlay, "field 'icPausePlay'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", RelativeLayout.class);
    // Kept because unbind nulls target.btnDone, after which this reference is the only way left to
    // detach the listener.
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPausePlay, "field 'btnPausePlay' and method 'onViewClicked'");
    target.btnPausePlay = Utils.castView(view, R.id.btnPausePlay, "field 'btnPausePlay'", RelativeLayout.class);
    viewPausePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRetake, "field 'btnRetake' and method 'onViewClicked'");
    target.btnRetake = Utils.castView(view, R.id.btnRetake, "field 'btnRetake'", RelativeLayout.class);
    viewRetake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilePreviewButtonView target = this.target;
    // Calling unbind a second time finds target already null and throws, so each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local before this field is cleared, so the resets below still
    // reach it.
    this.target = null;

    target.circleProgress = null;
    target.icPausePlay = null;
    target.btnDone = null;
    target.btnPausePlay = null;
    target.btnRetake = null;

    // Each listener captured target directly, so removing them stops late clicks from calling into
    // a view whose fields are now null.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewPausePlay.setOnClickListener(null);
    viewPausePlay = null;
    viewRetake.setOnClickListener(null);
    viewRetake = null;
  }
}
