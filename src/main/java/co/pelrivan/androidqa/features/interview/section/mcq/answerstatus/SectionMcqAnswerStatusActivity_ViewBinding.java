/*
 * Connects a SectionMcqAnswerStatusActivity to its layout. It stores the toolbar,
 * swipe-to-refresh, list, answered-count, section and time-left views in the activity's fields,
 * and sends taps on btn_end to the activity's onViewClicked. unbind clears those fields, then
 * removes the btn_end listener, and throws if called again.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.answerstatus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class SectionMcqAnswerStatusActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the null check there turns a repeat call into an
   * IllegalStateException.
   */
  private SectionMcqAnswerStatusActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewBtnEnd;

  /**
   * Each lookup below needs its id present in source with the named type; the first lookup that
   * fails stops binding with an error naming the field.
   */
  @UiThread
  public SectionMcqAnswerStatusActivity_ViewBinding(SectionMcqAnswerStatusActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The recyclerView field binds to the recycler_view_upload_info id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_upload_info, "field 'recyclerView'", RecyclerView.class);
    target.txtTotalAnswered = Utils.findRequiredViewAsType(source, R.id.txt_total_answered, "field 'txtTotalAnswered'", TextView.class);
    target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
    target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
    target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
    target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
    target.lySectionTime = Utils.findRequiredViewAsType(source, R.id.ly_section_time, "field 'lySectionTime'", LinearLayout.class);
    // btn_end is wired only for clicks; no field of the target holds it. Its handler takes no
    // arguments, so onViewClicked cannot tell which view was tapped.
    View view = Utils.findRequiredView(source, R.id.btn_end, "method 'onViewClicked'");
    viewBtnEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Debounced, so a repeat tap that arrives before the previous click is handled does not
        // call onViewClicked again.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SectionMcqAnswerStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtTotalAnswered = null;
    target.txtSectionNo = null;
    target.txtTotalSection = null;
    target.txtTimeLeft = null;
    target.lySection = null;
    target.lySectionTime = null;

    // The listener holds the activity through the captured target, so it is removed together with
    // the stored view.
    viewBtnEnd.setOnClickListener(null);
    viewBtnEnd = null;
  }
}
