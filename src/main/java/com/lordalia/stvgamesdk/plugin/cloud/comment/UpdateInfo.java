/*
 * Holds one update package record as plain string fields with getters and setters, and has no
 * logic or validation of its own. Every field, including md5, status and is_ios, is kept as text,
 * so callers convert values themselves.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

public class UpdateInfo {

    /**
     * id
     */
    private String id;

    /**
     * 升级包文件的名称
     */
    private String name;

    /**
     * 升级包下载链接
     */
    private String url;

    /**
     * 游戏更新时间
     */
    private String operate_time;

    /**
     * 游戏内部升级包信息
     */
    private String game;

    /**
     * 二维码地址
     */
    private String xy_url;

    /**
     * 上传文件MD5值
     */
    private String md5;

    /**
     * 升级包状态
     */
    private String status;

    /**
     * The setters for is_ios, ios_url and game_type take camel-case parameter names but write
     * these snake-case fields.
     */
    private String is_ios;

    private String ios_url;

    /**
     * 游戏类型
     */
    private String game_type;


    /**
     * md5 is only stored here; nothing in this class computes or checks it.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in a fixed order ending with md5, each wrapped in single quotes.
        // A null field prints as 'null', so it cannot be told apart from the text null.
        return "UpdateInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", operate_time='" + operate_time + '\'' +
                ", game='" + game + '\'' +
                ", xy_url='" + xy_url + '\'' +
                ", status='" + status + '\'' +
                ", is_ios='" + is_ios + '\'' +
                ", ios_url='" + ios_url + '\'' +
                ", game_type='" + game_type + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }

    public String getXy_url() {
        return xy_url;
    }

    public void setXy_url(String xy_url) {
        this.xy_url = xy_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_ios() {
        return is_ios;
    }

    public void setIs_ios(String isIos) {
        is_ios = isIos;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String iosUrl) {
        ios_url = iosUrl;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String gameType) {
        game_type = gameType;
    }
}
