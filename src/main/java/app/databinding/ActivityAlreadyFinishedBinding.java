/*
 * Holds typed references to the views of the activity_already_finished layout. inflate builds the
 * view tree and hands its root to bind, which looks up each required child by id and throws as
 * soon as one is absent. Callers use getRoot as the content view and the public fields to fill in
 * the image, the two texts and the button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.pelrivan.androidqa.R;

/**
 * Binding for activity_already_finished.
 */
public final class ActivityAlreadyFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button button;

  private ActivityAlreadyFinishedBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView greeting, @NonNull TextView description, @NonNull Button button) {
    this.rootView = rootView;
    this.image = image;
    this.greeting = greeting;
    this.description = description;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlreadyFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlreadyFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that root is the inflated view itself; attaching
    // through inflate would return the parent, and bind would then search the wrong tree.
    // Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_already_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlreadyFinishedBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first required view
    // that was not found, and the exception reports that resource name; views after it are not
    // looked up.
    missingId: {
      id = R.id.img_finished;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView greeting = ViewBindings.findChildViewById(rootView, id);
      if (greeting == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root fails here with
      // ClassCastException.
      return new ActivityAlreadyFinishedBinding((LinearLayout) rootView, image, greeting, description, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
