/*
 * Base connection settings: device address, transport and an MTU clamped to at least 23, so 0
 * becomes 23 while 517 stays 517.
 */
package app.ble.profile;

import app.ble.Transport;

public class ProfileConfig {
	public String address;
	public Transport transport;
	public int mtu;

	public ProfileConfig(String address, Transport transport, int mtu) {
		this.address = address;
		this.transport = transport;
		if (mtu < 23) {
			this.mtu = 23;
		}
		else {
			this.mtu = mtu;
		}
	}
}
