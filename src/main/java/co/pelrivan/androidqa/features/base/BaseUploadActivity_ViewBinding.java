/*
 * Looks up the upload screen's toolbar, refresh layout and list by resource id and assigns them to
 * a BaseUploadActivity. The lookup fails if any view is missing or has the wrong type. unbind has
 * an empty body, so the fields stay set.
 */
package co.pelrivan.androidqa.features.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class BaseUploadActivity_ViewBinding implements Unbinder {
  @UiThread
  public BaseUploadActivity_ViewBinding(BaseUploadActivity target, View source) {
    // The text names the field in the error that is raised when the view cannot be found.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_upload_info, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
