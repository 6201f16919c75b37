/*
 * Single-method callback that receives two byte values per call.
 */
package app.callback2;

/**
 * 用于两个字节的回调。
 */
public abstract interface ByteCallback {
    public abstract void onBytesReceived(byte first, byte second);
}
