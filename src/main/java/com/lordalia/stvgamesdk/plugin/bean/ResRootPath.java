/*
 * Records where one resource package was unpacked, along with the JSON type it came from and the
 * version read from that JSON, with plain accessors and a toString that prints all three.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 资源下载信息表
 * 一个cs包根路径存储关系对象
 */
public class ResRootPath {

    //来源json的类型
    private String jsonType;
    //记录版本，取的是json文件里面的版本
    private int resVersion;
    //根路径
    private String resUnZipToPath;

    public String getJsonType() {
        return jsonType;
    }

    public void setJsonType(String jsonType) {
        this.jsonType = jsonType;
    }

    public int getResVersion() {
        return resVersion;
    }

    public void setResVersion(int resVersion) {
        this.resVersion = resVersion;
    }

    public String getResUnZipToPath() {
        return resUnZipToPath;
    }

    public void setResUnZipToPath(String resUnZipToPath) {
        this.resUnZipToPath = resUnZipToPath;
    }

    @Override
    public String toString() {
        return "ResRootPath{" +
                "jsonType='" + jsonType + '\'' +
                ", resVersion=" + resVersion +
                ", resUnZipToPath='" + resUnZipToPath + '\'' +
                '}';
    }
}
