package com.obvelio.fundo;

import android.util.Log;

/**
 * Entry to the FunDo SDK's native library: the server request paths, the keys of the server's
 * answers, the data-block compression and the image quantiser live in native code. The library
 * is not part of this source tree; when it cannot be loaded, every call fails with
 * UnsatisfiedLinkError, which callers already catch as an error of the request they were making.
 */
public final class Jni {

    private static final String TAG = "Jni";
    private static final String LIBRARY = "fundo";

    /**
     * volatile keeps other threads from seeing an instance before its constructor has finished.
     */
    private static volatile Jni instance;

    private Jni() {
        try {
            // The library is loaded only once per process, through the single instance. A failure
            // is logged and never retried.
            System.loadLibrary(LIBRARY);
        } catch (Throwable t) {
            Log.w(TAG, "native library " + LIBRARY + " not available: " + t.getMessage());
        }
    }

    public static Jni getInstance() {
        // The first check avoids the lock once the instance exists. The second, inside the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (Jni.class) {
                if (instance == null) {
                    instance = new Jni();
                }
            }
        }
        return instance;
    }

    /** Base URL of the SDK's server. */
    public native String getServer();

    /** Key of the firmware file URL in the server's DFU answer. */
    public native String getDFUData();

    /** Key of the firmware version in the server's DFU answer. */
    public native String getDFUVersion();

    /** URL of the flash data file. */
    public native String getFlashData();

    public native int[] getData0(int type);

    public native int[] getData1(int type, int length);

    /** Path and query of the newest-firmware request. */
    public native String f(String clientName, String clientVersion, String platform, boolean debug,
                           int firmwareId, String firmwareVersion, String locale);

    /** Path and query of a firmware file download. */
    public native String g(String clientName, String clientVersion, String platform, String fileUrl);

    /** Path and query of the dial item list request. */
    public native String c(String clientName, String clientVersion, String platform, boolean debug,
                           int compatType, String features, String extra);

    /** Path and query of the AGPS data request. */
    public native String b(String clientName, String clientVersion, String platform, boolean debug,
                           int gpsChipType);

    /** Compresses one data block for the watch. */
    public native byte[] cmprs1(byte[] data);

    /** Expands one data block from the watch to length bytes. */
    public native byte[] dcmprs1(byte[] data, int length);

    /**
     * Quantises ARGB pixels to a palette: a 4-byte little-endian colour count, 4 bytes (RGBA) per
     * colour, then one palette index per pixel.
     */
    public native byte[] quant(int[] pixels, int width, int height, boolean hasAlpha);
}
