/*
 * Binds the single MCQ test screen's toolbar, question view and counter views into
 * SingleMcqTestActivity, and sends clicks on the close button to its no-argument onViewClicked.
 * Each lookup throws an exception, naming the field, if its id is absent or holds a view of
 * another class.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.singletest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.SectionMcqQuestionView;

public class SingleMcqTestActivity_ViewBinding implements Unbinder {
  @UiThread
  public SingleMcqTestActivity_ViewBinding(SingleMcqTestActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mcqTestView = Utils.findRequiredViewAsType(source, R.id.mcq_test_view, "field 'mcqTestView'", SectionMcqQuestionView.class);
    target.lyCounter = Utils.findRequiredViewAsType(source, R.id.ly_counter, "field 'lyCounter'", FrameLayout.class);
    target.txtCounterBottom = Utils.findRequiredViewAsType(source, R.id.txt_counter_bottom, "field 'txtCounterBottom'", TextView.class);
    // The close button has no field; it is found only so the handler can be attached, which is why
    // the description mentions just the method.
    View view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    // This listener is debounced like the other bound clicks, so repeat taps are dropped until the
    // posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  // Nothing is held by this binding, so there is nothing to release.
  @Override
  public void unbind() {
  }
}
