/*
 * Fills the seven view fields of a SectionStatusAdapter.ViewHolder from one inflated row.
 * ButterKnife.bind(this, view) in the holder's constructor resolves to this class for that nested
 * holder. Each row holder is therefore bound once, when it is created, and not again on every
 * rebind.
 */
package co.pelrivan.androidqa.features.interview.section.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class SectionStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The target is the row holder and the source is its own item view, so each id resolves within
   * that one row even though every row uses the same ids.
   */
  @UiThread
  public SectionStatusAdapter$ViewHolder_ViewBinding(SectionStatusAdapter.ViewHolder target,
      View source) {
    target.txtSectionNo = Utils.findRequiredViewAsType(source, R.id.txt_section_no, "field 'txtSectionNo'", TextView.class);
    target.txtUploadStatus = Utils.findRequiredViewAsType(source, R.id.txt_upload_status, "field 'txtUploadStatus'", TextView.class);
    target.imgArrowIndicator = Utils.findRequiredViewAsType(source, R.id.img_arrow_indicator, "field 'imgArrowIndicator'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", ProgressBar.class);
    target.imgUploaded = Utils.findRequiredViewAsType(source, R.id.img_uploaded, "field 'imgUploaded'", ImageView.class);
    target.txtUploadStatusProgress = Utils.findRequiredViewAsType(source, R.id.txt_upload_status_progress, "field 'txtUploadStatusProgress'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  // Nothing is held by this binding, so there is nothing to release.
  @Override
  public void unbind() {
  }
}
