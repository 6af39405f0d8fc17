/*
 * Binds the preview screen's views into fields of a VideoPreviewActivity in one pass. The
 * constructor looks up each view by its resource id under the given source view and writes it
 * straight into the target's field. The activity must therefore build this binding after its
 * layout is in place and before reading any of these fields. No click listeners are attached here,
 * and unbind leaves the assigned fields as they are.
 */
package co.pelrivan.androidqa.features.interview.video.preview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.PreviewButtonView;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the main thread, since it reads the live view hierarchy. A missing id, or a view
     * of the wrong class, throws an IllegalStateException whose message includes the quoted field
     * description; fields bound before the failure stay set.
     */
    @UiThread
    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.previewButtonView = Utils.findRequiredViewAsType(source, R.id.btn_preview, "field 'previewButtonView'", PreviewButtonView.class);
        target.txtAttemptInfo = Utils.findRequiredViewAsType(source, R.id.txt_attempt_info, "field 'txtAttemptInfo'", TextView.class);
        target.txtRetakeInfo = Utils.findRequiredViewAsType(source, R.id.txt_retake_info, "field 'txtRetakeInfo'", TextView.class);
        target.lyControl = Utils.findRequiredViewAsType(source, R.id.ly_control, "field 'lyControl'", LinearLayout.class);
        target.lySection = Utils.findRequiredViewAsType(source, R.id.ly_section, "field 'lySection'", LinearLayout.class);
        target.lySectionTime = Utils.findRequiredViewAsType(source, R.id.ly_section_time, "field 'lySectionTime'", LinearLayout.class);
        target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
        target.txtTotalSection = Utils.findRequiredViewAsType(source, R.id.txt_total_section, "field 'txtTotalSection'", TextView.class);
        target.txtTimeLeft = Utils.findRequiredViewAsType(source, R.id.txt_time_left, "field 'txtTimeLeft'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
