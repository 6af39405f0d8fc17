/*
 * Base dialog fragment that injects its subclasses from a dependency graph kept alive across
 * configuration changes. On creation each instance takes a numeric id, either new or restored from
 * saved state, and uses it to find or build a component factory in a static cache. It then injects
 * the subclass and lets it set up views. On destroy the cache entry is dropped only when the
 * activity is really going away, so a rotated fragment finds the same factory through the id it
 * saved.
 */
package app.profile.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.DialogFragment;

import co.pelrivan.androidqa.PelrivanApplication;

import co.pelrivan.androidqa.R;

import profile.injection.FragmentComponent;
import profile.injection.ProfileInjectorComponent;
import profile.injection.ProfileSubcomponentFactory;

import modules.FragmentModule;

import app.profile.helper.AlertDialogs;

import logging.ErrorLogger;

import co.pelrivan.androidqa.widget.AnimatedDialog;

import app.interview3.LoadingView;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseProfileDialogFragment extends DialogFragment implements LoadingView {

    /**
     * Shared by every instance of every subclass and keyed by fragment id; an entry stays until
     * its fragment is destroyed outside a configuration change.
     */
    private static final LongSparseArray<ProfileSubcomponentFactory> componentCache = new LongSparseArray<>();
    /**
     * Process-wide source of new ids, starting at 0; getAndIncrement gives each fresh fragment a
     * distinct key even across threads.
     */
    private static final AtomicLong idCounter = new AtomicLong();
    private long fragmentId;

    protected AnimatedDialog loadingDialog;
    protected Context hostContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onCreateDialog and showProgress, which build dialogs with this activity
        // context.
        hostContext = getActivity();

        long id;

        // A restored fragment reuses its old key: a fragment with id 3 saves 3 when rotated, and
        // its replacement reads 3 and finds the cached factory. After process death the static
        // cache is empty, so a new factory is built under the restored id.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("KEY_FRAGMENT_ID");
        } else {
            id = idCounter.getAndIncrement();
        }

        fragmentId = id;

        // Components are cached per fragment id so they survive configuration changes
        ProfileSubcomponentFactory factory = componentCache.get(id);
        if (factory == null) {
            ErrorLogger.info("Creating new ProfileConfigPersistentComponent id=%d", fragmentId);
            factory =
                    ProfileInjectorComponent.
                            builder().
                            applicationComponent(PelrivanApplication.from(getActivity()).getLookup()).
                            build();

            componentCache.put(fragmentId, factory);
        } else {
            ErrorLogger.info("Reusing ProfileConfigPersistentComponent id=%d", fragmentId);
        }

        // Injection runs before initViews so subclasses can use injected fields while setting up
        // their views.
        injectComponent(factory.fragmentComponent(new FragmentModule(this)));
        initViews();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wraps a fresh inflation of the subclass layout in an AlertDialog themed with the
        // AppCompat dialog overlay; relies on hostContext, which onCreate has already set.
        View v = getLayoutInflater().inflate(getLayoutId(), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext, R.style.ThemeOverlay_AppCompat_Dialog);
        builder.setView(v);

        return builder.create();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), null);

        // Only when shown as a dialog: the window gets a transparent background and no title, and
        // the user can't dismiss it by cancelling.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setCancelable(false);
        }

        return v;
    }


    @Override
    public void onDestroy() {
        // During a configuration change the factory stays cached for the recreated fragment, which
        // reaches it through the id saved in onSaveInstanceState.
        if (!getActivity().isChangingConfigurations()){
            ErrorLogger.info("Clearing ConfigPersistentComponent id=%d", fragmentId);
            componentCache.remove(fragmentId);
        }

        releaseViews();

        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void showProgress(boolean show) {
        // The loading dialog is created lazily and reused by later show calls; hiding drops the
        // reference, so the next show builds a new one.
        if (show) {
            if(loadingDialog == null)
                loadingDialog = AlertDialogs.createLoadingDialog(hostContext);

            loadingDialog.show();
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();

            loadingDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate reads, or restored fragments would get a fresh
        // factory.
        outState.putLong("KEY_FRAGMENT_ID", fragmentId);
    }

    /**
     * Called at the end of onCreate, after injection.
     */
    protected abstract void initViews();
    /**
     * Called from onDestroy before the loading dialog is dismissed.
     */
    protected abstract void releaseViews();
    protected abstract void injectComponent(FragmentComponent profileComponent);
    protected abstract int getLayoutId();
}
