/*
 * Sets up the already-finished screen by assigning its image, title, description and submit button
 * from source to target, and routes submit taps to target.onViewClicked(). Every lookup is
 * required, so a layout that lacks any of these ids, or holds a different view type under one,
 * makes the constructor throw.
 */
package co.pelrivan.androidqa.features.interview.alreadyfinish;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class AlreadyFinishedActivity_ViewBinding implements Unbinder {
  @UiThread
  public AlreadyFinishedActivity_ViewBinding(AlreadyFinishedActivity target, View source) {
    target.imgFinished = Utils.findRequiredViewAsType(source, R.id.img_finished, "field 'imgFinished'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    // Button is the declared type, so any Button subclass in the layout, such as an
    // AppCompatButton, passes this cast.
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
