/*
 * Looks up the child views of a McqQuestionView by resource id and stores them in the view's
 * fields, and routes taps on the submit button to its onViewClicked method; unbind reverses all of
 * this. The constructor must run after the view's layout has been inflated, because every lookup
 * is required and fails if the id is absent. After unbind the target's fields are null again, so
 * the view must not use them until it is bound again.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class McqQuestionView_ViewBinding implements Unbinder {
  private McqQuestionView target;

  /**
   * Keeps the submit button as a plain View so that unbind can still detach its listener after
   * target.btnSubmit has been cleared.
   */
  private View btnSubmitView;

  @UiThread
  public McqQuestionView_ViewBinding(McqQuestionView target) {
    // Uses the view itself as the root for lookups, so every id must be found among its own
    // descendants.
    this(target, target);
  }

  @UiThread
  public McqQuestionView_ViewBinding(final McqQuestionView target, View source) {
    this.target = target;

    View view;
    target.txtQuestionNo = Utils.findRequiredViewAsType(source, R.id.txt_question_no, "field 'txtQuestionNo'", TextView.class);
    target.txtTotalQuestion = Utils.findRequiredViewAsType(source, R.id.txt_total_question, "field 'txtTotalQuestion'", TextView.class);
    target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
    target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", QuestionView.class);
    // Looks the button up once and reuses that reference for the typed field, the saved view and
    // the listener, instead of searching several times.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // The debouncing listener drops a tap that arrives before it re-enables itself, so a quick
    // double tap on submit calls onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time, "field 'imgTime'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    McqQuestionView target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtQuestionNo = null;
    target.txtTotalQuestion = null;
    target.txtTimeLeft = null;
    target.lySection = null;
    target.questionView = null;
    target.btnSubmit = null;
    target.imgTime = null;

    // Removing the listener means a tap after unbind no longer calls into the target, whose fields
    // are now null.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
