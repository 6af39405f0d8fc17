/*
 * Wires the multiple-choice info screen: it fills the activity's header, job, progress,
 * question-count and duration views from the root view. Taps on the welcome-video row and on the
 * start button both go to the same onViewClicked(View). Each listener passes the tapped view, so
 * the one handler receives either the ly_welcome_video row or the btn_start button and has the
 * view to tell them apart.
 */
package co.pelrivan.androidqa.features.interview.mcq.info;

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

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class McqInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public McqInfoActivity_ViewBinding(McqInfoActivity target, View source) {
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompanyName'", TextView.class);
    target.txtJobTitle = Utils.findRequiredViewAsType(source, R.id.txt_job_title, "field 'txtJobTitle'", TextView.class);
    target.txtJobDetail = Utils.findRequiredViewAsType(source, R.id.txt_job_detail, "field 'txtJobDetail'", TextView.class);
    // The row with id ly_welcome_video is stored in lyBranoTec. The field name and id differ, so
    // search by id when tracing it in the layout.
    View view = Utils.findRequiredView(source, R.id.ly_welcome_video, "field 'lyBranoTec' and method 'onViewClicked'");
    target.lyBranoTec = Utils.castView(view, R.id.ly_welcome_video, "field 'lyBranoTec'", LinearLayout.class);
    // The debouncing listener drops a second tap that arrives before the main thread runs its next
    // posted task, so a quick double tap on this row or on the start button calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyContinue = Utils.findRequiredViewAsType(source, R.id.ly_continue, "field 'lyContinue'", LinearLayout.class);
    target.txtContinueInfo = Utils.findRequiredViewAsType(source, R.id.txt_continue_info, "field 'txtContinueInfo'", TextView.class);
    target.txtContinueInfoTime = Utils.findRequiredViewAsType(source, R.id.txt_continue_info_time, "field 'txtContinueInfoTime'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTotalQuestion = Utils.findRequiredViewAsType(source, R.id.txt_total_question, "field 'txtTotalQuestion'", TextView.class);
    target.txtTotalQuestionInfo = Utils.findRequiredViewAsType(source, R.id.txt_total_question_info, "field 'txtTotalQuestionInfo'", TextView.class);
    target.txtTimeTitle = Utils.findRequiredViewAsType(source, R.id.txt_time_title, "field 'txtTimeTitle'", TextView.class);
    // The duration views map by position, not by unit: txtDurationLeft reads txt_hour and
    // txtDurationRight reads txt_minute, each with its own info text beside it.
    target.txtDurationLeft = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtDurationLeft'", TextView.class);
    target.txtDurationLeftInfo = Utils.findRequiredViewAsType(source, R.id.txt_hours_info, "field 'txtDurationLeftInfo'", TextView.class);
    target.txtDurationRight = Utils.findRequiredViewAsType(source, R.id.txt_minute, "field 'txtDurationRight'", TextView.class);
    target.txtDurationRightInfo = Utils.findRequiredViewAsType(source, R.id.txt_minutes_info, "field 'txtDurationRightInfo'", TextView.class);
    target.lyEstimateTime = Utils.findRequiredViewAsType(source, R.id.ly_estimate_time, "field 'lyEstimateTime'", LinearLayout.class);
    // The local view is reused for the start button. It must be reassigned before the second
    // setOnClickListener, or that listener would be attached to the welcome row again.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {

  }
}
