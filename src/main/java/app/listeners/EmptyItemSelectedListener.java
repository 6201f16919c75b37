/*
 * Ignores every wheel selection, for a wheel that needs a listener but whose pick needs no
 * handling.
 */
package app.listeners;

import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

public final class EmptyItemSelectedListener implements OnItemSelectedListener {

	public EmptyItemSelectedListener() {
	}

	@Override
	public void onItemSelected(int index) {
	}
}
