/*
 * Assigns the image and description views to target for the finished screen, and sends taps on
 * both the submit button and the learn-more text to a single handler, target.onViewClicked(View).
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class FinishedActivity_ViewBinding implements Unbinder {
  @UiThread
  public FinishedActivity_ViewBinding(FinishedActivity target, View source) {
    target.imgFinished = Utils.findRequiredViewAsType(source, R.id.img_finished, "field 'imgFinished'", ImageView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    View view;
    // Both listeners pass the tapped view, so onViewClicked can tell submit from learn-more by
    // that view, for example by comparing its id with R.id.btn_submit or R.id.txt_learn_more.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_learn_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
