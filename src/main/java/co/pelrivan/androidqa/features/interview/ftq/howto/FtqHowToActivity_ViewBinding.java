/*
 * Looks up the how-to screen's toolbar, title, two how-to sections and submit button in the given
 * root view, stores them in the activity's fields, and sends submit taps to the activity's
 * onViewClicked.
 */
package co.pelrivan.androidqa.features.interview.ftq.howto;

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

public class FtqHowToActivity_ViewBinding implements Unbinder {
  @UiThread
  public FtqHowToActivity_ViewBinding(FtqHowToActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.lyHowToSelfPace = Utils.findRequiredViewAsType(source, R.id.ly_how_to_self_pace, "field 'lyHowToSelfPace'", LinearLayout.class);
    target.lyHowTo = Utils.findRequiredViewAsType(source, R.id.ly_how_to, "field 'lyHowTo'", LinearLayout.class);
    // The button is found once as a plain View so that the same instance both fills btnSubmit and
    // receives the listener. The description names both the field and the method, so a missing id
    // is reported against both.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    // The debouncing listener drops a second tap that comes before the main thread runs its next
    // posted task, so a quick double tap calls onViewClicked once.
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
