/*
 * Gives typed access to the activity_change_device layout's root and its one switch button. It can
 * inflate the layout or wrap a view already inflated, and bind throws if the button is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.pelrivan.androidqa.R;

/**
 * Binding for activity_change_device.
 */
public final class ChangeDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton switchButton;

  private ChangeDeviceBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton switchButton) {
    this.rootView = rootView;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; when attachToParent is set,
    // the view is added to parent afterwards.
    View root = inflater.inflate(R.layout.activity_change_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits with id set to the missing view, and the exception carries that
    // view's resource name.
    missingId: {
      id = R.id.btn_switch;
      AppCompatButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws.
      return new ChangeDeviceBinding((LinearLayout) rootView, switchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
