/*
 * Inflates the activity_mcq_how_to layout and binds a submit button, two LinearLayout sections, a
 * title text view and the included toolbar into final fields. inflate builds the tree and calls
 * bind, which looks up five ids in order, wraps the toolbar view in a ToolbarBinding, and throws
 * naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

/**
 * Binding for activity_mcq_how_to. Both howToLayout and howToSelfPaceLayout are required, so the layout
 * must contain both ids or bind throws.
 */
public final class McqHowToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final LinearLayout howToLayout;

  @NonNull
  public final LinearLayout howToSelfPaceLayout;

  /**
   * toolbar is the nested ToolbarBinding built from the view with id toolbar, not that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView titleText;

  private McqHowToBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton submitButton,
      @NonNull LinearLayout howToLayout, @NonNull LinearLayout howToSelfPaceLayout,
      @NonNull ToolbarBinding toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.howToLayout = howToLayout;
    this.howToSelfPaceLayout = howToSelfPaceLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McqHowToBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McqHowToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_mcq_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McqHowToBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.ly_how_to;
      LinearLayout howToLayout = ViewBindings.findChildViewById(rootView, id);
      if (howToLayout == null) {
        break missingId;
      }

      id = R.id.ly_how_to_self_pace;
      LinearLayout howToSelfPaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (howToSelfPaceLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built right after the toolbar view is found, so ToolbarBinding.bind runs before txt_title
      // is searched.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a wrong root type gives
      // ClassCastException, not the missing-id error.
      return new McqHowToBinding((LinearLayout) rootView, submitButton, howToLayout, howToSelfPaceLayout,
          binding_toolbar, titleText);
    }
    // id names the failed lookup. A layout lacking ly_how_to reports that id and never searches
    // ly_how_to_self_pace, the toolbar or txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
