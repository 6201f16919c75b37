package app.fitness;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.PreferenceStore;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import gms.fitness.FitHistoryClient;

/** With Google Fit switched on, a heart rate synced from the watch goes to Fit. */
@RunWith(RobolectricTestRunner.class)
public class FitHeartRateTest {
    @Test
    public void aSyncedHeartRateGoesToFit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The account holds only the heart-rate scope, so this test covers that one write alone.
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(new GoogleSignInAccount("walker@example.com",
                Collections.singletonList(new Scope(DataType.TYPE_HEART_RATE_BPM.getScope(1)))), null);
        PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", true);   // the Me tab's switch

        WatchBench.phoneReady();
        // The sample is dated one hour back, 3 600 000 ms before now, at 77 bpm.
        StandInWatch watch = new StandInWatch("Stand-in F2", "C0:11:22:33:44:AD").withHeartRate(new Date(System.currentTimeMillis() - 3_600_000), 77);
        WatchBench.bind(watch, new WatchRadio(watch));
        assertTrue("no heart rate reached Fit", WatchBench.until(() -> {
            for (DataPoint point : FitHistoryClient.storedPoints()) {
                // Types are compared by name. 77 is exact as a float, so == on the value doesn't
                // depend on rounding.
                if (point.getDataType().getName().equals(DataType.TYPE_HEART_RATE_BPM.getName())
                        && point.getValue(Field.FIELD_BPM).asFloat() == 77f) {
                    return true;
                }
            }
            return false;
        }, 15_000));
    }
}
