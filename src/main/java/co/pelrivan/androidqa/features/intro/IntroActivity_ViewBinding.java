/*
 * Fills an IntroActivity's pager, page indicator and submit button fields from the source view.
 * Debounced taps on the submit button are sent to the activity's onViewClicked.
 */
package co.pelrivan.androidqa.features.intro;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.rd.PageIndicatorView;

public class IntroActivity_ViewBinding implements Unbinder {
    @UiThread
    public IntroActivity_ViewBinding(final IntroActivity target, View source) {
        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
        // One lookup serves both the btnSubmit field and its listener. A missing btn_submit view
        // throws an IllegalStateException whose message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
