/*
 * Combines two roles: instances carry per-login state held in fields (user, token, flags, freeze
 * info), while static helpers read and write login-related strings in PreferenceUitl under the key
 * constants declared here. Several readers ignore their Context argument and use the Launcher's
 * context instead, so Launcher must already hold a context when they run. Absent stored values
 * read back as an empty string, and deletion writes an empty string rather than removing the key,
 * so emptiness is tested with TextUtils.isEmpty, as isHasTk does. setBindFlagWhenLogin links the
 * two roles by updating the live instance held by the Launcher's UserLogin.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BoundAccountDialog;

import java.io.Serializable;

public class InitInfo extends BaseResult implements Serializable{
	/**
	 * Public preference keys for the remembered auto-login name, one for the general login and one
	 * for phone login; the exact text is the stored key, so changing it leaves previously saved
	 * values unread.
	 */
	public static final String AOTU_LOGIN_NAME = "aotuLoginName";
	public static final String PHONE_AOTU_LOGIN_NAME = "aotuLoginNameByPhone";
	private static final String USER_CENTER_TK = "userTk";

	private static final String XY_CLOUD_USERNAME = "xyCloudUserName";
	private static final String USER_PHONE_TK = "phone_userTk";

	private String userName;
	private String userNickName;
	private int bindFlag;// 是否绑定账号
	private int fastLogin;
	private boolean guestLogin;
	private int thirdUserFlag;
	private int userType;
	private int uuidInt;
	private int vMacNum;
	/**
	 * Starts as an empty string rather than null, so getUserTk on a fresh instance returns empty
	 * text until it is set.
	 */
	private String userTk = "";
	private String accessToken;
	private String xyCloudUserName;
	private String isAutoLogin;
	private int freezeFlag;
	private String refreezeReason;//封禁原因
	private String pkg_name;//完整版应用包名

	public String getPkg_name() {
		return pkg_name;
	}

	public String getXyCloudUserName() {
		return xyCloudUserName;
	}

	public void setXyCloudUserName(String xyCloudUserName) {
		this.xyCloudUserName = xyCloudUserName;
	}

	public String getIsAutoLogin() {
		return isAutoLogin;
	}

	public void setIsAutoLogin(String isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public int getFastLogin() {
		return fastLogin;
	}

	public void setFastLogin(int fastLogin) {
		this.fastLogin = fastLogin;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getVMacNum() {
		return vMacNum;
	}

	public void setVMacNum(int vMacNum) {
		this.vMacNum = vMacNum;
	}

	public int getUuidInt() {
		return uuidInt;
	}

	public void setUuidInt(int uuidInt) {
		this.uuidInt = uuidInt;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public int getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(int bindFlag) {
		this.bindFlag = bindFlag;
	}

	public boolean isGuestLogin() {
		return guestLogin;
	}

	public void setGuestLogin(boolean guestLogin) {
		this.guestLogin = guestLogin;
	}

	public int getThirdUserFlag() {
		return thirdUserFlag;
	}

	public void setThirdUserFlag(int thirdUserFlag) {
		this.thirdUserFlag = thirdUserFlag;
	}

	public String getUserTk() {
		return userTk;
	}

	public void setUserTk(String userTk) {
		this.userTk = userTk;
	}

	// 保存当前登录信息的绑定标记
	public static void setBindFlagWhenLogin(int flag) {
		// Changes only the in-memory InitInfo of the current UserLogin and persists nothing; it
		// does nothing when either the UserLogin or its InitInfo is null.
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			InitInfo initInfo = userLogin.getInitInfo();
			if (initInfo != null) {
				initInfo.setBindFlag(flag);
			}
		}
	}

	public static void saveUserName(Context context, String userName) {
		PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, userName);
	}
	/**
	 * 登录账号
	 */
	public static final String YSDK_USER_NAME = "ysdkUserName";

	public static void deleteUserName(Context context) {
		// Writes an empty string instead of removing the key; because getUserName also defaults to
		// an empty string, a deleted name and a name that was never saved read back the same.
		PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, "");
	}

	public static String getUserName(Context context) {
		// The context argument is ignored; the read always goes through Launcher's context, so it
		// depends on Launcher already holding one.
		return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(YSDK_USER_NAME,
				"");
	}

	public static void saveUserTk(Context context, String userTk) {
		PreferenceUitl.getInstance(context).saveString(USER_CENTER_TK, userTk);
	}

	public static String getUserTk(Context context) {
		// A null context falls back to Launcher's context; in either case an absent token reads
		// back as an empty string.
		if (context!=null) {
			Log.i("initInfo", "getUserTk");
			return PreferenceUitl.getInstance(context).getString(USER_CENTER_TK,
					"");
		}
		return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_CENTER_TK,
				"");
	}

	public static void savePhoneUserTk(Context context, String userTk) {
		// Phone-login tokens use their own key, so they are stored and read independently of the
		// token under USER_CENTER_TK.
		PreferenceUitl.getInstance(context).saveString(USER_PHONE_TK, userTk);
	}

	public static String getPhoneUserTk(Context context) {
		if (context!=null) {
			Log.i("initInfo", "getUserTk");
			return PreferenceUitl.getInstance(context).getString(USER_PHONE_TK,
					"");
		}
		return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_PHONE_TK,
				"");
	}

	public int getFreezeFlag() {
		return freezeFlag;
	}

	public void setFreezeFlag(int freezeFlag) {
		this.freezeFlag = freezeFlag;
	}

	public String getRefreezeReason() {
		return refreezeReason;
	}

	public void setRefreezeReason(String refreezeReason) {
		this.refreezeReason = refreezeReason;
	}


	// 判断是否已有登录凭证，没有时弹出绑定账号窗口
	public static boolean isHasTk(Context context) {
		// TextUtils.isEmpty treats both null and an empty string as missing; the dialog is shown
		// as a side effect before false is returned, so the given context must be able to show a
		// dialog.
		if (TextUtils.isEmpty(getUserTk(context))) {
			new BoundAccountDialog(context).show();
			return false;
		} else {
			return true;
		}
	}

	public static void saveXyCloudUsername(Context context, String xyCloudUserName) {
		PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, xyCloudUserName);
	}

	public static String getXyCloudUsername(Context context) {
		// Like getUserName, it ignores its context argument and reads through Launcher's context.
		return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(XY_CLOUD_USERNAME,
				"");
	}

	public static void saveAotuLoginname(Context context, String name) {
		LOG.e("autoname", "saveAotuLoginname:" + name);
		PreferenceUitl.getInstance(context).saveString(AOTU_LOGIN_NAME, name);
	}

	public static String getAotuLoginname(Context context) {
		// Reads the preference twice, once for the log line and once for the returned value.
		LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME,
				""));
		return PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME,
				"");
	}

	public static void saveAotuLoginnameByPhone(Context context, String name) {
		LOG.e("autoname", "saveAotuLoginname:" + name);
		// Writes PHONE_AOTU_LOGIN_NAME, which is kept apart from AOTU_LOGIN_NAME, so the phone and
		// general auto-login names do not overwrite each other.
		PreferenceUitl.getInstance(context).saveString(PHONE_AOTU_LOGIN_NAME, name);
	}

	public static String getAotuLoginnameByPhone(Context context) {
		LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(PHONE_AOTU_LOGIN_NAME,
				""));
		return PreferenceUitl.getInstance(context).getString(PHONE_AOTU_LOGIN_NAME,
				"");
	}

}
