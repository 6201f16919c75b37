/*
 * Static guards that throw when a caller's condition fails, plus two sign-in helpers. Each guard
 * turns its message object into the exception text with String.valueOf. checkNotNull and
 * checkNotEmpty return their argument, so a check can sit inside an assignment, and toScopeArray
 * reuses checkNotNull before converting.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * The app's merged helpers. The Google Fit ones (GoogleFitHistory, CommonHelpers): argument and
 * state checks in the style of GMS Preconditions, the last signed-in Google account, and a scope
 * list as an array.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" instead of failing a second
            // time.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Returns the same reference, so a caller can write field = checkNotNull(x, "...").
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static String checkNotEmpty(String value) {
        return checkNotEmpty(value, "Given String is empty or null");
    }

    public static String checkNotEmpty(String value, Object message) {
        // TextUtils.isEmpty is true for both null and "", so either one throws
        // IllegalArgumentException, not NullPointerException.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }

    /**
     * Gives null when no account has signed in on this device.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    public static Scope[] toScopeArray(List<Scope> scopes) {
        checkNotNull(scopes, "scopes can't be null.");
        // A zero-length array lets toArray allocate one of the list's exact size; an empty list
        // gives an empty array.
        return scopes.toArray(new Scope[0]);
    }
}
