package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import java.io.Serializable;

/**
 * One record of the points detail; type is the sign shown before integralNumber.
 */
public class ScoreDetailBean implements Serializable {
    private String createTime;
    private String typeName;
    private String type;
    private int integralNumber;

    public String getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getType() {
        return type;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }
}
