package io.realm;

import android.content.Context;

/**
 * Stand-in for Realm's entry point. The data lives in memory and in Hawk, so init only records
 * that Realm was set up.
 */
public class Realm {

    private static Context context;

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
