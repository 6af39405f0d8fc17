// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): it needs an
// initialised FirebaseApp and Google services. Here reports go to the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "non-fatal for user " + userId, throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
