/*
 * Receives sync progress as a position and length, and only logs them.
 */
package com.tellatra.baoswatch.function.main

import app.callback2.IntCallback
import app.util.AppLogger

class SynchProgressTracker : IntCallback {
	override fun onIntsReceived(position: Int, length: Int) {
		AppLogger.info( "onChange: position = $position, length = $length" )

	}
}
