/*
 * Single-method callback that receives two int values per call.
 */
package app.callback2;

/**
 * 用于两个整数的回调。
 */
public abstract interface IntCallback {
    public abstract void onIntsReceived(int first, int second);
}
