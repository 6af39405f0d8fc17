/*
 * Shows a three-page intro with a page indicator and one button that steps through the pages, then
 * closes the screen after the last one. onCreate finds the views, installs the IntroPagerAdapter
 * and registers a page-change callback. The callback keeps the indicator and the button label in
 * step with the selected page, while onNextClick moves the pager forward. Both compare the current
 * item with adapter.getItemCount() - 1, so the adapter must be assigned before either can run.
 */
package co.pelrivan.profile.features.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import co.pelrivan.androidqa.R;

import com.google.android.material.button.MaterialButton;
import com.rd.PageIndicatorView;

import app.util.KeyboardUtils;

import common.LoginComponent;

import javax.inject.Inject;

import app.profile.upload.BaseActivity;

import profile.injection.ActivityComponent;

public class ProfileIntroActivity extends BaseActivity {

  @Inject
  LoginComponent presenter;

  private ViewPager2 viewPager;
  private PageIndicatorView pageIndicator;
  private MaterialButton nextButton;
  private IntroPagerAdapter adapter;

  private void onNextClick(View view) {
    KeyboardUtils.disableTemporarily(view);

    // With three pages a click moves page 0 to 1 and page 1 to 2. A click on page 2 finishes the
    // activity instead.
    if (viewPager.getCurrentItem() < adapter.getItemCount() - 1) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    } else {
      finish();
    }
  }

  /**
   * Starts the intro with no extras, since the screen reads nothing from its intent.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, ProfileIntroActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.profile_intro_activity;
  }

  @Override protected void injectComponent(ActivityComponent activityComponent) {
    activityComponent.inject(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sends the launch intent through onNewIntent, the same path a later intent would take.
    onNewIntent(getIntent());

    viewPager = findViewById(R.id.viewPager);
    pageIndicator = findViewById(R.id.pageIndicatorView);

    nextButton = findViewById(R.id.btnNext);
    nextButton.setOnClickListener(this::onNextClick);

    adapter = new IntroPagerAdapter(this);
    // Clears the first-login flag on every creation, so the dashboard opens the intro only once.
    presenter.setFirstLogin(false);
    viewPager.setAdapter(adapter);
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Fires for swipes as well as for button clicks, so the last page shows the see-my-profile
      // label however it was reached.
      @Override public void onPageSelected(int position) {
        pageIndicator.setSelection(position);

        if (viewPager.getCurrentItem() < adapter.getItemCount() - 1) {
          nextButton.setText(R.string.next);
        } else {
          nextButton.setText(R.string.see_my_profile);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }
}
