/*
 * Connects a ProfileIntroActivity to its layout: the constructor finds the view pager, the page
 * indicator and the next button, and stores them in the activity's fields. Clicks on the next
 * button call the activity's no-argument onViewClicked. unbind clears the indicator and button
 * fields and detaches the listener, and it throws on a second call.
 */
package co.pelrivan.profile.features.intro;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.rd.PageIndicatorView;

public class ProfileIntroActivity_ViewBinding implements Unbinder {
  private ProfileIntroActivity target;

  /**
   * Holds the next button so unbind can remove its click listener.
   */
  private View viewNext;

  @UiThread
  public ProfileIntroActivity_ViewBinding(final ProfileIntroActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicator'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    // Found untyped and then cast, because the button is both the nextButton field and the click
    // source.
    target.nextButton = Utils.castView(view, R.id.btnNext, "field 'nextButton'", AppCompatButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is dropped, because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileIntroActivity target = this.target;
    // After the first unbind target is null, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageIndicator = null;
    target.nextButton = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
