package app.shake;

/**
 * Receives the running total of shakes that each came within three seconds of the one before.
 */
public interface CountListener {
    /**
     * 当检测到连续摇一摇时调用
     * @param count 当前连续摇一摇次数
     */
    void onCount(int count);
}
