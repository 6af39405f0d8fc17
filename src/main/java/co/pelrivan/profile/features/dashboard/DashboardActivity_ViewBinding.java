/*
 * Connects a DashboardActivity to its layout: the constructor finds the refresh layout, the
 * carousel, two text views, a share button, the user photo and a record button, and stores them in
 * the activity's fields. The share button, the photo and the record button each get a debouncing
 * listener that calls the activity's single onViewClicked with the clicked view. unbind clears
 * every field and detaches those three listeners, and it throws if called a second time.
 */
package co.pelrivan.profile.features.dashboard;

import zalnomex.lib.carouselview.CarouselView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * viewShare, viewPhoto and viewRecord hold the three clickable views so unbind can detach their
   * listeners after the activity's own references are nulled.
   */
  private View viewShare;

  private View viewPhoto;

  private View viewRecord;

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // source or the view has another class.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    // Share, photo and record are both fields and click sources, so each is found untyped,
    // remembered for unbind, and cast to its declared class.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", AppCompatImageButton.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method, so the passed view v is the only thing that
        // distinguishes share, photo and record clicks.
        target.onViewClicked(v);
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtShortBio = Utils.findRequiredViewAsType(source, R.id.txtShortBio, "field 'txtShortBio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgUserPhoto, "field 'imgUserPhoto' and method 'onViewClicked'");
    target.imgUserPhoto = Utils.castView(view, R.id.imgUserPhoto, "field 'imgUserPhoto'", CircleImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStartRecord, "field 'btnStartRecord' and method 'onViewClicked'");
    target.btnStartRecord = Utils.castView(view, R.id.btnStartRecord, "field 'btnStartRecord'", MaterialButton.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // A second unbind throws here instead of dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.carouselView = null;
    target.imgShare = null;
    target.txtUserName = null;
    target.txtShortBio = null;
    target.imgUserPhoto = null;
    target.btnStartRecord = null;

    // Each listener captures the activity, so removing it stops the clicked view from holding onto
    // the activity.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
