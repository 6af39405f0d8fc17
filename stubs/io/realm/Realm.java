// Stand-in for Realm (io.realm:realm-android-library): its AAR carries only Android native
// libraries, which a JVM host cannot load. The app only starts it; its models live in memory.
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext();
    }
}
