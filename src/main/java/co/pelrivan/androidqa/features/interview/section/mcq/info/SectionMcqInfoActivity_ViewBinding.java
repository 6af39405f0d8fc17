/*
 * Binds the views of the MCQ section info layout to fields of SectionMcqInfoActivity and connects
 * its start button. The constructor runs once, on the UI thread, with the inflated layout root as
 * source. Each lookup fills one target field by id and expected class, so those fields must be
 * reachable from this package. An id missing from the layout, or holding a view of another class,
 * makes the lookup throw an exception that names the field from its description string, so a
 * layout mismatch appears at binding time rather than as a later null.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.AudioInstructionView;
import co.pelrivan.androidqa.widget.VideoInstructionView;

import com.github.ybq.android.spinkit.SpinKitView;

public class SectionMcqInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public SectionMcqInfoActivity_ViewBinding(SectionMcqInfoActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtPrepTimeInfo = Utils.findRequiredViewAsType(source, R.id.txt_prep_time_info, "field 'txtPrepTimeInfo'", TextView.class);
    target.txtSectionIndex = Utils.findRequiredViewAsType(source, R.id.txt_section_index, "field 'txtSectionIndex'", TextView.class);
    target.txtSectionSize = Utils.findRequiredViewAsType(source, R.id.txt_section_size, "field 'txtSectionSize'", TextView.class);
    target.txtSectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_section_title, "field 'txtSectionTitle'", TextView.class);
    target.txtTotalQuestion = Utils.findRequiredViewAsType(source, R.id.txt_total_question, "field 'txtTotalQuestion'", TextView.class);
    target.txtTitleInfo = Utils.findRequiredViewAsType(source, R.id.txt_title_info, "field 'txtTitleInfo'", TextView.class);
    target.txtTotalHours = Utils.findRequiredViewAsType(source, R.id.txt_total_hours, "field 'txtTotalHours'", TextView.class);
    target.txtTotalHoursTitle = Utils.findRequiredViewAsType(source, R.id.txt_total_hours_title, "field 'txtTotalHoursTitle'", TextView.class);
    target.txtTotalMinutes = Utils.findRequiredViewAsType(source, R.id.txt_total_minutes, "field 'txtTotalMinutes'", TextView.class);
    target.txtTotalMinutesTitle = Utils.findRequiredViewAsType(source, R.id.txt_total_minutes_title, "field 'txtTotalMinutesTitle'", TextView.class);
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_section_instruction, "field 'txtInstruction'", TextView.class);
    target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
    target.lySectionTime = Utils.findRequiredViewAsType(source, R.id.ly_section_time, "field 'lySectionTime'", LinearLayout.class);
    target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
    target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
    target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
    target.icInstruction = Utils.findRequiredViewAsType(source, R.id.ic_instruction, "field 'icInstruction'", ImageView.class);
    // The custom instruction views are bound the same way as platform views; the lookup only
    // checks the class, so the layout must declare these widget classes or subclasses of them.
    target.videoInstructionView = Utils.findRequiredViewAsType(source, R.id.video_instruction_view, "field 'videoInstructionView'", VideoInstructionView.class);
    target.audioInstructionView = Utils.findRequiredViewAsType(source, R.id.audio_instruction_view, "field 'audioInstructionView'", AudioInstructionView.class);
    // Here the field name and id differ: constraintLayout comes from constraintImg, and below
    // imgQuestion comes from img_view and progressImage from progressWheel, so renaming either
    // side must keep the pair in step.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintImg, "field 'constraintLayout'", ConstraintLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgQuestion = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgQuestion'", ImageView.class);
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressImage'", SpinKitView.class);
    target.lyOverallTime = Utils.findRequiredViewAsType(source, R.id.ly_overall_time, "field 'lyOverallTime'", LinearLayout.class);
    // One lookup serves both the btnStart field and the click handler, which is why the
    // description names both; findRequiredView returns a plain View and castView then checks that
    // it is an AppCompatButton.
    View view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", AppCompatButton.class);
    // The debouncing listener drops further clicks until a runnable it posts to the view
    // re-enables it, so a rapid double tap reaches onViewClicked once; the flag is shared by all
    // such listeners, so other debounced buttons are also blocked for that moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is forwarded, so onViewClicked receives the start button itself.
        target.onViewClicked(clickedView);
      }
    });
    // Binding only finds this RecyclerView; no adapter or layout manager is attached to it here.
    target.rvCheatsheet = Utils.findRequiredViewAsType(source, R.id.rv_cheatsheet, "field 'rvCheatsheet'", RecyclerView.class);
    target.lyCheatSheet = Utils.findRequiredViewAsType(source, R.id.ly_cheatsheet, "field 'lyCheatSheet'", LinearLayout.class);
    target.lyInfoCheatsheet = Utils.findRequiredViewAsType(source, R.id.ly_info_cheatsheet, "field 'lyInfoCheatsheet'", LinearLayout.class);
    target.lyTypeOfquestion = Utils.findRequiredViewAsType(source, R.id.ly_type_ofquestion, "field 'lyTypeOfquestion'", LinearLayout.class);
  }

  // Nothing is held by this binding, so there is nothing to release.
  @Override
  public void unbind() {
  }
}
