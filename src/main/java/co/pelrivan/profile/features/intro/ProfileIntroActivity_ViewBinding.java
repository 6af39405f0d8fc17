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

/**
 * Binds the intro pager, its page indicator and the next button. All three are required.
 */
public class ProfileIntroActivity_ViewBinding implements Unbinder {
  @UiThread
  public ProfileIntroActivity_ViewBinding(final ProfileIntroActivity target, View source) {
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no view argument, so other buttons routed here could not be told apart
        // from btnNext.
        target.onViewClicked();
      }
    });
  }
}
