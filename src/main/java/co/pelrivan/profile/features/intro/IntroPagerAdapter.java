/*
 * Supplies the three pages of the profile intro pager. Each page is a LayoutFragment built from a
 * fixed layout, and getItemCount limits positions to 0, 1 and 2.
 */
package co.pelrivan.profile.features.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import co.pelrivan.androidqa.R;

import app.fragments.LayoutFragment;

class IntroPagerAdapter extends FragmentStateAdapter {
  public IntroPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
    super(fragmentActivity);
  }

  @NonNull @Override public Fragment createFragment(int position) {
    switch (position){
      case 0 : return LayoutFragment.withLayoutRes(R.layout.profile_intro_first_fragment);
      case 1 : return LayoutFragment.withLayoutRes(R.layout.profile_intro_second_fragment);
      // Any position other than 0 or 1 gets the third layout. ViewPager2 asks only for positions
      // below getItemCount, so in practice this branch serves position 2.
      default : return LayoutFragment.withLayoutRes(R.layout.profile_intro_third_fragment);
    }
  }

  @Override public int getItemCount() {
    return 3;
  }
}
