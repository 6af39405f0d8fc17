/*
 * Wires the recording screen's views into a VideoRecordActivity and routes taps on the record
 * button to the activity's onViewClicked. The constructor finds each view by id under the source
 * view and stores it in the target's field. It must run once the layout is set, before the
 * activity uses these fields or expects record taps to reach it.
 */
package co.pelrivan.androidqa.features.interview.video.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.RecordButtonView;

import com.otaliastudios.cameraview.CameraView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
    @UiThread
    public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
        // Holds the record button as a plain View so that one lookup feeds both the typed field
        // and the click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
        // Casting after the untyped lookup keeps a single view instance. If the view at btn_record
        // is not a RecordButtonView, castView throws an IllegalStateException naming the field.
        target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", RecordButtonView.class);
        // The debouncing listener drops a tap that arrives before the previous tap's handling has
        // finished, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
        target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_count_down, "field 'txtCountDown'", TextView.class);
        target.txtInstructionTime = Utils.findRequiredViewAsType(source, R.id.txt_instruction_time, "field 'txtInstructionTime'", TextView.class);
        target.recordIndicator = Utils.findRequiredViewAsType(source, R.id.view_record_indicator, "field 'recordIndicator'", ImageView.class);
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
        target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
        target.lySectionTime = Utils.findRequiredViewAsType(source, R.id.ly_section_time, "field 'lySectionTime'", LinearLayout.class);
        target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
        target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
        target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
        // btnStartNow only gets a field here; this binding sets no listener on it.
        target.btnStartNow = Utils.findRequiredViewAsType(source, R.id.btn_start_now, "field 'btnStartNow'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
