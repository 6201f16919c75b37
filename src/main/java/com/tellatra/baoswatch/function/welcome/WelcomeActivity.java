/*
 * Routes each launch: it gives TODAY_TYPE a value when none is stored, then opens the privacy
 * policy screen while IS_FIRST is true or unset, and the main screen otherwise.
 */
package com.tellatra.baoswatch.function.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DeviceUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WelcomeActivity extends AppCompatActivity {


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    // Only the first launch seeds TODAY_TYPE, so the style chosen in DisplaySetActivity is kept.
    if (!PreferenceStore.instance.getPrefs().contains("TODAY_TYPE")) {
    PreferenceStore.instance.write("TODAY_TYPE", 0);
    // Gives 2 only when the app's package name equals one fixed name, else 0; this write replaces
    // the 0 just above.
    PreferenceStore.instance.write("TODAY_TYPE", Intrinsics.areEqual(DeviceUtils.getAppPackageName(AppApplciation.getAppContext()), "com.kstwatch.smartsfit") ? 2 : 0);
    }
    final Intent intent = PreferenceStore.instance.getBoolean("IS_FIRST", true) ? new Intent(this, PrivacyPolicyActivity.class) : new Intent(this, MainActivity.class);
    startActivity(intent);
    // Removes this screen from the back stack, so Back from the next screen does not return here.
    finish();
  }
}
