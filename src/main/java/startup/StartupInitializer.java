package startup;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Sets up what the app needs before its first screen: the Hawk store that the SDK, the log cache
 * and the screens read and write.
 */
public class StartupInitializer {

    public static void init(Context context, int flags) {
        if (!Hawk.isBuilt()) {
            Hawk.init(context).build();
        }
    }
}
