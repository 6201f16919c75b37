package com.garmetor.wristband2.core.connection;

import com.garmetor.wristband2.bean.ConnectionState;

/**
 * The wristband's Bluetooth link as the transport sees it: writes bytes to the wristband, names the
 * connected address, and reports link state and received bytes. The concrete connector provides
 * the link.
 */
public abstract class BaseConnector {

    public abstract void write(byte[] data) throws Exception;

    public abstract String getConnectedAddress();

    public abstract void onConnectionStateChanged(ConnectionState state);

    public abstract void onDataReceived(byte[] data);
}
