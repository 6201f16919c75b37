/*
 * Runnable bound to a settings fragment that first runs a supplied cleanup action and then sends
 * the fragment back to the welcome screen.
 */
package app.settings;

import com.tellatra.baoswatch.function.main.settings.SettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClearAndRefreshTask implements Runnable {
	public final Function0<Unit> clean;
	public final SettingsFragment fragment;

	public ClearAndRefreshTask(Function0<Unit> function0, SettingsFragment settingsFragment) {
		this.clean = function0;
		this.fragment = settingsFragment;
	}

	@Override // java.lang.Runnable
	public final void run() {
		Function0<Unit> function0 = this.clean;
		SettingsFragment settingsFragment = this.fragment;
		// Both captured values are checked before use, so a null action or a null fragment throws
		// here and neither step runs.
		Intrinsics.checkNotNullParameter(function0, "$clean");
		Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
		function0.invoke();
		settingsFragment.exitToWelcome();
	}
}
