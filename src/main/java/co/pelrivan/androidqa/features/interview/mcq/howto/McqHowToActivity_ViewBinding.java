/*
 * Looks up the multiple-choice how-to screen's toolbar, title, two how-to sections and submit
 * button in the given root view, and sends submit taps to the activity's onViewClicked.
 */
package co.pelrivan.androidqa.features.interview.mcq.howto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class McqHowToActivity_ViewBinding implements Unbinder {
  @UiThread
  public McqHowToActivity_ViewBinding(McqHowToActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.lyHowTo = Utils.findRequiredViewAsType(source, R.id.ly_how_to, "field 'lyHowTo'", LinearLayout.class);
    target.lyHowToSelfPace = Utils.findRequiredViewAsType(source, R.id.ly_how_to_self_pace, "field 'lyHowToSelfPace'", LinearLayout.class);
    // One View lookup serves both the btnSubmit field and the click listener. A missing btn_submit
    // id throws with a message naming the field and the method.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    // A second tap that lands before the main thread runs its next posted task is ignored, so
    // onViewClicked runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {

  }
}
