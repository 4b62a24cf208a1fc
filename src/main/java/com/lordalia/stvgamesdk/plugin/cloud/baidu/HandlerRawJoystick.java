/*
 * Turns raw Android gamepad and remote-control input into calls on a DeviceControl. handlerRocker
 * takes generic motion events and tries, in turn, the hat d-pad, the two triggers and then the
 * left or right stick. handlerKeyEvent passes remote-control keys through raw and maps gamepad
 * scan codes through a JoystickType. Each physical device gets a small player index from
 * findIndex; the index is kept in mJoystickIndex and freed when the input-device listener reports
 * a removal. The held state of the d-pad and triggers is shared in the bit set mLastDpadState, so
 * only changes are sent; nothing is sent until setDeviceControl has been called.
 */
package com.lordalia.stvgamesdk.plugin.cloud.baidu;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mci.play.log.MCILog;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.yd.yunapp.gameboxlib.DeviceControl;

import java.util.concurrent.atomic.AtomicInteger;

public class HandlerRawJoystick {
	/**
	 * Hat values beyond 0.99 in magnitude count as pressed, and trigger values beyond 0.1 count as
	 * pressed.
	 */
	private static final float COMPAR_1_0 = 0.99f;
	private static final float COMPAR_0_0 = 0.1f;
	/**
	 * Axis values beyond 1.08 in magnitude are rejected, and handleRemoteValue returns
	 * INVALID_DATA (65536) for them.
	 */
	private static final float REMOTER_MAX = 1.08f;
	private static final int INVALID_DATA = 0x00010000;
	private static final int REMOTE_MAX = 0x7fff;
	/**
	 * Vendor and product ID pairs, read two at a time by findId; a device matching a pair is
	 * handled as a remote control.
	 */
	private static final int[] REMOTE_CONTROL_ID = {22154, 34889};
	private DeviceControl mDeviceControl;
	/**
	 * Next player index to hand out; it starts at 1 and is lowered when a device holding a smaller
	 * index is removed.
	 */
	private int mPrePareIndex = 1;
	/**
	 * Keyed by a string built from the device, vendor and product IDs.
	 */
	ArrayMap<String, InputSource> mJoystickIndex = new ArrayMap<>();


	/**
	 * Bit set of held d-pad directions and triggers, using the JoystickType KEY_* flags, so that
	 * each press and each release is sent only once.
	 */
	private int mLastDpadState = 0;
	private Activity mActivity = null;
	private InputManager mInputManager;

	/**
	 * mInputDeviceListener is already set here because field initializers run before the
	 * constructor body; with a null handler the listener runs on the calling thread's looper.
	 */
	public HandlerRawJoystick(@NonNull Activity activity) {
		this.mActivity = activity;
		mInputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		mInputManager.registerInputDeviceListener(mInputDeviceListener, null);
	}

	public void setDeviceControl(DeviceControl deviceControl) {
		this.mDeviceControl = deviceControl;
	}


