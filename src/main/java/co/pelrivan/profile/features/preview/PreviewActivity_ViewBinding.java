/*
 * Fills seven view fields of a PreviewActivity by looking each up by id in the source view: video
 * player, question text, preview button, two LinearLayout containers, timer text and a rounded
 * progress bar. No reference to the activity is kept and no listeners are set, so unbind has
 * nothing to release and does nothing.
 */
package co.pelrivan.profile.features.preview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.widgets.ProfilePreviewButtonView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class PreviewActivity_ViewBinding implements Unbinder {
  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at construction.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", TextView.class);
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.btnPreview, "field 'btnPreview'", ProfilePreviewButtonView.class);
    target.lyControl = Utils.findRequiredViewAsType(source, R.id.lyControl, "field 'lyControl'", LinearLayout.class);
    target.lyProgress = Utils.findRequiredViewAsType(source, R.id.lyProgress, "field 'lyProgress'", LinearLayout.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.playerProgress, "field 'playerProgress'", RoundCornerProgressBar.class);
  }

  @Override
  @UiThread
  public void unbind() {
  }
}
