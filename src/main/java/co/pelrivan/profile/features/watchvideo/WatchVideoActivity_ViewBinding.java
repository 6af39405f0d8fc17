/*
 * Fills the video-watching screen's fields with its text views, user photo, video view and
 * thumbnail image. It routes clicks on the visibility toggle and the close icon to
 * onViewClicked(View). Only imgVisibility is both stored and clickable; imgClose is clickable
 * only. Each lookup throws if its id is absent from the source view. unbind leaves fields and
 * listeners in place.
 */
package co.pelrivan.profile.features.watchvideo;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WatchVideoActivity_ViewBinding implements Unbinder {
  @UiThread
  public WatchVideoActivity_ViewBinding(final WatchVideoActivity target, View source) {
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", AppCompatTextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
    target.imgUserPhoto = Utils.findRequiredViewAsType(source, R.id.imgUserPhoto, "field 'imgUserPhoto'", CircleImageView.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", AppCompatTextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // The imgThumb field is read from the view with id imgBackground, so the field name and layout
    // id differ. Renaming either one must keep this pairing.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgThumb'", AppCompatImageView.class);
    View view;
    // The visibility toggle is fetched once, then cast into imgVisibility and given the listener
    // on the same object, so the handler can compare the clicked view with that field.
    view = Utils.findRequiredView(source, R.id.imgVisibility, "field 'imgVisibility' and method 'onViewClicked'");
    target.imgVisibility = Utils.castView(view, R.id.imgVisibility, "field 'imgVisibility'", AppCompatImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close icon is not stored, so the handler sees it only as the view passed in.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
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
