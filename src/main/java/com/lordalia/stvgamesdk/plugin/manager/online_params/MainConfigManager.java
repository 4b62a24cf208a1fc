/*
 * Holds the side-panel configs built from the online config list, keyed by template key in list
 * order, and answers which of them are enabled. The singleton fills its map once when built.
 * getCurrentChannelOpenConfig and isConfigOpen rebuild the map from OnlineConfigHelper when it is
 * empty, while cloudShowItem returns false instead. getCurrentChannelOpenConfig filters entries
 * through isConfigOpen and sorts the result with MainConfigComparator.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.SortUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainConfigManager {
    private static MainConfigManager mIns;

    public static MainConfigManager getIns(){
        if (mIns == null){
            synchronized (MainConfigManager.class){
                if (mIns == null){
                    mIns = new MainConfigManager();
                }
            }
        }
        return mIns;
    }

    /**
     * Insertion-ordered, so entries keep the online list's order until sorted; a rebuild replaces
     * the whole map.
     */
    private LinkedHashMap<String, MainConfig> mMainConfigs;
    private MainConfigComparator mComparator;

    private MainConfigManager(){
        mMainConfigs = new LinkedHashMap<String, MainConfig>();
        mComparator = new MainConfigComparator();
        LinkedHashMap<String, MainConfig> mConfigs = initMainConfigsInternal();
        mMainConfigs.clear();
        mMainConfigs.putAll(mConfigs);
    }

    /**
     * Converts each MainConfigNew into a MainConfig; a null or empty online list gives an empty
     * map, never null. A repeated template key overwrites the earlier value but keeps its first
     * position.
     */
    private LinkedHashMap<String, MainConfig> initMainConfigsInternal() {
        LinkedHashMap<String, MainConfig> map = new LinkedHashMap<>();
        List<MainConfigNew> configOnlineParamsData = OnlineConfigHelper.getInstance().getConfigOnlineParamsData();
        if (configOnlineParamsData == null || configOnlineParamsData.isEmpty()) {
            return map;
        } else {
            for (MainConfigNew mcn: configOnlineParamsData) {
                MainConfig mainConfig = new MainConfig();
                mainConfig.setOpen(mcn.getStatus() == 1); // 1开启
                mainConfig.setNumber(mcn.getTemplateRank()); // 编号用ranking来表示
                mainConfig.setTitle(mcn.getTemplateName());
                mainConfig.setDescribe(mcn.getTemplateDescription());
                mainConfig.setDownloadUrl(mcn.getLinkUrl());
                mainConfig.setTemplateIconUrl(mcn.getTemplateIconUrl());
                map.put(mcn.getTemplateKey(), mainConfig);
            }
        }
        return map;
    }

    // Logs a long message in segments so that Log.i does not truncate it
    public static void i(String tag, String str){

        // The segment size shrinks with the tag length: tag "Evan" (4 chars) gives 1997-char
        // chunks, so a 4500-char string is logged as 1997, 1997 and 506.
        final int segmentStringLength = 2001 - tag.length();
        String restStr = str;

        while (restStr.length() > segmentStringLength){
            Log.i(tag, restStr.substring(0,segmentStringLength));
            restStr = restStr.substring(segmentStringLength);
        }

        Log.i(tag, restStr);
    }

    public Map<String, MainConfig> getCurrentChannelOpenConfig(Context activity){
        String channel = Launcher.mChannel;
        // Without a channel nothing is chosen, and the caller gets null rather than an empty map.
        if (StringUtil.isEmpty(channel)) {
            Log.e("TAG", "似乎出了点问题");
            return null;
        }

        //如果mMainConfigs为空，就需要重新初始化数据
        if (mMainConfigs.size() == 0){
            mMainConfigs = initMainConfigsInternal();
        }

        Map<String, MainConfig> configMap = new LinkedHashMap<>();

        if (mMainConfigs.size() > 0) {
            for (Map.Entry<String, MainConfig> entry : mMainConfigs.entrySet()) {
                String key = entry.getKey();
                MainConfig mainConfig = entry.getValue();
                if (null != mainConfig) {
                    Log.e("侧边栏在线参数具体对象", key + "：" + mainConfig.toString());
                }
                // Inclusion depends only on the open flag looked up by key through isConfigOpen.
                boolean isChannelEnable = isConfigOpen(activity, key);

                if (isChannelEnable) {
                    configMap.put(key, mainConfig);
                }
            }
        }
        // Sorted by SortUtil with mComparator, which ranks lower numbers first, e.g. numbers 3, 1,
        // 2 come out as 1, 2, 3.
        return SortUtil.sortMapByValue(configMap, mComparator);
    }

    public boolean isConfigOpen(Context activity, String configName){

        //如果mMainConfigs为空，就需要重新初始化数据
        if (mMainConfigs == null || mMainConfigs.size() == 0) {
            // A rebuild is tried once; if the online list is still empty, every name counts as
            // closed.
            mMainConfigs = initMainConfigsInternal();

            if (mMainConfigs == null || mMainConfigs.size() == 0)
                return false;
        }


        MainConfig config = mMainConfigs.get(configName);

        // Unknown names count as closed.
        if (config == null)
            return false;

        return  config.isOpen();
    }

    /**
     * Unlike isConfigOpen, this checks the config's status, channel, device and system lists, and
     * it never rebuilds an empty map.
     */
    public boolean cloudShowItem(Context activity, String configName){
        String channel = Launcher.mChannel;

        if (mMainConfigs.size() == 0)
            return false;

        MainConfig config = mMainConfigs.get(configName);

        if (config == null)
            return false;

        Log.e("mainConfig.toString: ", config.toString());

        boolean isTvOption = DensityUtil.isTvOption(activity);


        String status = config.getStatus();
        List<String> allowChannels = config.getAllowChannels();
        List<String> ignoreChannels = config.getIgnoreChannels();
        List<String> devicePlatform = config.getDevicePlatform();
        List<String> systemPlatform = config.getSystemPlatform();

        boolean isChannelEnable = false;
        boolean isDeviceEnable = false;
        boolean isSystemEnable = false;


        // A status other than "open", or an ignored channel, rejects at once; otherwise
        // allowChannels must hold "all" or the channel.
        if ("open".equalsIgnoreCase(status) && !ignoreChannels.contains(channel)) {
            isChannelEnable = allowChannels.contains("all") || allowChannels.contains(channel);
        } else {
            return false;
        }
        // Stream apps need a "cloud" entry, and for them "all" does not count; other devices
        // accept "all" or their own kind, "tv" or "phone".
        if (CloudUtil.isStreamApp()) {
            isDeviceEnable = devicePlatform.contains("cloud");
        } else if (isTvOption) {
            isDeviceEnable = devicePlatform.contains("all") || devicePlatform.contains("tv");
        } else if (!isTvOption) {
            isDeviceEnable = devicePlatform.contains("all") || devicePlatform.contains("phone");
        }

        // The system list must hold "all" or "android".
        isSystemEnable =  systemPlatform.contains("all") || systemPlatform.contains("android");

        LOG.i("Evan", "isConfigOpen, configName: " + configName);
        LOG.i("Evan", "isChannelEnable: " + isChannelEnable);
        LOG.i("Evan", "isDeviceEnable: " + isDeviceEnable);
        LOG.i("Evan", "isSystemEnable: " + isSystemEnable);


        // The item shows only when all three checks pass.
        return isChannelEnable && isDeviceEnable && isSystemEnable;
    }
}
