/*
 * Inflates the view_item_cheatsheet layout and binds its image view, text view and root into final
 * fields, so callers use fields instead of repeated lookups. inflate builds the view tree and
 * passes it to bind, which resolves each id once and either returns the binding or throws naming
 * the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class CheatsheetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvFileName;

  private CheatsheetItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivOpen,
      @NonNull RelativeLayout root, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivOpen = ivOpen;
    this.root = root;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheatsheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false lets the inflater build layout params from it.
    // Attachment is left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_cheatsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheatsheetItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      // The root field is rootView itself, cast rather than searched, so root and getRoot() return
      // the same object.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new CheatsheetItemBinding((RelativeLayout) rootView, ivOpen, root, tvFileName);
    }
    // Reached only by a break, so id holds the failed lookup. With both views missing, iv_open is
    // named and tv_file_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
