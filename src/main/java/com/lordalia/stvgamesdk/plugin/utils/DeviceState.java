/*
 * Gathers device, OS, hardware, storage, memory and network details, mostly as static helpers over
 * Build, StatFs, ActivityManager and files under /proc and /sys. A single shared instance from get
 * keeps a Context for the few instance methods that need it: the two identifier getters, which
 * fall back to a random UUID persisted through PreferenceUitl, and the Wi-Fi IP lookup. Screen and
 * CPU summaries take raw figures from DisplayHelper and CpuInfo and reduce them to short strings
 * such as an aspect ratio or a core count. Sizes come back either as Formatter text or as whole
 * megabytes, and the two mappers at the end turn TelephonyManager codes into lowercase labels.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

public class DeviceState {
	private static final String TAG = "DeviceState";
	/**
	 * Preference key for the generated UUID; getPhoneId and getDeviceId read and write the same
	 * key, so both return the same fallback value once one of them has created it.
	 */
	public static final String PHONE_STATE_ID = "PHONE_STATE_ID";
	private Context mContext;

	/**
	 * These values mirror the TelephonyManager codes for the same network types, so
	 * mobileNetType2String can match them as plain ints.
	 */
	public final static int NETWORK_TYPE_IDEN = 11;
	public final static int NETWORK_TYPE_EVDO_B = 12;
	public final static int NETWORK_TYPE_LTE = 13;
	public final static int NETWORK_TYPE_EHRPD = 14;
	public final static int NETWORK_TYPE_HSPAP = 15;

	/**
	 * Same value as TelephonyManager.PHONE_TYPE_SIP, used by phoneType2String.
	 */
	public final static int PHONE_TYPE_SIP = 3;

	private DeviceState(Context context) {
		mContext = context;
	}

	private static DeviceState mPhoneState;

	/**
	 * The context from the first call is kept for the life of the process; contexts passed on
	 * later calls are ignored.
	 */
	public static DeviceState get(Context context) {
		if (mPhoneState == null)
			mPhoneState = new DeviceState(context);
		return mPhoneState;
	}

	/**
	 * 获取手机唯一标识:使用保存的UUID(首次生成并保存),最多返回前15位
	 */
	@SuppressWarnings({"JniMissingFunction"})
	public String getPhoneId() {
		String androidId = "";
		if (TextUtils.isEmpty(androidId)
				&& !TextUtils.isEmpty(androidId)
				&& !"9774d56d682e549c".equals(androidId)) {

			androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Falls back to a UUID saved under PHONE_STATE_ID, creating and saving one on first use so
		// later calls return the same id.
		if (TextUtils.isEmpty(androidId) || "0".equals(androidId)) {
			PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(mContext);
			androidId = preferenceUitl.getString(PHONE_STATE_ID, "");
			if (TextUtils.isEmpty(androidId)) {
				androidId = UUID.randomUUID().toString();
				preferenceUitl.saveString(PHONE_STATE_ID, androidId);
			}
		}
		if (LOG.DEBUG)
			LOG.i(TAG, "getPhoneId() androidId = " + androidId);

		// Keeps the first 15 characters; a UUID such as 123e4567-e89b-12d3-a456-426614174000
		// becomes 123e4567-e89b-1, hyphen included.
		if (androidId.length() > 15) {
			androidId = androidId.substring(0, 15);
		}

		return androidId;
	}

	public String getDeviceId() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c".equals(androidId)) {
		}

		// Same fallback as getPhoneId, used when the platform ANDROID_ID is empty or "0".
		if (TextUtils.isEmpty(androidId) || "0".equals(androidId)) {
			PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(mContext);
			androidId = preferenceUitl.getString(PHONE_STATE_ID, "");
			if (TextUtils.isEmpty(androidId)) {
				androidId = UUID.randomUUID().toString();
				preferenceUitl.saveString(PHONE_STATE_ID, androidId);
			}
		}

		if (LOG.DEBUG)
			LOG.i(TAG, "getPhoneId() androidId = " + androidId);

		if (androidId.length() > 15) {
			androidId = androidId.substring(0, 15);
		}
		return androidId;
	}

	public int getMobileNetType() {
		// 0 equals TelephonyManager.NETWORK_TYPE_UNKNOWN, so passing this result to
		// mobileNetType2String gives "unknown".
		return 0;
	}

	public static String getInternalSpace(Context mContext,String args){
		String path =Environment.getDataDirectory().getPath();
		Log.d("DeviceState", "root path is " + path);
		StatFs statFs =new StatFs(path);
		long blockSize=statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		long totalBlocks =statFs.getBlockCount();
		String semz = "";
		// Any key other than these three returns an empty string. Example: blockSize 4096,
		// totalBlocks 1000, availableBlocks 400 gives "useredSpace" = 600 × 4096 = 2,457,600
		// bytes, then formatted for display.
		switch (args){
			case "useredSpace":
				semz = Formatter.formatFileSize(mContext, (totalBlocks - availableBlocks) * blockSize);
				break;
			case "availableSpace":
				semz = Formatter.formatFileSize(mContext, availableBlocks * blockSize);
				break;
			case "totalSpace":
				semz = Formatter.formatFileSize(mContext, totalBlocks * blockSize);
				break;
		}

		return semz;
	}
	public static String getInternalSpace(Context mContext){
		String path =Environment.getDataDirectory().getPath();
		Log.d("DeviceState", "root path is " + path);
		StatFs statFs =new StatFs(path);
		long blockSize=statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		statFs.getBlockCount();
		// Free space in whole megabytes, truncated by integer division: 4096-byte blocks × 256000
		// available = 1,048,576,000 bytes, which gives "1000". The context argument is not used.
		return String.valueOf(availableBlocks * blockSize / 1024 / 1024);
	}
	public static long getAvailableSpace(){
		String path =Environment.getDataDirectory().getPath();
		StatFs statFs =new StatFs(path);
		long blockSize=statFs.getBlockSize();
		// The int block count is widened to long by the multiplication with blockSize before
		// dividing down to megabytes.
		return statFs.getAvailableBlocks() * blockSize / 1024 / 1024;
	}
	public static String getInternalSpace(){
		// Safe to pass null here only because the one-argument overload never touches its context.
		return getInternalSpace(null);
	}

	public String getNetworkOpertor() {
		return "null";
	}

	public String getPhoneIMSI() {
		return "null";
	}

	@TargetApi(17)
	public static  double getScreenSize(Context context) {
		Point mPoint = new Point();
		((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(mPoint);
		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		double x = Math.pow(mPoint.x/ mDisplayMetrics.xdpi ,2);
		double y = Math.pow(mPoint.y/mDisplayMetrics.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		Log.i(TAG, "getScreenSize: " + screenInches);
		return screenInches;
	}
	public static double getScreenInches(Context context){
		double screenInches = DisplayHelper.getScreenInches(context);
		BigDecimal bdr = new BigDecimal(screenInches);
		// ROUND_UP moves away from zero whenever any discarded digit is non-zero, so 4.581 becomes
		// 4.59.
		return bdr.setScale(2, BigDecimal.ROUND_UP).doubleValue();
	}
	public static String getScreenScale(Context context){
		int[] screenSize = DisplayHelper.getRealScreenSize(context);
		// Divides both sides by their greatest common divisor: for 1920×1080 the divisor is 120,
		// giving "16:9".
		int i = getNumber(screenSize[0],screenSize[1]);
		return (screenSize[0] / i)+":"+(screenSize[1] / i);
	}
	public static String getCpuString() {
		CpuInfo.Cpu cpu = CpuInfo.getInstance().getCpu();
		StringBuilder cpuStringBuilder = new StringBuilder();
		// Commas are removed from both names; the processor name is used only when the hardware
		// name is empty.
		String hardware = cpu.getHardware().replace(",", "");
		String processor = cpu.getProcessor().replace(",","");
		cpuStringBuilder.append(hardware);
		List<CpuInfo.CpuCore> cpuCoreList = cpu.getCpuCores();
		// The core count and CpuInfo's maximum value, followed by "GHz", are appended only when a
		// core list exists; without one the result is just the hardware name.
		if (cpuCoreList != null) {
			if(TextUtils.isEmpty(hardware)){
				cpuStringBuilder.append(processor);
			}
			cpuStringBuilder.append(" ");
			cpuStringBuilder.append("Cores ");
			cpuStringBuilder.append(cpuCoreList.size());
			cpuStringBuilder.append(" ");
			cpuStringBuilder.append(CpuInfo.getInstance().getMaxCpu());
			cpuStringBuilder.append("GHz");
		}
		return cpuStringBuilder.toString();
	}
	/**
	 * Finds the greatest common divisor by repeated subtraction, swapping so the larger value
	 * comes first. Trace for (1920, 1080): 840/1080 swaps to 1080/840, then 240/840, then 840/240,
	 * then 600, 360, 120 with 240, swap, and 120 = 120 returns 120. Both arguments must be
	 * positive, since a zero next to a non-zero value never reaches equality.
	 */
	private static int getNumber(int max, int min) {
		int temp;
		if (max == min) {
			return max;
		}
		if (max < min) {
			temp = min;
			min = max;
			max = temp;
		}
		return getNumber(max - min, min);  //递归调用
	}
	/**  
	 * 获取手机内存大小
	 * @param context
	 * @return
	 */
	public static String getTotalMemory(Context context) {
		return getMemInfoIype(context,"MemTotal");
	}

	/**
	 * 获取可用内存
	 * @param context
	 * @return
	 */
	public static String getFreeMemory(Context context) {
		// Formatted form of ActivityManager's available-memory figure; getFreeMemoryLong returns
		// the same figure in whole megabytes, truncated.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return Formatter.formatFileSize(context, memoryInfo.availMem);
	}
	public static long getFreeMemoryLong(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem / 1024 / 1024;
	}

	private static final String MEM_INFO_PATH = "/proc/meminfo";

	public static String getMemInfoIype(Context context, String type) {
		try {
			FileReader fileReader = new FileReader(MEM_INFO_PATH);

			BufferedReader bufferedReader = new BufferedReader(fileReader);

			String read;

			// Stops at the first line that contains the key anywhere in it, so the key should be
			// specific enough to match only the wanted line.
			do {
				read = bufferedReader.readLine();
			} while (read != null && !read.contains(type));

			// 将内存大小KB转换为Byte
			long length = Long.parseLong(read.split("\\s+")[1]) * 1024;

			// A line like "MemTotal:  3882496 kB" splits into ["MemTotal:", "3882496", "kB"], so
			// field 1 times 1024 gives 3,975,675,904 bytes.
			Log.i(TAG, "length: "+length);

			bufferedReader.close();

			return Formatter.formatFileSize(context, length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned only when the file cannot be opened or read.
		return null;
	}

	/**
	 * @return CPU各型号串
	 */
	public static String[] getCpuInfo() {

		String cpuInfoPath = "/proc/cpuinfo";

		String line = "";

		String[] cpuInfo = { "", "" };

		String[] arrayOfString;

		FileReader fr = null;
		try {

			fr = new FileReader(cpuInfoPath);

			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

			line = localBufferedReader.readLine();

			// Keeps every field from the third one onward, each followed by a space: "Processor :
			// ARMv7 rev 1" becomes "ARMv7 rev 1 ".
			arrayOfString = line.split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {

				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			line = localBufferedReader.readLine();

			arrayOfString = line.split("\\s+");

			// Only the third field of the second line is taken, which skips the label and the
			// colon.
			cpuInfo[1] += arrayOfString[2];

			localBufferedReader.close();

		} catch (IOException e) {
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
		}

		// After an IOException the array is still returned, holding whatever had been filled in
		// before the failure, at least empty strings.
		return cpuInfo;

	}

	/**
	 * @return 获取设备版本型号
	 */
	public static String getDevice() {
		return Build.DEVICE;
	}

	/**
	 * @return 获取手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 获取OS版本 */
	public static String getPhoneSDK() {
		return Build.VERSION.SDK;
	}

	/** 获取OS版本 */
	public static String getPhoneRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Spaces are replaced so the value can serve as one token; getTvBoxInfo joins the two with
	 * "_", so manufacturer "Acme Co" and model "Box 2" give "Acme_Co_Box_2".
	 */
	public static String getTvFacturerWithoutSpacing() {
		return Build.MANUFACTURER.replaceAll(" ", "_");
	}

	public static String getTvModelWithoutSpacing() {
		return Build.MODEL.replaceAll(" ", "_");
	}

	public static String getTvBoxInfo() {
		return getTvFacturerWithoutSpacing() + "_" + getTvModelWithoutSpacing();
	}

	public String getIP() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on when it is off as a side effect of this call, before reading the
		// connection.
		if (!wifiManager.isWifiEnabled()) //确认WiFi网开启状态
			wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress(); //获取IPv4地址
		return intToIp(ipAddress);
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	// 获取ICON
	public static Drawable getAppIcon(Context context) {
		PackageManager pm;
		try {
			pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			return applicationInfo.loadIcon(pm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取应用程序名称
	public static String getAppName(Context context) {
		PackageManager pm;
		try {
			pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			return applicationInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取Orientation,固定返回2(横屏)
	 */
	public static int getOrientation(Context context) {
		context.getResources().getConfiguration();
		// 2 is the value of Configuration.ORIENTATION_LANDSCAPE; the configuration that was read
		// does not affect the result.
		return 2;
	}



	/** Filter to accept CPU */
	private static final FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			String path = pathname.getName();
			// accepts "cpu" followed only by digits
			if (path.startsWith("cpu")) {
				// A bare "cpu" is also accepted because the loop has nothing to check; names such
				// as "cpufreq" or "cpuidle" are rejected at their first non-digit.
				for (int i = 3; i < path.length(); i++) {
					if (path.charAt(i) < '0' || path.charAt(i) > '9') {
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * @return The number of cores in the current device.
	 */
	public static int getNumberOfCPUCores() {
		// On API 10 and lower the directory is not scanned and one core is assumed.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return 1;
		}
		int cores;
		try {
			// listFiles returns null when the directory cannot be listed, and the resulting
			// NullPointerException is caught below so the count becomes 0.
			cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
		} catch (SecurityException e) {
			cores = 0;
		} catch (NullPointerException e) {
			cores = 0;
		}
		return cores;
	}

	public static String getDeviceInfo() {
		String board = Build.BOARD;
		String bootloader = Build.BOOTLOADER;
		String brand = Build.BRAND;
		String device = Build.DEVICE;
		String display = Build.DISPLAY;
		String fingerprint = Build.FINGERPRINT;
		String hardware = Build.HARDWARE;
		String host = Build.HOST;
		String id = Build.ID;
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		String tags = Build.TAGS;
		long time = Build.TIME;
		String type = Build.TYPE;
		String unknown = Build.UNKNOWN;
		String user = Build.USER;
		String radioVersion = Build.getRadioVersion();
		String serial = Build.SERIAL;

		StringBuilder sb = new StringBuilder();
		sb.append("board: ");
		sb.append(board);
		sb.append("\r\n");

		sb.append("bootloader: ");
		sb.append(bootloader);
		sb.append("\r\n");

		sb.append("brand: ");
		sb.append(brand);
		sb.append("\r\n");

		sb.append("device: ");
		sb.append(device);
		sb.append("\r\n");

		sb.append("display: ");
		sb.append(display);
		sb.append("\r\n");

		sb.append("fingerprint: ");
		sb.append(fingerprint);
		sb.append("\r\n");

		sb.append("hardware: ");
		sb.append(hardware);
		sb.append("\r\n");

		sb.append("host: ");
		sb.append(host);
		sb.append("\r\n");

		sb.append("id: ");
		sb.append(id);
		sb.append("\r\n");

		sb.append("manufacturer: ");
		sb.append(manufacturer);
		sb.append("\r\n");

		sb.append("model: ");
		sb.append(model);
		sb.append("\r\n");

		sb.append("product: ");
		sb.append(product);
		sb.append("\r\n");

		sb.append("tags: ");
		sb.append(tags);
		sb.append("\r\n");

		sb.append("time: ");
		sb.append(time);
		sb.append("\r\n");

		sb.append("type: ");
		sb.append(type);
		sb.append("\r\n");

		sb.append("unknown: ");
		sb.append(unknown);
		sb.append("\r\n");

		sb.append("user: ");
		sb.append(user);
		sb.append("\r\n");

		sb.append("radioVersion: ");
		sb.append(radioVersion);
		sb.append("\r\n");

		// Unlike the other entries, serial is not followed by a line break, so the text ends
		// without one. getOsInfo, in contrast, ends every line with one.
		sb.append("serial: ");
		sb.append(serial);

		return sb.toString();
	}

	public static String getOsInfo() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("System: Android");
		stringBuilder.append("\r\n");
		stringBuilder.append("System Version Name: ");
		stringBuilder.append(getOsCodeBuildVersionName());
		stringBuilder.append("\r\n");
		stringBuilder.append("System Version Code: ");
		stringBuilder.append(getOsVersionCode());
		stringBuilder.append("\r\n");
		stringBuilder.append("System API Level: ");
		stringBuilder.append(getApiLevel());
		stringBuilder.append("\r\n");
		return stringBuilder.toString();
	}

	public static String getOsCodeBuildVersionName() {
		return Build.VERSION.INCREMENTAL;
	}

	public static String getOsVersionCode() {
		// Returns the release version string, the same value as getPhoneRelease, and not a numeric
		// code.
		return Build.VERSION.RELEASE;
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getRadioVersion() {
		return Build.getRadioVersion();
	}

	public static String mobileNetType2String(int mMobileNetType) {
		String mMobileNetTypeStr = "unknown";

		// Codes with no matching case keep the "unknown" default; the returned labels are literal
		// text, so callers comparing them must use the exact spellings below.
		switch (mMobileNetType) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				mMobileNetTypeStr = "unknown";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				mMobileNetTypeStr = "gprs";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				mMobileNetTypeStr = "edge";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				mMobileNetTypeStr = "umts";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				mMobileNetTypeStr = "cdma";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				mMobileNetTypeStr = "evdo_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				mMobileNetTypeStr = "evd0_a";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				mMobileNetTypeStr = "1xrtt";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				mMobileNetTypeStr = "hsdpa";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				mMobileNetTypeStr = "hsupa";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				mMobileNetTypeStr = "hspa";
				break;
			case NETWORK_TYPE_IDEN:
				mMobileNetTypeStr = "iden";
				break;
			case NETWORK_TYPE_EVDO_B:
				mMobileNetTypeStr = "evdo_b";
				break;
			case NETWORK_TYPE_LTE:
				mMobileNetTypeStr = "lte";
				break;
			case NETWORK_TYPE_EHRPD:
				mMobileNetTypeStr = "ehrpd";
				break;
			case NETWORK_TYPE_HSPAP:
				mMobileNetTypeStr = "hspap";
				break;
		}
		return mMobileNetTypeStr;
	}

	public static String phoneType2String(int mPhoneType) {
		String mPhoneTypeStr = "unknown";
		// Any code without a case, for example 5, keeps the "unknown" default.
		switch (mPhoneType) {
			case TelephonyManager.PHONE_TYPE_NONE:
				mPhoneTypeStr = "none";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				mPhoneTypeStr = "gsm";
				break;
			case PHONE_TYPE_SIP:
				mPhoneTypeStr = "sip";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				mPhoneTypeStr = "cdma";
				break;

		}
		return mPhoneTypeStr;
	}
}
