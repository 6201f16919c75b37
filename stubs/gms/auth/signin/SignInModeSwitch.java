// Stand-in for the switch table that GoogleFitHistory uses to pick a sign-in intent (an inlined
// play-services-auth internal; the library is not served): index signInMode() - 1 gives 1 for the
// fallback sign-in, 2 for Play services sign-in, 3 for "no implementation".
package gms.auth.signin;

public final class SignInModeSwitch {
    public static final int[] modes = {1, 2, 3};

    private SignInModeSwitch() {
    }
}
