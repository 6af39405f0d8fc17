package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

/**
 * Binding for the section-time layout used as QuestionBinding's viewSectionTime. It offers only
 * bind(), which takes a view that is already part of an inflated tree.
 */
public final class SectionTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lySectionTime;

  @NonNull
  public final LinearLayout lyTimer;

  @NonNull
  public final TextView txtSectionNo;

  @NonNull
  public final TextView txtTimeLeft;

  @NonNull
  public final TextView txtTotalSection;

  private SectionTimeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lySectionTime,
      @NonNull LinearLayout lyTimer, @NonNull TextView txtSectionNo,
      @NonNull TextView txtTimeLeft, @NonNull TextView txtTotalSection) {
    this.rootView = rootView;
    this.lySectionTime = lySectionTime;
    this.lyTimer = lyTimer;
    this.txtSectionNo = txtSectionNo;
    this.txtTimeLeft = txtTimeLeft;
    this.txtTotalSection = txtTotalSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing id is reported. The root is lySectionTime because child
      // lookups never match the root itself.
      LinearLayout lySectionTime = (LinearLayout) rootView;

      // The id ly_section_time is exposed as the field lyTimer, so the id and field names
      // differ.
      id = R.id.ly_section_time;
      LinearLayout lyTimer = ViewBindings.findChildViewById(rootView, id);
      if (lyTimer == null) {
        break missingId;
      }

      id = R.id.txt_section_no;
      TextView txtSectionNo = ViewBindings.findChildViewById(rootView, id);
      if (txtSectionNo == null) {
        break missingId;
      }

      id = R.id.txt_time_left;
      TextView txtTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeLeft == null) {
        break missingId;
      }

      id = R.id.txt_total_section;
      TextView txtTotalSection = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalSection == null) {
        break missingId;
      }

      return new SectionTimeBinding((LinearLayout) rootView, lySectionTime, lyTimer, txtSectionNo,
          txtTimeLeft, txtTotalSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
