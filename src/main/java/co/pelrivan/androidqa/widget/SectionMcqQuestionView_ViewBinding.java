/*
 * Binds a SectionMcqQuestionView's scroll container, section and question counters, time label,
 * embedded QuestionView, navigation row and three clickable controls (previous, next and
 * continue). Taps on all three controls go to onViewClicked(View), each through a debouncing
 * listener, so the target must branch on the view it receives. Lookups run in declaration order
 * and stop at the first missing or mistyped id with an IllegalStateException, so the later fields
 * are never assigned. unbind nulls all thirteen fields, then detaches the three listeners, and may
 * run only once per binding.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class SectionMcqQuestionView_ViewBinding implements Unbinder {
  private SectionMcqQuestionView target;

  /**
   * Saved references to the three clickable views, used only by unbind to remove their listeners
   * after the typed fields are nulled.
   */
  private View btnPreviousView;

  private View btnNextView;

  private View btnContinueView;

  @UiThread
  public SectionMcqQuestionView_ViewBinding(SectionMcqQuestionView target) {
    this(target, target);
  }

  @UiThread
  public SectionMcqQuestionView_ViewBinding(final SectionMcqQuestionView target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
    target.lySectionTime = Utils.findRequiredViewAsType(source, R.id.ly_section_time, "field 'lySectionTime'", LinearLayout.class);
    target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
    target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
    target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
    // The description string names both the field and the handler, so an error for a missing
    // btn_previous shows which binding needed it.
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'onViewClicked'");
    // Previous and next are ImageViews used as buttons, while continue below is an
    // AppCompatButton. The layout elements must match these types or castView throws.
    target.btnPrevious = Utils.castView(view, R.id.btn_previous, "field 'btnPrevious'", ImageView.class);
    btnPreviousView = view;
    // Debouncing drops a tap that arrives before the listener re-enables itself, so a rapid double
    // tap on previous calls onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtQuestionNo = Utils.findRequiredViewAsType(source, R.id.txt_question_no, "field 'txtQuestionNo'", TextView.class);
    target.txtTotalQuestion = Utils.findRequiredViewAsType(source, R.id.txt_total_question, "field 'txtTotalQuestion'", TextView.class);
    // Next follows the same steps as previous and shares the same handler, so only the view passed
    // in distinguishes the two.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Continue is the third view sent to the shared handler.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", AppCompatButton.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lyNavigation = Utils.findRequiredViewAsType(source, R.id.ly_navigation, "field 'lyNavigation'", LinearLayout.class);
    // QuestionView is the same widget type that QuestionView_ViewBinding fills. This line only
    // stores the reference.
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", QuestionView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SectionMcqQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check makes a repeated unbind throw.
    this.target = null;

    target.nestedScrollView = null;
    target.lySection = null;
    target.lySectionTime = null;
    target.txtSectionNo = null;
    target.txtTotalSection = null;
    target.txtTimeLeft = null;
    target.btnPrevious = null;
    target.txtQuestionNo = null;
    target.txtTotalQuestion = null;
    target.btnNext = null;
    target.btnContinue = null;
    target.lyNavigation = null;
    target.questionView = null;

    // Once the listeners are removed, a tap after unbind no longer reaches the target, whose
    // fields are now null.
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
