package app.util;

import android.content.Context;

/** Holds the application context for code that has none at hand; set once by {@link #init}. */
public final class ContextUtils {

    private static Context context;

    private ContextUtils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Prefers the application context, so a passed activity is not kept. A null ctx
            // changes nothing.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
