/*
 * Click handler for a settings fragment that opens ConnectActivity, using the fragment's host
 * activity as the launching context.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectClickListener implements View.OnClickListener {
	public final SettingsFragment fragment;

	public ConnectClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		SettingsFragment settingsFragment = this.fragment;
		// Throws if the listener was built with a null fragment, before any activity is started.
		Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
		settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), ConnectActivity.class));
	}
}
