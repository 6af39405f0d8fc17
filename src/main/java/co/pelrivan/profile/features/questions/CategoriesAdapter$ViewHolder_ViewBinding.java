/*
 * Fills the three view fields of a CategoriesAdapter.ViewHolder from an item row: the category
 * title, the arrow image and the nested RecyclerView that lists the category's questions.
 * ButterKnife.bind in the holder's constructor creates this binding. unbind nulls the fields, and
 * a repeat unbind returns without effect.
 */
package co.pelrivan.profile.features.questions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class CategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoriesAdapter.ViewHolder target;

  @UiThread
  public CategoriesAdapter$ViewHolder_ViewBinding(CategoriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These underscore ids must exist in item_question_category, the layout that CategoriesAdapter
    // inflates.
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txtCategory'", TextView.class);
    target.imgArrowIndicator = Utils.findRequiredViewAsType(source, R.id.img_arrow_indicator, "field 'imgArrowIndicator'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoriesAdapter.ViewHolder target = this.target;
    if (target == null) return;
    this.target = null;

    target.txtCategory = null;
    target.imgArrowIndicator = null;
    target.recyclerView = null;
  }
}
