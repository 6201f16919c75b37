// Stand-in for the Fitness History API handle that GoogleFitHistory reads before building a
// FitHistoryClient (an inlined play-services-fitness internal; the library is not served).
package gms.fitness;

public final class FitnessApi {
    /** The API's client id, as the library registers it. */
    public static final int apiCode = 1;

    private FitnessApi() {
    }
}
