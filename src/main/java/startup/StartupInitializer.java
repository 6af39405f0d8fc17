package startup;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * What the app sets up before anything reads its stored values: the Hawk store that the session,
 * the logs and the version values live in.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Context context, int mode) {
        Hawk.init(context).build();
    }
}
