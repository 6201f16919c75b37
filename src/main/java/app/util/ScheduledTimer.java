/*
 * Runs one Task after a delay, once or repeatedly, on its own java.util.Timer thread. Starting a
 * new schedule cancels the previous one, so each instance keeps only its latest schedule.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledTimer {
    public Timer timer;
    public TimerTask timerTask;

    /**
     * 周期性执行指定任务
     * @param task 任务
     * @param delay 延迟执行时间 毫秒
     * @param period 间隔执行时间 毫秒
     */
    public void scheduleRepeating(long delay, long period, final Task task){
        cancel();

        synchronized(this) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            };
            // schedule uses fixed delay, so each run is timed from when the previous run actually
            // started.
            timer.schedule(timerTask, delay, period);
        }
    }

    /**
     * 执行一次任务
     * @param task 任务
     * @param delay 延迟执行时间 毫秒
     */
    public void scheduleOnce(long delay, final Task task) {
        cancel();

        synchronized(this) {
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    // Cancelling first clears both fields and lets the timer thread end once this
                    // run finishes. Timer allows cancel from inside its own task.
                    ScheduledTimer.this.cancel();
                    task.run();
                }
            };
            timer.schedule(timerTask, delay);
        }
    }

    /**
     * 取消所有任务
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public interface Task {
        void run();
    }
}
