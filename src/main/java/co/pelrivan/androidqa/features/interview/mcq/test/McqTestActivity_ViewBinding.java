/*
 * Fills the multiple-choice test activity's toolbar, scroll container, question view and bottom
 * counter views from the root view. The question view is the app's own McqQuestionView, so the
 * element under id mcq_test_view must be of that class or the lookup throws.
 */
package co.pelrivan.androidqa.features.interview.mcq.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.McqQuestionView;

public class McqTestActivity_ViewBinding implements Unbinder {
  @UiThread
  public McqTestActivity_ViewBinding(McqTestActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.mcqQuestionView = Utils.findRequiredViewAsType(source, R.id.mcq_test_view, "field 'mcqQuestionView'", McqQuestionView.class);
    target.lyCounter = Utils.findRequiredViewAsType(source, R.id.ly_counter, "field 'lyCounter'", FrameLayout.class);
    target.txtCounterBottom = Utils.findRequiredViewAsType(source, R.id.txt_counter_bottom, "field 'txtCounterBottom'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
