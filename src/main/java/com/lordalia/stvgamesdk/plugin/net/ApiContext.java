/*
 * Builds and caches the header map for requests in one process-wide instance. The constructor
 * collects app, device, network, cloud and user details into one brace-wrapped string of key=value
 * pairs joined by '&'. It escapes every character outside printable ASCII, then stores the result
 * under "HEAD" beside a fixed "User-Agent" entry. Screen size and density are read lazily from the
 * context's display metrics and cached in fields that start at -1. After reset() clears the map,
 * the next getHeaders() call rebuilds it, so runtime changes such as a new user token appear only
 * after a rebuild.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 *   参数请求头部
 */
public class ApiContext {
    private static final String auth_no = "<AUTH_NO>";
    /**
     * Set once by getInstance; volatile so a thread that skips the lock in the double-checked path
     * sees a fully constructed instance.
     */
    private static volatile ApiContext mDfeapicontext;
    private final Map<String, String> mHeaders = new HashMap<>();
    private String sImei;
    private String versionName;
    private String versionCode;
    /**
     * -1 marks a value not read yet; each screen getter calls initScreenPixels when it sees it.
     */
    private int sScreenHeight = -1;
    private int sScreenWidth = -1;
    private float sDensity = -1;
    private final Context mContext;


    private ApiContext(Context context){
        this.mContext = context;
        initHeaders(mContext);
    }
    private String makeHeadValue(String imei, String model, String netType, String netEx) {
        // The launcher's activity feeds the app, network and user lookups, while screen size,
        // meta-data and the hardware details use mContext.
        Activity activity = Launcher.getInstance().getContext();

        boolean isTablet = !DensityUtil.isPhone(activity);

        // Two bits pick the code: cloud tablet "3", cloud phone "2", local tablet "1", local phone
        // "0".
        String deviceType = CloudUtil.isCloud() ? (isTablet ? "3" : "2") : (isTablet ? "1" : "0");
        //设备信息组装
        StringBuilder sb = new StringBuilder();
        // Every pair is followed by '&' except the final sdkId pair, giving
        // {appName=...&appId=...&...&sdkId=...}.
        sb.append("{");
        sb.append("appName="+Launcher.mAppName);
        sb.append("&");
        sb.append("appId="+ Launcher.mAppId);
        sb.append("&");
        sb.append("deviceType="+deviceType);
        sb.append("&");
        sb.append("os=" + "android");
        sb.append("&");
        sb.append("vCode="+ Utils.appVersionCode(activity));
        sb.append("&");
        sb.append("apkVerInt=" + versionName);
        sb.append("&");
        sb.append("ips=" + Utils.getOperator(activity));
        sb.append("&");
        sb.append("netType=" + NetworkUtils.getNetworkState(activity).getValue());
        sb.append("&");
        sb.append("netExtra=" + netEx);
        sb.append("&");
        sb.append("xyCount=" + InitInfo.getXyCloudUsername(activity));
        sb.append("&");
        sb.append("auth_no=" + auth_no);
        sb.append("&");
        sb.append("imei=" + imei);
        sb.append("&");
        sb.append("sw=" + getScreenWidth());
        sb.append("&");
        sb.append("sh=" + getScreenHeight());
        sb.append("&");
        sb.append("md=" + model);
        sb.append("&");
        sb.append("pf=" + Build.VERSION.SDK);
        sb.append("&");
        sb.append("pfInt=" + Build.VERSION.SDK_INT);
        sb.append("&");
        sb.append("manufacturer=" + Build.MANUFACTURER);
        sb.append("&");
        sb.append("osVersion=" + getSystemVersion());
        sb.append("&");
        sb.append("platform=" + "android");
        sb.append("&");
        sb.append("sdk=" + Build.VERSION.SDK_INT);
        sb.append("&");
        sb.append("channel="+Launcher.mChannel);
        sb.append("&");
        // ver, verInt and sdkId all carry the same plugin id from getPluginAppId.
        sb.append("ver=" + getPluginAppId(mContext,Launcher.mAppId));
        sb.append("&");
        sb.append("verInt=" + getPluginAppId(mContext,Launcher.mAppId));
        sb.append("&");
        sb.append("sdkVer=" + Launcher.getVersion());
        sb.append("&");
        sb.append("sdkVerInt=" + Launcher.getVersionInt());
        sb.append("&");
        sb.append("ysdkVer=" + AppRuntimeInfo.getYTSHostVersion());
        sb.append("&");
        String cloudType = CloudUtil.getCloudType();
        // A null or empty cloud type is sent as -1; packageType below follows the same rule.
        sb.append("cstatus=" + (TextUtils.isEmpty(cloudType) ? "-1" : cloudType));//云端类型
        sb.append("&");
        String cloudPropert = CloudUtil.getCloudPropert();
        sb.append("packageType=" + (TextUtils.isEmpty(cloudPropert) ? "-1" : cloudPropert));//套餐类型
        sb.append("&");
        if (YGameToken.isYGame) {
            sb.append("businessSource=" + "1");
            sb.append("&");
        }
        // token and userTk carry the same value, and both pairs are left out when no token is
        // stored.
        String userTK = InitInfo.getUserTk(activity);
        if (!TextUtils.isEmpty(userTK)) {//如果userTk不为空，则传导到请求头部
            sb.append("token=" + userTK);
            sb.append("&");
            sb.append("userTk=" + userTK);
            sb.append("&");
        }
        // If reading the Android id throws anything, including an Error, only the devicesId pair
        // is omitted.
        try {
            sb.append("devicesId=" + MQTTHelper.getAndroidId());//用于标记设备唯一ID
            sb.append("&");
        }catch (Throwable x){}
        try {
            // All seven values are read before any is appended, so an Exception from one lookup
            // drops the whole hardware group instead of writing part of it.
            String ram = DeviceState.getTotalMemory(mContext);
            String rom = DeviceState.getInternalSpace(mContext, "totalSpace");
            String mac = MacUtil.getMac(mContext);
            String cpu = DeviceState.getCpuString();
            String gpu = GpuGlServiceView.getMaxOpenGlVersion(mContext);
            double deviceSize = DeviceState.getScreenInches(mContext);
            String densityNumber = DeviceState.getScreenScale(mContext);
            sb.append("mac=" + mac);
            sb.append("&");
            sb.append("rom=" + rom);
            sb.append("&");
            sb.append("ram=" + ram);
            sb.append("&");
            sb.append("cpu=" + cpu);
            sb.append("&");
            sb.append("gpu=" + gpu);
            sb.append("&");
            sb.append("ds=" + deviceSize);
            sb.append("&");
            sb.append("dp=" + densityNumber);
            sb.append("&");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last pair, written without a trailing '&' before the closing brace.
        sb.append("sdkId=" + getPluginAppId(mContext,Launcher.mAppId));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only the context from the first call is kept; later calls with another context get the
     * instance built from that first one.
     */
    public static ApiContext getInstance(Context context) {
        // Double-checked locking: the unlocked check skips synchronization once built, and the
        // locked check stops two threads from both constructing.
        if(mDfeapicontext==null) {
            synchronized (lock) {
                if (mDfeapicontext == null) {
                    mDfeapicontext = new ApiContext(context);
                }
            }
        }

        return mDfeapicontext;
    }

    /**
     * Static fields are initialized when the class loads, before getInstance can run, so declaring
     * this below getInstance is harmless.
     */
    private static Object lock = new Object();


    /**
     * Add the standard stuff.
     */
    @SuppressLint("NewApi")
    private void initHeaders(Context context) {
        String phoneId = DeviceState.get(context).getPhoneId();
        sImei = phoneId;
        versionName = Utils.appVersionName(context);
        String model = DeviceState.getPhoneModel();
        // Spaces become underscores, e.g. "AB 12 Pro" becomes "AB_12_Pro".
        model = model.replaceAll(" ","_");
        // The header's netExtra comes from the second element; its netType is read again through
        // NetworkUtils.getNetworkState.
        String[] netState = NetworkUtils.getNetworkDetailState(context);
        mHeaders.put("User-Agent", "User-Agent");
        String value = makeHeadValue( phoneId, model, netState[0],netState[1]);

        // Escaping before storing means the stored value holds only printable ASCII.
        mHeaders.put("HEAD",filterHeadChar(value));

    }
    private void initScreenPixels()
    {
        Resources res =mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        sDensity = dm.density;
        Configuration config =res.getConfiguration();
        // Outside portrait the metrics are swapped, so a landscape 1920x1080 display is reported
        // as width 1080 and height 1920.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            sScreenHeight = dm.heightPixels;
            sScreenWidth = dm.widthPixels;
        }
        else
        {
            sScreenWidth = dm.heightPixels;
            sScreenHeight = dm.widthPixels;
        }
    }
    public String filterHeadChar(String strValue){
        StringBuffer sbu = new StringBuffer();
        int length =strValue.length();
        for(int i=0;i<length;i++){
            char c = strValue.charAt(i);
            // Keeps codes 32 to 126, the printable ASCII range.
            if(c > 31 && c < 127){
                sbu.append(c);
            }else{
                sbu.append(String.format("\\u%04x", (int) c));
            }
        }
        return  sbu.toString();
    }

    public int getScreenWidth()
    {
        // Whichever getter runs first fills width, height and density together.
        if(sScreenWidth == -1)
            initScreenPixels();
        return sScreenWidth;
    }
    public int getScreenHeight()
    {
        if(sScreenHeight == -1)
            initScreenPixels();
        return sScreenHeight;
    }

    public float getScreenDensity()
    {
        if(sDensity == -1)
            initScreenPixels();
        return sDensity;
    }
    public String getImei() {
        return sImei;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public Map<String, String> getHeaders() {
        // An empty map, as left by reset(), is rebuilt from current state; the internal map itself
        // is returned, so changes by callers show in later reads.
        if(mHeaders.size()==0) initHeaders(mContext);
        return mHeaders;
    }
    public void reset()
    {
        mHeaders.clear();
    }

    /**
     * 根据来源 id 返回插件 id，未知来源时读取 meta-data 中的配置。
     *
     * @param context  上下文
     * @param sourceId 来源 id
     * @return 插件 id
     */
    public static String getPluginAppId(Context context, int sourceId) {
        // Known source ids map to fixed ids, e.g. 1007 gives "7" and 1 gives "1".
        if (sourceId == 1006) {
            return "6";
        } else if (sourceId == 1007) {
            return "7";
        } else if (sourceId == 1008) {
            return "8";
        } else if (sourceId == 1009) {
            return "9";
        } else if (sourceId == 1) {
            return "1";
        } else {
            // Any other id, e.g. 1010, uses the integer meta-data under this key, giving "0" when
            // it is absent.
            return String.valueOf(getMetaIntValue(context, "com.lordalia.ysdk.XY_PLUGIN_ID"));
        }
    }


    /**
     * 获取 meta int 值。
     *
     * @param context 上下文
     * @param key     key 名称
     * @return int 值
     */
    public static int getMetaIntValue(Context context, String key) {
        // Stays 0 when the package lookup fails or there is no meta-data; Bundle.getInt also
        // returns 0 when the key is absent.
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // A value stored under the key as a non-integer type also yields 0 from getInt.
                value = appInfo.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
