/*
 * Binds the three views of one cheatsheet row to the fields of a
 * CheatsheetDownloadInfoAdapter.ViewHolder, looking each up by id inside the row view source; a
 * missing view, or one of the wrong type, stops binding with an error naming the field.
 */
package co.pelrivan.androidqa.features.interview.section.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class CheatsheetDownloadInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public CheatsheetDownloadInfoAdapter$ViewHolder_ViewBinding(
      CheatsheetDownloadInfoAdapter.ViewHolder target, View source) {
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.itemParent = Utils.findRequiredViewAsType(source, R.id.ly_parent, "field 'itemParent'", RelativeLayout.class);
  }

  /**
   * Clears nothing: the holder's fields keep their views after this call.
   */
  @Override
  public void unbind() {
  }
}
