/*
 * Binds the activity_queue layout, whose root is a ScrollView, to a retry button, an image and
 * three text views. Both inflate overloads end in bind, which checks the five ids in a fixed order
 * and throws a NullPointerException naming the first one absent. It holds no included sub-binding,
 * so all its lookups happen in this one method.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class QueueBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it with its ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatImageView imgQueue;

  @NonNull
  public final TextView timeEstimated;

  @NonNull
  public final TextView tvDescQueue;

  @NonNull
  public final TextView txtCurrentPosition;

  private QueueBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnRetry,
      @NonNull AppCompatImageView imgQueue, @NonNull TextView timeEstimated,
      @NonNull TextView tvDescQueue, @NonNull TextView txtCurrentPosition) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.imgQueue = imgQueue;
    this.timeEstimated = timeEstimated;
    this.tvDescQueue = tvDescQueue;
    this.txtCurrentPosition = txtCurrentPosition;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root; attaching afterwards by hand
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.img_queue;
      AppCompatImageView imgQueue = ViewBindings.findChildViewById(rootView, id);
      if (imgQueue == null) {
        break missingId;
      }

      id = R.id.time_estimated;
      TextView timeEstimated = ViewBindings.findChildViewById(rootView, id);
      if (timeEstimated == null) {
        break missingId;
      }

      id = R.id.tv_desc_queue;
      TextView tvDescQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvDescQueue == null) {
        break missingId;
      }

      id = R.id.txt_current_position;
      TextView txtCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPosition == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups. A missing id is therefore reported
      // before a root that is not a ScrollView fails with ClassCastException.
      return new QueueBinding((ScrollView) rootView, btnRetry, imgQueue, timeEstimated, tvDescQueue,
          txtCurrentPosition);
    }
    // For example, with btn_retry absent the first check breaks out, id still equals
    // R.id.btn_retry, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
