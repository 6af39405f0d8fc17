/*
 * Wraps the views of the activity_mcq_info layout so callers reach each one through a typed final
 * field instead of repeated id lookups. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up every required child by id in a fixed order, binds three included
 * sub-layouts through their own bind methods, and passes everything to the private constructor. A
 * missing id stops binding at the first absent view and throws a NullPointerException naming it,
 * so a returned binding has every field set. Fields are written once in the constructor and never
 * reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class McqInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it, and rootLayout refers to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnStart;

  /**
   * Holds the view with id card_estimate. Constructor parameters follow the layout ids while most
   * field names differ, so the id-to-field mapping is set only by the constructor's assignments.
   */
  @NonNull
  public final CardView cardEstimation;

  /**
   * Holds the view with id card_max_time.
   */
  @NonNull
  public final CardView cardDuration;

  /**
   * Holds the view with id card_title.
   */
  @NonNull
  public final CardView cardQuestions;

  /**
   * Holds the view with id img_icon.
   */
  @NonNull
  public final AppCompatImageView ivQuestionType;

  /**
   * Holds iv_tooltip_estimate; ivInfoMax below holds iv_tooltip_estimate_max.
   */
  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivInfoMax;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Holds the view with id ly_continue.
   */
  @NonNull
  public final LinearLayout timerLayout;

  /**
   * Holds ly_estimate_time; layoutDuration below holds ly_estimate_time_max.
   */
  @NonNull
  public final LinearLayout layoutEstimation;

  @NonNull
  public final LinearLayout layoutDuration;

  /**
   * Same object as the root. bind casts the root instead of searching for it, since child lookups
   * never match the root itself.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Holds txt_continue_info; tvTimeLeft below holds txt_continue_info_time.
   */
  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final TextView tvTimeLeft;

  /**
   * The eight fields from here to tvDurationMinutesUnit hold, in Estimation/Duration pairs,
   * txt_hour/txt_hour_max, txt_hours_info/txt_hours_info_max, txt_minute/txt_minute_max and
   * txt_minutes_info/txt_minutes_info_max. The Estimation member of each pair takes the id without
   * the _max suffix.
   */
  @NonNull
  public final TextView tvEstimationValue;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvEstimationUnit;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final TextView tvEstimationMinutes;

  @NonNull
  public final TextView tvDurationMinutes;

  @NonNull
  public final TextView tvEstimationMinutesUnit;

  @NonNull
  public final TextView tvDurationMinutesUnit;

  /**
   * Holds txt_time_title; the next field keeps the id-derived name txtTimeTitleMax.
   */
  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView txtTimeTitleMax;

  /**
   * Holds txt_total_question; tvQuestionInfo below holds txt_total_question_info.
   */
  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvQuestionInfo;

  /**
   * Binding for the included view_app_bar layout, built by AppBarBinding.bind while this class's
   * bind runs.
   */
  @NonNull
  public final AppBarBinding appBar;

  /**
   * Binding for the included view_welcome layout, built by WelcomeBinding.bind.
   */
  @NonNull
  public final WelcomeBinding welcome;

  /**
   * Built from the view with id view_welcome_video, not from an id matching this field's name.
   */
  @NonNull
  public final BranoTecBinding branoTec;

  /**
   * Called only from bind, after every lookup has succeeded. Arguments arrive in bind's lookup
   * order and are stored without further checks.
   */
  private McqInfoBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnStart,
      @NonNull CardView cardEstimate, @NonNull CardView cardMaxTime, @NonNull CardView cardTitle,
      @NonNull AppCompatImageView imgIcon, @NonNull AppCompatImageView ivTooltipEstimate,
      @NonNull AppCompatImageView ivTooltipEstimateMax, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout lyContinue, @NonNull LinearLayout lyEstimateTime,
      @NonNull LinearLayout lyEstimateTimeMax, @NonNull RelativeLayout rootLayout,
      @NonNull TextView txtContinueInfo, @NonNull TextView txtContinueInfoTime,
      @NonNull TextView txtHour, @NonNull TextView txtHourMax, @NonNull TextView txtHoursInfo,
      @NonNull TextView txtHoursInfoMax, @NonNull TextView txtMinute, @NonNull TextView txtMinuteMax,
      @NonNull TextView txtMinutesInfo, @NonNull TextView txtMinutesInfoMax,
      @NonNull TextView txtTimeTitle, @NonNull TextView txtTimeTitleMax,
      @NonNull TextView txtTotalQuestion, @NonNull TextView txtTotalQuestionInfo,
      @NonNull AppBarBinding appBar, @NonNull WelcomeBinding viewWelcome,
      @NonNull BranoTecBinding viewBranoTec) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.cardEstimation = cardEstimate;
    this.cardDuration = cardMaxTime;
    this.cardQuestions = cardTitle;
    this.ivQuestionType = imgIcon;
    this.ivInfo = ivTooltipEstimate;
    this.ivInfoMax = ivTooltipEstimateMax;
    this.llBottom = llBottom;
    this.timerLayout = lyContinue;
    this.layoutEstimation = lyEstimateTime;
    this.layoutDuration = lyEstimateTimeMax;
    this.rootLayout = rootLayout;
    this.tvQuestionNumber = txtContinueInfo;
    this.tvTimeLeft = txtContinueInfoTime;
    this.tvEstimationValue = txtHour;
    this.tvDurationValue = txtHourMax;
    this.tvEstimationUnit = txtHoursInfo;
    this.tvDurationUnit = txtHoursInfoMax;
    this.tvEstimationMinutes = txtMinute;
    this.tvDurationMinutes = txtMinuteMax;
    this.tvEstimationMinutesUnit = txtMinutesInfo;
    this.tvDurationMinutesUnit = txtMinutesInfoMax;
    this.tvTimeLabel = txtTimeTitle;
    this.txtTimeTitleMax = txtTimeTitleMax;
    this.tvQuestionCount = txtTotalQuestion;
    this.tvQuestionInfo = txtTotalQuestionInfo;
    this.appBar = appBar;
    this.welcome = viewWelcome;
    this.branoTec = viewBranoTec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, the same instance as rootLayout.
    return rootView;
  }

  @NonNull
  public static McqInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McqInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent,
    // which is what bind needs. Attaching is then done by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_mcq_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McqInfoBinding bind(@NonNull View rootView) {
    // id always holds the most recent id looked up, so after a break it names the view that was
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the return and falling through to
    // the error path below.
    missingId: {
      id = R.id.btn_start;
      // findChildViewById searches the descendants of rootView and yields null when no view has
      // the id. Its generic result is cast at this assignment, so a view of another class under
      // the id fails with ClassCastException.
      AppCompatButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.card_estimate;
      CardView cardEstimate = ViewBindings.findChildViewById(rootView, id);
      if (cardEstimate == null) {
        break missingId;
      }

      id = R.id.card_max_time;
      CardView cardMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (cardMaxTime == null) {
        break missingId;
      }

      id = R.id.card_title;
      CardView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.img_icon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.iv_tooltip_estimate;
      AppCompatImageView ivTooltipEstimate = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltipEstimate == null) {
        break missingId;
      }

      id = R.id.iv_tooltip_estimate_max;
      AppCompatImageView ivTooltipEstimateMax = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltipEstimateMax == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ly_continue;
      LinearLayout lyContinue = ViewBindings.findChildViewById(rootView, id);
      if (lyContinue == null) {
        break missingId;
      }

      id = R.id.ly_estimate_time;
      LinearLayout lyEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (lyEstimateTime == null) {
        break missingId;
      }

      id = R.id.ly_estimate_time_max;
      LinearLayout lyEstimateTimeMax = ViewBindings.findChildViewById(rootView, id);
      if (lyEstimateTimeMax == null) {
        break missingId;
      }

      // This cast comes after the first eleven lookups. A missing earlier id is therefore reported
      // before a root of the wrong type raises ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.txt_continue_info;
      TextView txtContinueInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtContinueInfo == null) {
        break missingId;
      }

      id = R.id.txt_continue_info_time;
      TextView txtContinueInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (txtContinueInfoTime == null) {
        break missingId;
      }

      id = R.id.txt_hour;
      TextView txtHour = ViewBindings.findChildViewById(rootView, id);
      if (txtHour == null) {
        break missingId;
      }

      id = R.id.txt_hour_max;
      TextView txtHourMax = ViewBindings.findChildViewById(rootView, id);
      if (txtHourMax == null) {
        break missingId;
      }

      id = R.id.txt_hours_info;
      TextView txtHoursInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtHoursInfo == null) {
        break missingId;
      }

      id = R.id.txt_hours_info_max;
      TextView txtHoursInfoMax = ViewBindings.findChildViewById(rootView, id);
      if (txtHoursInfoMax == null) {
        break missingId;
      }

      id = R.id.txt_minute;
      TextView txtMinute = ViewBindings.findChildViewById(rootView, id);
      if (txtMinute == null) {
        break missingId;
      }

      id = R.id.txt_minute_max;
      TextView txtMinuteMax = ViewBindings.findChildViewById(rootView, id);
      if (txtMinuteMax == null) {
        break missingId;
      }

      id = R.id.txt_minutes_info;
      TextView txtMinutesInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutesInfo == null) {
        break missingId;
      }

      id = R.id.txt_minutes_info_max;
      TextView txtMinutesInfoMax = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutesInfoMax == null) {
        break missingId;
      }

      id = R.id.txt_time_title;
      TextView txtTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeTitle == null) {
        break missingId;
      }

      id = R.id.txt_time_title_max;
      TextView txtTimeTitleMax = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeTitleMax == null) {
        break missingId;
      }

      id = R.id.txt_total_question;
      TextView txtTotalQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalQuestion == null) {
        break missingId;
      }

      id = R.id.txt_total_question_info;
      TextView txtTotalQuestionInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalQuestionInfo == null) {
        break missingId;
      }

      id = R.id.view_app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // AppBarBinding.bind runs its own lookups here, so a view missing inside the app bar layout
      // surfaces from this call and not as view_app_bar.
      AppBarBinding binding_viewAppBar = AppBarBinding.bind(appBar);

      id = R.id.view_welcome;
      View viewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (viewWelcome == null) {
        break missingId;
      }
      WelcomeBinding binding_viewWelcome = WelcomeBinding.bind(viewWelcome);

      id = R.id.view_welcome_video;
      // Found under view_welcome_video yet wrapped by BranoTecBinding.
      View viewBranoTec = ViewBindings.findChildViewById(rootView, id);
      if (viewBranoTec == null) {
        break missingId;
      }
      BranoTecBinding binding_viewBranoTec = BranoTecBinding.bind(viewBranoTec);

      // Reached only when all 28 lookups succeeded. rootView is cast again here and also passed as
      // rootLayout, so both fields hold the same view.
      return new McqInfoBinding((RelativeLayout) rootView, btnStart, cardEstimate, cardMaxTime,
          cardTitle, imgIcon, ivTooltipEstimate, ivTooltipEstimateMax, llBottom, lyContinue,
          lyEstimateTime, lyEstimateTimeMax, rootLayout, txtContinueInfo, txtContinueInfoTime,
          txtHour, txtHourMax, txtHoursInfo, txtHoursInfoMax, txtMinute, txtMinuteMax,
          txtMinutesInfo, txtMinutesInfoMax, txtTimeTitle, txtTimeTitleMax, txtTotalQuestion,
          txtTotalQuestionInfo, binding_viewAppBar, binding_viewWelcome, binding_viewBranoTec);
    }
    // Turns the failing integer id into its resource name in package:type/entry form. For example,
    // a missing btn_start yields a message ending in id/btn_start.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and the inflate methods need no throws clause. Only the
    // first missing view in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
