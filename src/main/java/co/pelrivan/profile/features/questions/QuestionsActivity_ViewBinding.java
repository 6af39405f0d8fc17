/*
 * Fills the toolbar and RecyclerView fields of a QuestionsActivity from its layout, failing if
 * either id is missing or has another type. unbind nulls both fields and the target, and returns
 * without effect when called again.
 */
package co.pelrivan.profile.features.questions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  @UiThread
  public QuestionsActivity_ViewBinding(QuestionsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionsActivity target = this.target;
    if (target == null) return;
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
