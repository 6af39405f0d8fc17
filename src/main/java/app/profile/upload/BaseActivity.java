/*
 * Each profile screen supplies a layout id and an injection hook. onCreate sets the content view,
 * builds a profile injector component from the application's lookup, and passes an activity
 * subcomponent for this activity to the hook. The component is rebuilt on every onCreate, so a
 * recreated activity is injected again from scratch.
 */
package app.profile.upload;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.pelrivan.androidqa.PelrivanApplication;

import modules.ActivityModule;
import profile.injection.ActivityComponent;
import profile.injection.ProfileInjectorComponent;

/**
 * Base of the profile screens: sets the layout and injects the screen before its own onCreate body
 * runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; showToast uses it, so a toast shown before onCreate would
     * get a null context.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout is set first and injection follows, both inside this base onCreate.
        setContentView(getLayoutId());
        injectComponent(ProfileInjectorComponent.builder()
                .applicationComponent(PelrivanApplication.from(this).getLookup())
                .build()
                .createActivitySubcomponent(new ActivityModule(this)));
    }

    /**
     * Shows a short toast with the given text.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void injectComponent(ActivityComponent activityComponent);
}
