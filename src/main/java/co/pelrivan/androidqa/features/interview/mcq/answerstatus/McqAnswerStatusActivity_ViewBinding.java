/*
 * Fills the answer-status activity's toolbar, refresh layout, list and answered-count text from
 * the given root view. Each lookup throws if its id is absent or holds a different view type, so
 * the layout must contain all four.
 */
package co.pelrivan.androidqa.features.interview.mcq.answerstatus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class McqAnswerStatusActivity_ViewBinding implements Unbinder {
  @UiThread
  public McqAnswerStatusActivity_ViewBinding(McqAnswerStatusActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field names and ids differ here: the refresh layout is under swipe_to_refresh and the list
    // under recycler_view_upload_info, so a rename on one side needs the other checked.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_upload_info, "field 'recyclerView'", RecyclerView.class);
    target.txtTotalAnswered = Utils.findRequiredViewAsType(source, R.id.txt_total_answered, "field 'txtTotalAnswered'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