	/**
	 * Returns true when the event led to a send. On API 19+, a device whose IDs cannot be read
	 * drops the event; below API 19 both IDs stay 0. Events with |X| or positive Y over 1.08 are
	 * dropped before any state changes. At most one of d-pad, triggers and sticks is sent per
	 * event, in that order.
	 */
	public boolean handlerRocker(MotionEvent event) {
		int hatX = (int) event.getAxisValue(MotionEvent.AXIS_HAT_X);
		int hatY = (int) event.getAxisValue(MotionEvent.AXIS_HAT_Y);
		int deviceId = event.getDeviceId();
		InputDevice device = event.getDevice();
		int vendorId = 0;
		int productId = 0;
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				vendorId = device.getVendorId();
				productId = device.getProductId();
			} catch (Exception e) {
				return false;
			}
		}
		float lt = event.getAxisValue(MotionEvent.AXIS_BRAKE);
		float rt = event.getAxisValue(MotionEvent.AXIS_GAS);

		String msg = "action： " + event.getAction() + ", x: " + event.getAxisValue(MotionEvent.AXIS_X)
				+ ", y: " + event.getAxisValue(MotionEvent.AXIS_Y)
				+ ", z: " + event.getAxisValue(MotionEvent.AXIS_Z)
				+ ", rz: " + event.getAxisValue(MotionEvent.AXIS_RZ)
				+ ", r2: " + rt + ", l2: " + lt + ", hatX: " + hatX + ", hatY: " + hatY +
				"，deviceId: " + deviceId + "， vendorId: " + vendorId + "，productId: " + productId;
		MCILog.d(8, "dispatchGenericMotionEvent msg = " + msg);
		if (Math.abs(event.getAxisValue(MotionEvent.AXIS_X)) > REMOTER_MAX) return false;
		if (event.getAxisValue(MotionEvent.AXIS_Y) > REMOTER_MAX) return false;

		int index = findIndex(deviceId, vendorId, productId);
		if (handlerDpad(index, hatX, hatY)) return true;
		if (handlerLtRt(index, lt, rt)) return true;
		// A stick counts as moved only outside the device's flat zone. The left stick is checked
		// first, so the right stick is sent only while the left one is centered.
		if (getCenteredAxis(event, MotionEvent.AXIS_X) != 0
				|| getCenteredAxis(event, MotionEvent.AXIS_Y) != 0) {
			if (handlerJoystickRemote(index, event)) return true;
		} else if (getCenteredAxis(event, MotionEvent.AXIS_Z) != 0
				|| getCenteredAxis(event, MotionEvent.AXIS_RZ) != 0) {
			if (handlerJoystickRemoteR(index, event)) return true;
		}
		return false;
	}

	/**
	 * Consumes scroll events and only logs whether AXIS_VSCROLL is negative; other actions return
	 * false.
	 */
	private boolean handlerMouseRoller(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_SCROLL) {
			float x = event.getAxisValue(MotionEvent.AXIS_X);
			float y = event.getAxisValue(MotionEvent.AXIS_Y);
			float scrollValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			if (scrollValue < 0) Log.d("test", "onGenericMotionEvent down");
			else Log.d("test", "onGenericMotionEvent up");
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the key was consumed. Keys from devices in REMOTE_CONTROL_ID go raw to
	 * handlerRemote; others are looked up by scan code in the JoystickType matching the IDs, or in
	 * TYPE_GENERIC.
	 */
	public boolean handlerKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int scanCode = event.getScanCode();
		int action = event.getAction();
		int deviceId = event.getDeviceId();
		InputDevice device = event.getDevice();
		int vendorId = 0;
		int productId = 0;
		if (Build.VERSION.SDK_INT >= 19 && device != null) {
			vendorId = device.getVendorId();
			productId = device.getProductId();
		}
		String msg = "keycode : " + keyCode + ", scanCode：" + scanCode +
				", action: " + action + "，deviceId: " + deviceId + "， vendorId: " + vendorId +
				"，productId: " + productId;
		MCILog.d(8, "dispatchKeyEvent msg = " + msg);

		if (findId(REMOTE_CONTROL_ID, vendorId, productId)) {
			handlerRemote(event);
			// keycode_back event交由系统处理
			if (keyCode != KeyEvent.KEYCODE_BACK) return true;
		} else {
			if (handlerJoystickKey(findIndex(deviceId, vendorId, productId),
					getJoystickType(vendorId, productId), event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unregisters the device listener and drops all references. mJoystickIndex is null afterwards,
	 * so call this last.
	 */
	public void release(){
		mActivity = null;
		if (mInputManager != null) {
			mInputManager.unregisterInputDeviceListener(mInputDeviceListener);
			mInputManager = null;
			mInputDeviceListener = null;
		}

		mJoystickIndex.clear();
		mJoystickIndex = null;

		mDeviceControl = null;

	}

	/**
	 * 校验是否已经按下
	 */
	private int checkIsPressedDown(int keycode, int lastKey) {
		// Sets the bit and returns lastKey only on the first press; while the bit stays set it
		// returns -1, so a held direction is not resent.
		if ((mLastDpadState & keycode) == 0) {
			mLastDpadState |= keycode;
			return lastKey;
		}
		return -1;
	}

	/**
	 * 校验是否重复抬起
	 */
	private int checkIsPressedUp(int keycode, int lastKey) {
		// Clears the bit and returns lastKey only if the bit was set, so each release is sent
		// once.
		if ((mLastDpadState & keycode) > 0) {
			mLastDpadState &= ~keycode;
			return lastKey;
		}
		return -1;
	}

	/**
	 * 处理基准轴
	 *
	 * @param dKey 最终结果dpad
	 * @param v    基准轴对应的值
	 * @return 1 when pressed, 0 when released, -1 when nothing changed
	 */
	private int handlerHat(AtomicInteger dKey, float v, int keycode1, int lastKey1, int keycode2,
						   int lastKey2) {
		int function = 0;
		int lastKey;

		// With v = -1 and KEY_LEFT clear, bit 4 is set and the result is key 11 with function 1; a
		// later v = 0 clears the bit and gives 11 with function 0. Near center both directions are
		// tried for release, and the first one held wins.
		if (Math.abs(v) > COMPAR_1_0) {
			lastKey = v < 0.0f ? checkIsPressedDown(keycode1, lastKey1)
					: checkIsPressedDown(keycode2, lastKey2);
			function = lastKey != -1 ? 1 : -1;
		} else {
			lastKey = checkIsPressedUp(keycode1, lastKey1);
			lastKey = lastKey != -1 ? lastKey : checkIsPressedUp(keycode2, lastKey2);
			function = lastKey != -1 ? 0 : -1;
		}
		dKey.set(lastKey);
		return function;
	}

	/**
	 * Sends at most one d-pad change per event, with keys 11 to 14 for left, right, up and down.
	 * The Y hat is checked only when X produced no change.
	 */
	private boolean handlerDpad(int index, float hatX, float hatY) {
		int function = -1;
		AtomicInteger dKey = new AtomicInteger(-1);
		function = handlerHat(dKey, hatX, JoystickType.KEY_LEFT, 11,
				JoystickType.KEY_RIGHT, 12);
		if (dKey.get() == -1) {
			function = handlerHat(dKey, hatY, JoystickType.KEY_UP, 13,
					JoystickType.KEY_DOWN, 14);
		}
		if (dKey.get() != -1 && mDeviceControl != null) {
			mDeviceControl.sendJoystickInput(index, function, dKey.get(), 0, 0, 0, 0);
			return true;
		}
		return false;
	}

	/**
	 * LT and RT map to key codes 9 and 10. For example, lt = 0.5 and rt = 0 with neither held sets
	 * KEY_LT_MARK and sends 9 with function 1.
	 */
	private boolean handlerLtRt(int index, float lt, float rt) {
		int lKeyCode = -1;
		int rKeyCode = -1;
		int function = -1;
		if (Math.abs(lt) > COMPAR_0_0) {
			if ((mLastDpadState & JoystickType.KEY_LT_MARK) == 0) {
				mLastDpadState |= JoystickType.KEY_LT_MARK;
				lKeyCode = 9;
				function = 1;
			}
		} else {
			if ((mLastDpadState & JoystickType.KEY_LT_MARK) > 0) {
				mLastDpadState &= ~JoystickType.KEY_LT_MARK;
				lKeyCode = 9;
				function = 0;
			}
		}
		int lFunction = function;
		if (Math.abs(rt) > COMPAR_0_0) {
			if ((mLastDpadState & JoystickType.KEY_RT_MARK) == 0) {
				mLastDpadState |= JoystickType.KEY_RT_MARK;
				rKeyCode = 10;
				function = 1;
			}
		} else {
			if ((mLastDpadState & JoystickType.KEY_RT_MARK) > 0) {
				mLastDpadState &= ~JoystickType.KEY_RT_MARK;
				rKeyCode = 10;
				function = 0;
			}
		}
		// If both triggers change in the same event, LT's key is sent first, then RT's.
		if (lKeyCode != -1 && rKeyCode != -1 && mDeviceControl != null) {
			mDeviceControl.sendJoystickInput(index, lFunction, lKeyCode, 0, 0, 0, 0);
		}
		// When only LT changed, function still holds LT's value, because the RT branch never
		// touched it.
		int keycode = rKeyCode != -1 ? rKeyCode : lKeyCode;
		if (keycode != -1 && mDeviceControl != null) {
			mDeviceControl.sendJoystickInput(index, function, keycode, 0, 0, 0, 0);
			return true;
		}
		return false;
	}

	/**
	 * Only a removal changes state; a new device is indexed by findIndex on its first event.
	 */
	private InputManager.InputDeviceListener mInputDeviceListener = new InputManager.InputDeviceListener() {
		@Override
		public void onInputDeviceAdded(int deviceId) {
			MCILog.d(8, "onInputDeviceAdded deviceId : " + deviceId);
		}

		@Override
		public void onInputDeviceRemoved(int deviceId) {
			MCILog.d(8, "onInputDeviceRemoved deviceId : " + deviceId);
			checkInputRemove(deviceId);
		}

		@Override
		public void onInputDeviceChanged(int deviceId) {
			MCILog.d(8, "onInputDeviceChanged deviceId : " + deviceId);
		}
	};

	/**
	 * Removes the first entry for the device and lowers mPrePareIndex to its index, so the freed
	 * slot is handed out next. With devices on 1 and 2 and next index 3, removing device 1 makes
	 * the next index 1.
	 */
	private void checkInputRemove(int deviceId) {
		if (mJoystickIndex == null || mJoystickIndex.size() <= 0) return;
		for (int i = 0; i < mJoystickIndex.size(); i++) {
			InputSource source = mJoystickIndex.valueAt(i);
			if (source.deviceId == deviceId) {
				mJoystickIndex.removeAt(i);
				if (mPrePareIndex > source.index) {
					mPrePareIndex = source.index;
				}
				break;
			}
		}
	}

	/**
	 * Walks the array as vendor/product pairs; non-positive IDs, such as the 0 used below API 19,
	 * never match.
	 */
	private boolean findId(int[] devices, int vendorId, int productId) {
		if (devices == null || devices.length <= 1 || vendorId <= 0 || productId <= 0) {
			return false;
		}
		for (int i = 0; i < devices.length; i += 2) {
			if (vendorId == devices[i] && productId == devices[i + 1]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the device's stable index, creating one on first sight, and then skips indexes still
	 * in use. With 1 free, 2 taken and mPrePareIndex at 1, a new device gets 1 and the next
	 * candidate becomes 3.
	 */
	private int findIndex(int deviceId, int vendorId, int productId) {
		String key = "deviceId: " + deviceId + ", vendorId: " + vendorId + ", productId: " +
				productId;
		InputSource value = mJoystickIndex.get(key);
		if (value == null) {
			value = new InputSource(vendorId, productId, deviceId);
			value.index = mPrePareIndex++;
			while (isIndexUsed(mPrePareIndex)) {
				mPrePareIndex++;
			}
			mJoystickIndex.put(key, value);
			MCILog.d(8,
					key + ", index: " + value.index);
		}
		return value.index;
	}

	private boolean isIndexUsed(int index) {
		for (int i = 0; i < mJoystickIndex.size(); i++) {
			if (mJoystickIndex.valueAt(i).index == index) return true;
		}
		return false;
	}

	/**
	 * Scales an axis value to the 16-bit stick range, or INVALID_DATA when out of range.
	 */
	private int handleRemoteValue(float v) {
		// Negative values are scaled by 32768 and positive ones by 32767, so -1.0 gives -32768,
		// 1.0 gives 32767 and 0.5 gives 16383 after truncation.
		if (Math.abs(v) > REMOTER_MAX) return INVALID_DATA;
		if (v < 0.0f) {
			v *= (REMOTE_MAX + 1);
			return (int) v;
		}
		v *= REMOTE_MAX;
		return (int) v;
	}

	/**
	 * Sends key code 17 with all four scaled axes, so right-stick values go along too. Only X and
	 * Y are checked against INVALID_DATA, and ToastUtil is called before each send.
	 */
	private boolean handlerJoystickRemote(int index, MotionEvent event) {
		float x = event.getAxisValue(MotionEvent.AXIS_X);
		float y = event.getAxisValue(MotionEvent.AXIS_Y);
		float z = event.getAxisValue(MotionEvent.AXIS_Z);
		float rz = event.getAxisValue(MotionEvent.AXIS_RZ);
		boolean functionDeal = false;
		x = handleRemoteValue(x);
		y = handleRemoteValue(y);
		if (x == INVALID_DATA || y == INVALID_DATA) {
			return false;
		}
		z = handleRemoteValue(z);
		rz = handleRemoteValue(rz);

		if (mDeviceControl != null) {
			ToastUtil.getInstance(mActivity).makeText("发送左摇杆");
			mDeviceControl.sendJoystickInput(index, 1, 17,
					(int) x, (int) y, (int) z, (int) rz);
			functionDeal = true;
		}
		return functionDeal;
	}

	/**
	 * Counterpart of handlerJoystickRemote for key code 18: Z and RZ are validated, while X and Y
	 * are sent without that check.
	 */
	private boolean handlerJoystickRemoteR(int index, MotionEvent event) {
		float z = event.getAxisValue(MotionEvent.AXIS_Z);
		float rz = event.getAxisValue(MotionEvent.AXIS_RZ);
		boolean functionDeal = false;
		float x = event.getAxisValue(MotionEvent.AXIS_X);
		float y = event.getAxisValue(MotionEvent.AXIS_Y);
		z = handleRemoteValue(z);
		rz = handleRemoteValue(rz);
		if (z == INVALID_DATA || rz == INVALID_DATA) {
			return false;
		}
		x = handleRemoteValue(x);
		y = handleRemoteValue(y);
		if (mDeviceControl != null) {
			ToastUtil.getInstance(mActivity).makeText("发送右摇杆");
			mDeviceControl.sendJoystickInput(index, 1,
					18, (int) x, (int) y, (int) z, (int) rz);
			functionDeal = true;
		}
		return functionDeal;
	}

	/**
	 * Falls back to TYPE_GENERIC when no constant matches both IDs.
	 */
	private JoystickType getJoystickType(int vendorId, int productId) {
		JoystickType type = JoystickType.TYPE_GENERIC;
		for (JoystickType item : JoystickType.values()) {
			if (item.VENDOR_ID == vendorId && item.PRODUCT_ID == productId) {
				type = item;
				break;
			}
		}
		return type;
	}

	/**
	 * Returns whether the scan code is mapped, even when nothing is sent because mDeviceControl is
	 * null. ACTION_DOWN becomes function 1 and any other action 0. Keys taken by a select/start +
	 * B combination are not forwarded here.
	 */
	private boolean handlerJoystickKey(int index, JoystickType type, KeyEvent event) {
		int scanCode = event.getScanCode();
		Integer value = type.KEY_MAPPING.get(scanCode);
		boolean mapped = value == null ? false : true;
		int keycode = value == null ? -1 : value;
		if (mapped && keycode != -1 && mDeviceControl != null) {
			int function = event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0;
			int result = handlerCombinationKey(keycode, function);
			if (result > 0) {
				// The result is 2 when start is released with B held, or when B is released with
				// start held.
				if (result == 2) {
					// send B, start and select, then leave the game
					mDeviceControl.sendJoystickInput(index, function, 4, 0, 0, 0, 0);
					mDeviceControl.sendJoystickInput(index, function, 2, 0, 0, 0, 0);
					mDeviceControl.sendJoystickInput(index, function, 1, 0, 0, 0, 0);
					if (mActivity != null) {
						mActivity.finish();
					}
				}
			} else {
				mDeviceControl.sendJoystickInput(index, function, keycode, 0, 0, 0, 0);
			}
		}
		return mapped;
	}

	/**
	 * Held state of select (1), start (2) and B (4), updated on each of their key events.
	 */
	private boolean mStartBtnPressed = false;
	private boolean mSelectBtnPressed = false;
	private boolean mBBtnPressed = false;

	/**
	 * Tracks select/start + B combinations.
	 *
	 * @return 2 to exit, 1 when the key belongs to a combination, -1 otherwise
	 */
	private int handlerCombinationKey(int keyCode, int function) {
		int retconst = 1;
		boolean isPressed = function == 1 ? true : false;
		int sendKeycode = 4;
		MCILog.d(8, "handlerCombinationKey keyCode: " + keyCode + ", isPressed : " + isPressed +
				", mSelectBtnPressed : " + mSelectBtnPressed + ", mStartBtnPressed : " +
				mStartBtnPressed + ", mBBtnPressed : " + mBBtnPressed);
		// B pressed alone is forwarded and sets mBBtnPressed; start pressed next returns 1 and is
		// held back, and releasing start returns 2. Releasing select or B while the other is held
		// passes -1 and 4 to sendKeyEvent.
		switch (keyCode) {
			case 1: // select
				if (mBBtnPressed) {
					if (isPressed) {
						sendKeycode = -1;
					}
				} else {
					retconst = -1;
					sendKeycode = -1;
				}
				mSelectBtnPressed = isPressed;
				break;
			case 2: // start
				if (mBBtnPressed) {
					if (!isPressed) {
						retconst = 2;
					}
				} else {
					retconst = -1;
				}
				mStartBtnPressed = isPressed;
				sendKeycode = -1;
				break;
			case 4: // B
				if (mSelectBtnPressed) {
					if (isPressed) {
						sendKeycode = -1;
					}
				} else if (mStartBtnPressed) {
					if (!isPressed) {
						retconst = 2;
					}
					sendKeycode = -1;
				} else {
					retconst = -1;
					sendKeycode = -1;
				}
				mBBtnPressed = isPressed;
				break;
			default:
				retconst = -1;
				sendKeycode = -1;
				break;
		}
		if (sendKeycode != -1 && mDeviceControl != null) {
			mDeviceControl.sendKeyEvent(-1, sendKeycode);
		}
		return retconst;
	}

	private void handlerRemote(KeyEvent event) {
		// Forwards the raw action and scan code with no key mapping.
		if (mDeviceControl != null) mDeviceControl.sendKeyEvent(event.getAction(), event.getScanCode());
	}
	/**
	 * Returns the raw value when it lies outside the device's flat range, otherwise 0. It also
	 * returns 0 when the device reports no range for this axis and source.
	 */
	public float getCenteredAxis(MotionEvent event, int axis) {
		final InputDevice.MotionRange range = event.getDevice().getMotionRange(axis, event.getSource());
		if (range != null) {
			final float flat = range.getFlat();
			final float value = event.getAxisValue(axis);
			if (Math.abs(value) > flat) {
				return value;
			}
		}
		return 0;
	}
}
