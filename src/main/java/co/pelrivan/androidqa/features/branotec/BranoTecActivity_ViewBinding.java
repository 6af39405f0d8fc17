/*
 * Binds thirteen views from the source view into fields of a BranoTecActivity: the toolbar and its
 * title, landscape and portrait copies of the company name, video view, thumbnail, constraint
 * layout and frame, and one play icon. Every lookup is required, so the inflated layout must hold
 * both the landscape and portrait views.
 */
package co.pelrivan.androidqa.features.branotec;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

/**
 * Keeps no reference to the activity, so it keeps no record of what it bound.
 */
public class BranoTecActivity_ViewBinding implements Unbinder {
  @UiThread
  public BranoTecActivity_ViewBinding(BranoTecActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompanyName'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.txtCompanyNamePortrait = Utils.findRequiredViewAsType(source, R.id.txt_company_name_portrait, "field 'txtCompanyNamePortrait'", TextView.class);
    target.videoViewPortrait = Utils.findRequiredViewAsType(source, R.id.video_view_portrait, "field 'videoViewPortrait'", VideoView.class);
    target.constraintLayoutLandscape = Utils.findRequiredViewAsType(source, R.id.constraint_landscape, "field 'constraintLayoutLandscape'", ConstraintLayout.class);
    target.constraintLayoutPortrait = Utils.findRequiredViewAsType(source, R.id.constraint_portrait, "field 'constraintLayoutPortrait'", ConstraintLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.imgThumbPortrait = Utils.findRequiredViewAsType(source, R.id.img_thumb_portrait, "field 'imgThumbPortrait'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.framePortrait = Utils.findRequiredViewAsType(source, R.id.frame_portrait, "field 'framePortrait'", RelativeLayout.class);
  }

  /**
   * Clears nothing, so the activity keeps its view references after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
