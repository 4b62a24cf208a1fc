/*
 * Holds one game's details as plain properties: identity and version strings, store and marketing
 * data, ratings, download figures and a list of images. Every accessor reads or writes its field
 * directly with no validation. Object fields therefore start null, and int and float fields start
 * at 0. Many values that look numeric or date-like, such as versionCode, size, gameTypeId and
 * releaseTime, are kept as Strings and must be parsed by whoever uses them. Each image is an
 * ImgBean holding path, uptime, displayOrder and ifHide, all strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 游戏详情
 */

public class GameInfo {

    /**
     * id is a String, so comparing two games needs equals, not ==.
     */
    private String id;
    private String lang;
    private String name;
    private String engName;
    private String version;
    /**
     * Kept as text next to version, and nothing here parses or compares the two.
     */
    private String versionCode;
    private String packageName;
    private String onlineGame;
    /**
     * storeType is an int and defaults to 0. The class attaches no meaning to its values.
     */
    private int storeType;
    private String posterUrl;
    private String scheme;
    private String operatePicUrl;
    /**
     * operate, operateId and operatePicUrl are three independent strings. Setting one never
     * touches the others.
     */
    private String operate;
    private String operateId;
    private String gameMarker;
    /**
     * gameMarker, gameMarkerId and gameMarkerPic are likewise separate. A marker id can be present
     * while its picture is null.
     */
    private String gameMarkerId;
    private String gameMarkerPic;
    /**
     * systemSupport and systemSupportName are two separate strings. The name is not derived from
     * the value here.
     */
    private String systemSupport;
    private String systemSupportName;
    private String developer;
    /**
     * releaseTime is text. No date format is parsed or enforced here.
     */
    private String releaseTime;
    private String className;
    private String gameTypeId;
    private String gameTypeName;
    /**
     * size is text while sizeLong is an int. They are set independently and nothing keeps them
     * consistent.
     */
    private String size;
    /**
     * hotLevel, downloadNum and sizeLong are ints, 0 until set. An int cannot hold values above
     * 2147483647.
     */
    private int hotLevel;
    /**
     * score is a float, while scoreFlower and scoreShit are strings. None of them is derived from
     * the others here.
     */
    private float score;
    private String scoreFlower;
    private String scoreShit;
    private String descript;
    /**
     * Stored as raw text. This class does not parse any structure inside it.
     */
    private String controlConfigInfo;
    private String caution;
    private String videoUrl;
    private String serverUrl;
    /**
     * These four strings sit between serverUrl and smallLogoUrl and, like the rest, are stored and
     * returned without checks.
     */
    private String baidu;
    private String huawei;
    private String xunlei;
    private String jinshan;
    private String smallLogoUrl;
    private int downloadNum;
    private int sizeLong;
    private String diskBackup;
    /**
     * null until setImg is called. setImg keeps the caller's list reference.
     */
    private List<ImgBean> img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOnlineGame() {
        return onlineGame;
    }

    public void setOnlineGame(String onlineGame) {
        this.onlineGame = onlineGame;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getOperatePicUrl() {
        return operatePicUrl;
    }

    public void setOperatePicUrl(String operatePicUrl) {
        this.operatePicUrl = operatePicUrl;
    }

    public String getGameMarker() {
        return gameMarker;
    }

    public void setGameMarker(String gameMarker) {
        this.gameMarker = gameMarker;
    }

    public String getGameMarkerId() {
        return gameMarkerId;
    }

    public void setGameMarkerId(String gameMarkerId) {
        this.gameMarkerId = gameMarkerId;
    }

    public String getGameMarkerPic() {
        return gameMarkerPic;
    }

    public void setGameMarkerPic(String gameMarkerPic) {
        this.gameMarkerPic = gameMarkerPic;
    }

    public String getSystemSupport() {
        return systemSupport;
    }

    public void setSystemSupport(String systemSupport) {
        this.systemSupport = systemSupport;
    }

    public String getSystemSupportName() {
        return systemSupportName;
    }

    public void setSystemSupportName(String systemSupportName) {
        this.systemSupportName = systemSupportName;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGameTypeId() {
        return gameTypeId;
    }

    public void setGameTypeId(String gameTypeId) {
        this.gameTypeId = gameTypeId;
    }

    public String getGameTypeName() {
        return gameTypeName;
    }

    public void setGameTypeName(String gameTypeName) {
        this.gameTypeName = gameTypeName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getHotLevel() {
        return hotLevel;
    }

    public void setHotLevel(int hotLevel) {
        this.hotLevel = hotLevel;
    }

    /**
     * Returns 0.0 when never set, which looks the same as an actual zero score.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getScoreFlower() {
        return scoreFlower;
    }

    public void setScoreFlower(String scoreFlower) {
        this.scoreFlower = scoreFlower;
    }

    public String getScoreShit() {
        return scoreShit;
    }

    public void setScoreShit(String scoreShit) {
        this.scoreShit = scoreShit;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getControlConfigInfo() {
        return controlConfigInfo;
    }

    public void setControlConfigInfo(String controlConfigInfo) {
        this.controlConfigInfo = controlConfigInfo;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getSizeLong() {
        return sizeLong;
    }

    public void setSizeLong(int sizeLong) {
        this.sizeLong = sizeLong;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getXunlei() {
        return xunlei;
    }

    public void setXunlei(String xunlei) {
        this.xunlei = xunlei;
    }

    public String getJinshan() {
        return jinshan;
    }

    public void setJinshan(String jinshan) {
        this.jinshan = jinshan;
    }

    public String getDiskBackup() {
        return diskBackup;
    }

    public void setDiskBackup(String diskBackup) {
        this.diskBackup = diskBackup;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this GameInfo's images.
     */
    public List<ImgBean> getImg() {
        return img;
    }

    public void setImg(List<ImgBean> img) {
        this.img = img;
    }

    /**
     * A static nested class, so it can be created without a GameInfo instance.
     */
    public static class ImgBean {
        private String path;
        private String uptime;
        /**
         * displayOrder is a String. Compared as text "10" comes before "9", so ordering images by
         * it needs a numeric parse first.
         */
        private String displayOrder;
        /**
         * ifHide is text, not a boolean. The class does not interpret it.
         */
        private String ifHide;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public String getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(String displayOrder) {
            this.displayOrder = displayOrder;
        }

        public String getIfHide() {
            return ifHide;
        }

        public void setIfHide(String ifHide) {
            this.ifHide = ifHide;
        }
    }
}
