package co.pelrivan.androidqa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The part of a phone's work that Robolectric leaves to the tests and the start command: it creates
 * the providers that the manifest names when the app's process starts, and destroys a screen that
 * finished itself once the next step moves on.
 */
public final class Host {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Host() {}

    /** The app's process starts: every provider of the manifest is created, and no screen is open yet. */
    public static void start(Context app) throws Exception {
        screens.clear();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo p : providers)
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
    }

    /** A screen started from its intent and shown, its window given the focus. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        screens.add(controller);
        return controller.get();
    }

    /** The app's process ends: every screen still open is destroyed. */
    public static void stop() {
        for (ActivityController<?> screen : screens) screen.close();
        screens.clear();
    }

    /** Each open screen that finished itself goes to DESTROYED, as a phone destroys it. */
    public static void destroyFinished() {
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.close();
                i.remove();
            }
        }
    }

    /** Where the view lies on its window, once laid out. */
    public static Rect onWindow(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger taps the view's centre on its window: the tap reaches whatever lies on top there, as on a phone. */
    public static void tap(View view) {
        Rect at = onWindow(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
