/*
 * Describes gamepad models by vendor and product ID, each with a table from scan codes to the key
 * codes that HandlerRawJoystick sends. TYPE_GENERIC, with IDs 0 and 0, is the fallback when no
 * model matches. The static KEY_* values are the bits of the d-pad and trigger state mask.
 */
package com.lordalia.stvgamesdk.plugin.cloud.baidu;

import android.annotation.TargetApi;
import android.util.ArrayMap;

@TargetApi(19)
public enum JoystickType {

	TYPE_GENERIC(304, 305, 307, 308, 314, 315, 317, 318, 312, 310, 313, 311,

			0, 0),
	TYPE_8380_43520(306, 305, 307, 304, 312, 313, 314, 315, 310, 308, 311, 309,

			8380, 43520);

	public final int VENDOR_ID;
	public final int PRODUCT_ID;

	/**
	 * Distinct bits, so mLastDpadState can hold all six at once.
	 */
	public static final int KEY_UP = 1;
	public static final int KEY_DOWN = 2;
	public static final int KEY_LEFT = 4;
	public static final int KEY_RIGHT = 8;
	public static final int KEY_LT_MARK = 0x00000010;
	public static final int KEY_RT_MARK = 0x00000020;
	/**
	 * Maps scan code to key code; a scan code missing from this map makes handlerJoystickKey
	 * return false.
	 */
	public final ArrayMap<Integer, Integer> KEY_MAPPING = new ArrayMap<>(12);

	/**
	 * Maps the device's scan codes to the cloud joystick key codes.
	 */
	JoystickType(int a, int b, int x, int y, int select, int start, int thumbL, int thumbR, int l2, int
			l1, int r2,
				 int r1,
				 int vendorId, int productId) {
		// Key codes are select 1, start 2, A 3, B 4, X 5, Y 6, L1 7, R1 8, L2 9, R2 10, and the
		// thumb buttons 15 and 16; the d-pad (11 to 14) and sticks (17, 18) come from motion
		// events instead. A repeated scan code would overwrite the earlier entry.
		VENDOR_ID = vendorId;
		PRODUCT_ID = productId;
		KEY_MAPPING.put(a, 3);
		KEY_MAPPING.put(b, 4);
		KEY_MAPPING.put(x, 5);
		KEY_MAPPING.put(y, 6);
		KEY_MAPPING.put(select, 1);
		KEY_MAPPING.put(start, 2);
		KEY_MAPPING.put(thumbL, 15);
		KEY_MAPPING.put(thumbR, 16);
		KEY_MAPPING.put(l2, 9);
		KEY_MAPPING.put(l1, 7);
		KEY_MAPPING.put(r2, 10);
		KEY_MAPPING.put(r1, 8);
	}
}
