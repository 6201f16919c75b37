/*
 * Forwards Aria's download callbacks to the AGPSActivity received through setListener. A finished
 * task passes its file path to onAgpsDownloaded; a failure is logged and then reported through
 * onAgpsDownloadFailed.
 */
package com.tellatra.baoswatch.function.agps

import app.util.AppLogger

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Aria download callbacks for [AGPSActivity] (the class Aria looks up for a registered activity).
 */
class `AGPSActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private lateinit var activity: AGPSActivity

    override fun onTaskComplete(task: DownloadTask) {
        activity.onAgpsDownloaded(task.filePath)
    }

    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        AppLogger.log("AGPS download failed  $e")
        activity.onAgpsDownloadFailed()
    }

    override fun setListener(listener: Any?) {
        // Must run before any callback, because reading the lateinit activity earlier throws. A
        // listener that is not an AGPSActivity fails this cast.
        activity = listener as AGPSActivity
    }
}
