package app.shake;

/**
 * 摇一摇监听器接口
 */
public interface ShakeListener {
    /**
     * 当检测到摇一摇时调用
     */
    void onShake();
}
