/*
 * Holds a device's vendor, product and device IDs, plus the player index that
 * HandlerRawJoystick.findIndex assigns (-1 until then).
 */
package com.lordalia.stvgamesdk.plugin.cloud.baidu;

public class InputSource {
	public int vendorId = -1;
	public int productId = -1;
	public int deviceId = -1;
	public int index = -1;
	public InputSource(int vendorId, int productId, int deviceId) {
		this.vendorId = vendorId;
		this.productId = productId;
		this.deviceId = deviceId;
	}
}
