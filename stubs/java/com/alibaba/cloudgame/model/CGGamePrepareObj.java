// Stand-in for Alibaba cloud game SDK prepare parameters (com.alibaba.cloudgame.model.CGGamePrepareObj): a plain holder.
package com.alibaba.cloudgame.model;

import java.util.HashMap;
import java.util.Map;

public class CGGamePrepareObj {
    public boolean enableCustomGamePad;
    public boolean bitrateSelfAdaption;
    public boolean requireControllerData;
    public String userId;
    public String token;
    public int userLevel;
    public String mixGameId;
    public String deviceType;
    public String gameSession;
    public Map<String, Object> extraParams = new HashMap<>();
}
