/*
 * Connects a SectionInfoActivity to its layout. It looks up the toolbar, job, section, duration
 * and continue views by id and stores them in the activity's fields. Taps on the welcome-video
 * area and on the three buttons go to the activity's onViewClicked, along with the tapped view.
 * The four clickable views are also kept here, so unbind can remove their listeners after clearing
 * every field. unbind works once; a second call throws.
 */
package co.pelrivan.androidqa.features.interview.section.info;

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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds the bound activity until unbind, plus each view that was given a click listener.
 */
public class SectionInfoActivity_ViewBinding implements Unbinder {
  private SectionInfoActivity target;

  private View viewLyWelcomeVideo;

  private View viewBtnStartSession;

  private View viewBtnPractice;

  private View viewBtnStart;

  /**
   * Must run on the UI thread with a source view whose hierarchy contains every id below. The
   * first missing or mistyped view stops binding with an error naming the field, which leaves the
   * later fields unset.
   */
  @UiThread
  public SectionInfoActivity_ViewBinding(SectionInfoActivity target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompanyName'", TextView.class);
    target.txtJobTitle = Utils.findRequiredViewAsType(source, R.id.txt_job_title, "field 'txtJobTitle'", TextView.class);
    target.txtJobDetail = Utils.findRequiredViewAsType(source, R.id.txt_job_detail, "field 'txtJobDetail'", TextView.class);
    target.lyContinue = Utils.findRequiredViewAsType(source, R.id.ly_continue, "field 'lyContinue'", LinearLayout.class);
    target.txtContinueInfo = Utils.findRequiredViewAsType(source, R.id.txt_continue_info, "field 'txtContinueInfo'", TextView.class);
    target.txtContinueInfoInProgress = Utils.findRequiredViewAsType(source, R.id.txt_continue_info_in_progress, "field 'txtContinueInfoInProgress'", TextView.class);
    target.txtContinueInfoTime = Utils.findRequiredViewAsType(source, R.id.txt_continue_info_time, "field 'txtContinueInfoTime'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
    target.txtTotalSectionInfo = Utils.findRequiredViewAsType(source, R.id.txt_total_section_info, "field 'txtTotalSectionInfo'", TextView.class);
    target.txtTimeTitle = Utils.findRequiredViewAsType(source, R.id.txt_time_title, "field 'txtTimeTitle'", TextView.class);
    target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_sections, "field 'lySection'", LinearLayout.class);
    // The plain View is looked up first, so the listener goes on it and it can be kept for unbind.
    // castView then checks that it is a LinearLayout before storing it in lyBranoTec.
    View view = Utils.findRequiredView(source, R.id.ly_welcome_video, "field 'lyBranoTec' and method 'onViewClicked'");
    viewLyWelcomeVideo = view;
    target.lyBranoTec = Utils.castView(view, R.id.ly_welcome_video, "field 'lyBranoTec'", LinearLayout.class);
    // The debouncing listener drops a repeat click that lands before the previous one has been
    // handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same method with the tapped view, so onViewClicked tells
        // them apart by that view.
        target.onViewClicked(v);
      }
    });
    target.lyEstimateTime = Utils.findRequiredViewAsType(source, R.id.ly_estimate_time, "field 'lyEstimateTime'", LinearLayout.class);
    // The hour and minute ids feed the Left and Right duration fields, and the two Info fields
    // pair with them the same way.
    target.txtDurationLeft = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtDurationLeft'", TextView.class);
    target.txtDurationLeftInfo = Utils.findRequiredViewAsType(source, R.id.txt_hours_info, "field 'txtDurationLeftInfo'", TextView.class);
    target.txtDurationRight = Utils.findRequiredViewAsType(source, R.id.txt_minute, "field 'txtDurationRight'", TextView.class);
    target.txtDurationRightInfo = Utils.findRequiredViewAsType(source, R.id.txt_minutes_info, "field 'txtDurationRightInfo'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.lyBottomWithPractice = Utils.findRequiredViewAsType(source, R.id.ly_bottom_with_practice, "field 'lyBottomWithPractice'", LinearLayout.class);
    // The local view is reused for each clickable view; the field kept for unbind is set before
    // the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.btn_start_session, "field 'btnStartSession' and method 'onViewClicked'");
    viewBtnStartSession = view;
    target.btnStartSession = Utils.castView(view, R.id.btn_start_session, "field 'btnStartSession'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_practice, "field 'btnPractice' and method 'onViewClicked'");
    viewBtnPractice = view;
    target.btnPractice = Utils.castView(view, R.id.btn_practice, "field 'btnPractice'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    viewBtnStart = view;
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the activity's views, clearing the fields first and then the listeners.
   */
  @Override
  public void unbind() {
    SectionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second call hit the check above and throw.
    this.target = null;

    target.collapsingToolbar = null;
    target.toolbar = null;
    target.txtCompanyName = null;
    target.txtJobTitle = null;
    target.txtJobDetail = null;
    target.lyContinue = null;
    target.txtContinueInfo = null;
    target.txtContinueInfoInProgress = null;
    target.txtContinueInfoTime = null;
    target.txtName = null;
    target.txtTotalSection = null;
    target.txtTotalSectionInfo = null;
    target.txtTimeTitle = null;
    target.lySection = null;
    target.lyBranoTec = null;
    target.lyEstimateTime = null;
    target.txtDurationLeft = null;
    target.txtDurationLeftInfo = null;
    target.txtDurationRight = null;
    target.txtDurationRightInfo = null;
    target.appBar = null;
    target.lyBottomWithPractice = null;
    target.btnStartSession = null;
    target.btnPractice = null;
    target.btnStart = null;

    // Each anonymous listener holds the activity through its captured target, so removing the
    // listener drops that hold.
    viewLyWelcomeVideo.setOnClickListener(null);
    viewLyWelcomeVideo = null;
    viewBtnStartSession.setOnClickListener(null);
    viewBtnStartSession = null;
    viewBtnPractice.setOnClickListener(null);
    viewBtnPractice = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
