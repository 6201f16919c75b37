/*
 * Counts shakes spaced no more than 3000 ms apart and passes each new total to the listener, if
 * one is set.
 */
package app.shake;

public final class ShakeCounter implements ShakeListener {
    // 上次摇动时间
    public long lastTime;
    // 上上次摇动时间
    public long preTime;
    // 连续摇动次数
    public int count;
    // 连续摇动监听器
    public CountListener listener;

    @Override
    public void onShake() {
        preTime = lastTime;
        lastTime = System.currentTimeMillis();
        // 只记录与前一次摇动间隔不超过3秒的摇动
        if (lastTime - preTime <= 3000) {
            count++;
            if (listener != null) {
                listener.onCount(count);
            }
        }
    }
}
