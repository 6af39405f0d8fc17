/*
 * Finds the recording screen's views inside the source view and stores them in the target
 * activity's fields. It also sends clicks on the record and back buttons to the activity's single
 * onViewClicked(View) handler, so that handler must tell the two buttons apart by the view it
 * receives. Every lookup is required, so a layout missing any of these ids makes the constructor
 * throw partway through, leaving later fields unset. unbind clears nothing, so the fields and
 * listeners stay attached for as long as the views live.
 */
package co.pelrivan.profile.features.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.widgets.ProfileRecordButtonView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.otaliastudios.cameraview.CameraView;

public class RecordActivity_ViewBinding implements Unbinder {
  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.viewRecordIndicator = Utils.findRequiredViewAsType(source, R.id.viewRecordIndicator, "field 'viewRecordIndicator'", ImageView.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", TextView.class);
    View view;
    // btnRecord is both stored and clickable, so it is fetched once as a plain View. The same
    // object is then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.btnRecord, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btnRecord, "field 'btnRecord'", ProfileRecordButtonView.class);
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still being
    // debounced, so a quick double tap on record runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_count_down, "field 'txtCountDown'", TextView.class);
    target.txtInstructionTime = Utils.findRequiredViewAsType(source, R.id.txt_instruction_time, "field 'txtInstructionTime'", TextView.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.playerProgress, "field 'playerProgress'", RoundCornerProgressBar.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    // The local view variable is reused here. Each listener captures target rather than view, so
    // reassigning view does not change where the record button's clicks go.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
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
