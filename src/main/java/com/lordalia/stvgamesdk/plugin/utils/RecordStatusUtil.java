/*
 * Holds user status flags for the SDK in one shared instance. The purchase, real-name, visitor and
 * cache-deletion fields live only in memory. The persisted visitor state is a separate value kept
 * in preferences under the key "visitor" through getVisitorStatus and setVisitorStatus, so setting
 * one does not change the other. isExistQQSdk checks by reflection whether four QQ SDK classes can
 * be loaded.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 记录用户操作状态
 * <p>
 * 1.是否游客登录
 * 2.是否删除过缓存行为
 * 3.是否是净网用户,包含实名，绑定手机
 */

public class RecordStatusUtil {
    private static RecordStatusUtil instance = null;

    private PreferenceUitl preferenceUitl;

    /***
     * 是否是游客登录
     */
    private boolean isVisitor;

    /***
     * 是否删除过缓存
     */
    private boolean isDeleteCache;

    /***
     *是否实名认证
     */
    private boolean isNormal;

    /***
     *是否购买
     */
    private boolean isProductPay;

    /**
     * The class names probed by isExistQQSdk; all four must load for it to return true.
     */
    private String tencentName = "com.tencent.tauth.Tencent";
    private String assistActivityName = "com.tencent.connect.common.AssistActivity";
    private String authActivityName = "com.tencent.tauth.AuthActivity";
    private String constantsName = "com.tencent.connect.common.Constants";

    private boolean isExistQQSdk;

    public boolean isProductPay() {
        return isProductPay;
    }

    public void setProductPay(boolean productPay) {
        isProductPay = productPay;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public static RecordStatusUtil getInstance() {
        if (instance == null) {
            instance = new RecordStatusUtil();
        }
        return instance;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setVisitor(boolean visitor) {
        isVisitor = visitor;
    }

    public boolean isDeleteCache() {
        return isDeleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        isDeleteCache = deleteCache;
    }

    /**
     * The preference store is bound to Launcher.activity, so that activity must be set by the
     * first getInstance() call.
     */
    public RecordStatusUtil() {
        preferenceUitl = PreferenceUitl.getInstance(Launcher.activity);
    }


    /**
     * 判断qq联合登录sdk是否存在
     *
     * @return 所需的类都存在时返回true
     */
    public boolean isExistQQSdk() {
        // All four lookups run even after one fails, and each logs its own result.
        boolean tencent = detectQQLoginSDK(tencentName);
        boolean assistActivity = detectQQLoginSDK(assistActivityName);
        boolean authActivity = detectQQLoginSDK(authActivityName);
        boolean constants = detectQQLoginSDK(constantsName);
        return tencent && assistActivity && authActivity && constants;
    }

    /**
     * 检测QQ联合登录sdk存在不
     */
    public boolean detectQQLoginSDK(String classname) {
        Class clazz = null;
        boolean exists;
        try {
            //检测是否存在QQ联合登录依赖
            clazz = Class.forName(classname);
            String name = clazz.getCanonicalName();
            if (name != null)
                LOG.i("gxl", "------------- exit QQ sdk -------------- " + name);
            exists = true;
        } catch (ClassNotFoundException e) {
            LOG.i("gxl", "--------------- not exit QQ sdk ------------ ");
            exists = false;
        }
        return exists;
    }

    /***
     * 检查游客登录状态
     * @return true :游客登录，false：非游客登录
     */
    public boolean getVisitorStatus() {
        // false is passed as the value to use when the key has never been written.
        boolean b = preferenceUitl.getBoolean("visitor", false);
        LOG.i("wj", "visitor:" + b);
        return b;
    }

    /***
     * 设置游客登录状态
     * @param visitor 是否游客登录
     */
    public void setVisitorStatus(boolean visitor) {
        preferenceUitl.saveBoolean("visitor", visitor);
        // Only true clears the saved account, by storing an empty string; false leaves it as it
        // was.
        if (visitor)
            //如果是游客登录清空账户缓存
            VisitorStoreUtil.getInstance().saveXyAccount("");
    }
}
