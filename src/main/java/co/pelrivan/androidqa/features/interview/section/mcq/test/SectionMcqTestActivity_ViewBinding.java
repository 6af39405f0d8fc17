/*
 * Binds the section MCQ test screen's toolbar, question view, counter frame and bottom counter
 * text into SectionMcqTestActivity; unlike the single-test binding, it attaches no click handler.
 * Each lookup throws an exception, naming the field, when its id is absent from the layout or
 * holds a view of another class.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.SectionMcqQuestionView;

public class SectionMcqTestActivity_ViewBinding implements Unbinder {
  @UiThread
  public SectionMcqTestActivity_ViewBinding(SectionMcqTestActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mcqTestView = Utils.findRequiredViewAsType(source, R.id.mcq_test_view, "field 'mcqTestView'", SectionMcqQuestionView.class);
    target.lyCounter = Utils.findRequiredViewAsType(source, R.id.ly_counter, "field 'lyCounter'", FrameLayout.class);
    target.txtCounterBottom = Utils.findRequiredViewAsType(source, R.id.txt_counter_bottom, "field 'txtCounterBottom'", TextView.class);
  }

  // Nothing is held by this binding, so there is nothing to release.
  @Override
  public void unbind() {
  }
}
