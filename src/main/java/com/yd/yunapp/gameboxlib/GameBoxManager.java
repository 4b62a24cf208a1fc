/*
 * Process-wide entry point: a lazily created singleton whose query and apply methods throw
 * IllegalStateException until init has run. Game lookups go through either the new or the old
 * request class, depending on the flag set in init, and each result is stored in a gid-keyed cache
 * that applyCloudDevice reuses later. applyCloudDevice asks the device manager for a device and
 * wraps the result in a DeviceControlImpl, kept as lastDeviceControl when ready or as
 * queuedDeviceControl when queued. joinQueue and exitQueue drive the queue manager for the queued
 * control, and the manager's own queue callback promotes or clears that control.
 */
package com.yd.yunapp.gameboxlib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.impl.DeviceControlImpl;
import com.yd.yunapp.gameboxlib.impl.DeviceManager;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.model.QueuePlayInfo;
import com.yd.yunapp.gameboxlib.impl.net.GameRequest;
import com.yd.yunapp.gameboxlib.impl.net.OldGameRequest;
import com.yd.yunapp.gameboxlib.impl.net.ServerUrl;
import com.yd.yunapp.gameboxlib.impl.queue.QueueManager;
import com.yd.yunapp.gameboxlib.impl.threadpool.DxOptThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import yunapp.gamebox.LogConfig;
import yunapp.gamebox.NetworkUtils;
import yunapp.gamebox.StatReporter;
import yunapp.gamebox.TraceIdHelper;

/**
 * Implements the queue-rank callback so that joinQueue can register the manager itself and react
 * to codes 1007 and 1008.
 */
public class GameBoxManager implements APICallback<QueueRankInfo> {
    private Context appContext;
    private QueueManager queueManager = null;
    private MemberLevel memberLevel = MemberLevel.NORMAL;
    private DeviceManager deviceManager;
    /**
     * Concurrent map from gid to the last fetched game details; every query method fills it, and
     * queryGameInfoInner and joinQueue read it.
     */
    private Map<Integer, GameInfoInner> gameInfoCache;
    /**
     * A plain HashMap that getDeviceMockInfo returns as the same reference, so callers see and can
     * change the live entries.
     */
    private Map<String, String> deviceMockInfo;
    private String logFilePath;
    private String soFilePath;
    /**
     * At most one queued control exists at a time; while this is non-null, a second queued result
     * is rejected with -1009.
     */
    private DeviceControl queuedDeviceControl;
    /**
     * The control most recently handed out as ready or promoted from the queue; a new apply is
     * refused while it is not released.
     */
    private DeviceControl lastDeviceControl;
    /**
     * The first init sets both flags together; initDone guards the one-time setup, and
     * sdkInitialized is what checkInitialized reads.
     */
    private boolean initDone = false;
    /**
     * These are volatile so that values written in init are visible when other threads read them,
     * such as inside the device callbacks.
     */
    private volatile int forceEov;
    private volatile boolean loadSoEnabled;
    private volatile boolean useNewApi;
    private AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile GameBoxManager instance = null;

    private GameBoxManager(Context context) {
        this.appContext = context.getApplicationContext();
        deviceManager = new DeviceManager(context);
        queueManager = QueueManager.getInstance();
        gameInfoCache = new ConcurrentHashMap<>();
        deviceMockInfo = new HashMap<>();
    }

    /**
     * 请求创建sdk实例对象
     *
     * @param context 传递应用上下文引用对象
     * @return 返回SDK对象
     */
    public static GameBoxManager getInstance(Context context) {
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (null == instance) {
            synchronized (GameBoxManager.class) {
                if (null == instance) {
                    instance = new GameBoxManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断sdk是否已经初始化
     */
    private void checkInitialized() {
        if (!sdkInitialized.get()) {
            throw new IllegalStateException("SDK not initialized, please call 'init' method first");
        }
    }

    /**
     * 初始化sdk参数
     *
     * @param appId     开发者appId
     * @param appSecret 开发者密钥
     * @param channel   渠道
     */
    public void init(String appId,  String appSecret, String channel) {
       // The shorter init overloads chain down to the seven-argument one, filling in useNewAPI
       // true, useTestEnv false, forceEov 3 and loadSo false in turn.
       init(appId,  appSecret, channel, true);
    }

    /**
     * 初始化sdk参数
     *
     * @param appId     开发者appId
     * @param appSecret 开发者密钥
     * @param channel   渠道
     * @param useNewAPI true:新开放api false:老api
     */
    public void init(String appId, String appSecret, String channel, boolean useNewAPI) {
        init(appId, appSecret, channel, useNewAPI, false);
    }

    public void init(String appId, String appSecret, String channel, boolean useNewAPI, boolean useTestEnv) {
       init(appId, appSecret, channel, useNewAPI, useTestEnv, 3, false);
    }

    /**
     * 初始化sdk参数
     *  @param appId     开发者appId
     * @param appSecret 开发者密钥
     * @param channel   渠道
     * @param useNewAPI true:新开放api false:老api
     * @param forceEov  强制eov版本
     */
    public void init(String appId, String appSecret, String channel, boolean useNewAPI, boolean useTestEnv, int forceEov, boolean loadSo) {
        // A null or empty channel falls back to a fixed default.
        if (TextUtils.isEmpty(channel)) {
            channel = "bdwm";
        }

        // These settings and ServerUrl.init run on every call, so a later init can switch the API
        // mode or environment; only the block below runs once.
        this.useNewApi = useNewAPI;
        this.forceEov = forceEov;
        this.loadSoEnabled = loadSo;

        ServerUrl.init(appId, appSecret, channel, useNewAPI, useTestEnv);

        // One-time setup: the queue manager is initialised and the thread pool enlarged, and only
        // then is sdkInitialized set, so checkInitialized passes only after both steps.
        if (!initDone) {
            ServerUrl.initLc(channel);
            queueManager.init(appContext);
            DxOptThreadPool.getInstance().enlargePoolSize();
            sdkInitialized.set(true);
            initDone = true;
        }
    }

    public void addDeviceMockInfo(String key, String value) {
        deviceMockInfo.put(key, value);
    }

    public void removeDeviceMockInfo(String key) {
        deviceMockInfo.remove(key);
    }

    public Map<String, String> getDeviceMockInfo() {
        return deviceMockInfo;
    }

    /**
     * 查询游戏信息
     */
    public GameInfo queryGame(int gid) {
        checkInitialized();

        GameInfoInner inner = null;
        if (useNewApi) {
            inner = GameRequest.queryGameInfo(appContext, gid);
        } else {
            inner = OldGameRequest.queryGameInfo(appContext, gid);
        }

        // A null lookup is not cached and yields null; otherwise the full details are cached under
        // gid and a simplified GameInfo is returned.
        if (inner != null) {
            gameInfoCache.put(gid, inner);
            return inner.createSimpleObject();
        } else {
            return null;
        }
    }

    /**
     * 更新游戏信息
     */
    public GameInfo updateGameInfo(@NonNull GameInfo gameInfo) {
        checkInitialized();

        // A null argument is passed straight back, and if the lookup fails the given object is
        // also returned unmodified.
        if (gameInfo != null) {
            GameInfoInner inner = null;
            if (useNewApi) {
                inner = GameRequest.queryGameInfo(appContext, gameInfo.gid);
            } else {
                inner = OldGameRequest.queryGameInfo(appContext, gameInfo.gid);
            }

            // Only these six fields are refreshed; name, pkgName, userID and uuid keep their
            // values, and the cache is not written here.
            if (inner != null) {
                gameInfo.totalTime = inner.getTotalTime();
                gameInfo.usedTime = inner.getUsedTime();
                gameInfo.playCount = inner.getPlayCount();
                gameInfo.downloadUrl = inner.getDownloadUrl();
                gameInfo.iconUrl = inner.getIconUrl();
                gameInfo.size = inner.getSize();
            }
        }

        return gameInfo;
    }

    /**
     * 查询gid_list
     */
    public List<GameInfo> queryGameList(int pageIndex, int pageSize) {
        checkInitialized();

        List<GameInfoInner> inners = null;
        if (useNewApi) {
            // The page number is pageIndex / pageSize in integer arithmetic, taken before
            // Math.ceil, plus one. For example, pageIndex 25 and pageSize 10 give 2, so page 3 is
            // requested. A pageSize of 0 throws ArithmeticException.
            inners = GameRequest.queryGameInfos(appContext, (int) Math.ceil(pageIndex / pageSize) + 1, pageSize);
        } else {
            inners = OldGameRequest.queryGameInfos(appContext, (int) Math.ceil(pageIndex / pageSize) + 1, pageSize);
        }

        // Each entry overwrites any cached entry with the same gid; a null list yields null, and
        // an empty list yields an empty list.
        if (inners != null) {
            List<GameInfo> gameInfoList = new ArrayList<>();
            for (GameInfoInner inner : inners) {
                gameInfoCache.put(inner.getGid(), inner);
                gameInfoList.add(inner.createSimpleObject());
            }

            return gameInfoList;
        }

        return null;
    }

    /**
     * 查询gid_list
     */
    public List<GameInfo> queryGames(String searchFactor) {
        checkInitialized();

        List<GameInfoInner> inners = null;
        if (useNewApi) {
            // The new API is queried with page 1 and size 1, with searchFactor in the fourth
            // argument slot; the old API uses its own search overload.
            inners = GameRequest.queryGameInfos(appContext, 1, 1, null, searchFactor, null);
        } else {
            inners = OldGameRequest.queryGameInfo(appContext, searchFactor);
        }

        if (inners != null) {
            List<GameInfo> gameInfoList = new ArrayList<>();
            for (GameInfoInner inner : inners) {
                gameInfoCache.put(inner.getGid(), inner);
                gameInfoList.add(inner.createSimpleObject());
            }

            return gameInfoList;
        }

        return null;
    }

    public List<GameInfo> queryNameGames(String searchFactor) {
        // This works only with the new API; otherwise it returns null before the init check runs.
        if(!useNewApi){
            return null;
        }

        checkInitialized();

        // Same request as queryGames in new-API mode, except that searchFactor goes in the last
        // argument slot.
        List<GameInfoInner> inners = GameRequest.queryGameInfos(appContext, 1, 1, null, null, searchFactor);

        if (inners != null) {
            List<GameInfo> gameInfoList = new ArrayList<>();
            for (GameInfoInner inner : inners) {
                gameInfoCache.put(inner.getGid(), inner);
                gameInfoList.add(inner.createSimpleObject());
            }

            return gameInfoList;
        }

        return null;
    }

    public void setDebug(boolean isDebug) {
        // Sets a single static flag shared across the process.
        LogConfig.debug = isDebug;
    }

    public String getSdkVersion() {
        return "1.6.2";
    }


    public void setMemberLevel(MemberLevel memberLevel) {
        this.memberLevel = memberLevel;
    }


    /**
     * 向服务器申请分配指定的云手机
     *
     * @param gameInfo        指定申请的游戏信息
     * @param autoJoinQueue   当前无手机时，是否自动放入等待队列等待
     */
    public void applyCloudDevice(@NonNull final GameInfo gameInfo,
                                 boolean autoJoinQueue,
                                 @NonNull final APICallback<DeviceControl> callback,
                                 final DeviceStateListener deviceStateListener) {
        applyCloudDevice(gameInfo, autoJoinQueue, null, callback, deviceStateListener, null);
    }

    /**
     * 向服务器申请分配指定的云手机
     *
     * @param gameInfo        指定申请的游戏信息
     * @param autoJoinQueue   当前无手机时，是否自动放入等待队列等待
     * @param traceId         设置使用方接口调用跟踪id
     */
    public void applyCloudDevice(@NonNull final GameInfo gameInfo,
                                 boolean autoJoinQueue,
                                 @NonNull final APICallback<DeviceControl> callback,
                                 final DeviceStateListener deviceStateListener, String traceId) {
       applyCloudDevice(gameInfo, autoJoinQueue, null, callback, deviceStateListener, traceId);
    }

    /**
     * 向服务器申请分配指定的云手机
     *
     * @param gameInfo        指定申请的游戏信息
     * @param autoJoinQueue   当前无手机时，是否自动放入等待队列等待
     * @param callback        申请结果回调
     */
    public void applyCloudDevice(@NonNull final GameInfo gameInfo,
                                 boolean autoJoinQueue,
                                 HashMap<String, String> params,
                                 @NonNull final APICallback<DeviceControl> callback,
                                 final DeviceStateListener deviceStateListener, String traceId) {
        // The trace id is stored before the init check, so it is set even if the call then throws.
        TraceIdHelper.setTraceId(traceId);
        checkInitialized();

        // Result codes sent to the callback: -1002 no network, -1005 previous control not
        // released, -1007 game details unavailable, -1001/-1003/-1004 allocation failure, -1009 a
        // queued control already exists, 1000 ready, 1003 queued.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            callback.onAPICallback(null, -1002);
            return;
        }

        if (this.lastDeviceControl != null && !this.lastDeviceControl.isReleased()) {
            callback.onAPICallback(null, -1005);
            return;
        }

        StatReporter.reportEvent(appContext, "prpgp", gameInfo.pkgName);

        // Start time for the allocation duration that is reported on success.
        final long beginTime = System.currentTimeMillis();

        this.deviceManager.acquireDevice(this.useNewApi, DeviceInfo.DeviceType.GAME, gameInfo, autoJoinQueue, params, new DeviceManager.DeviceHandleCallback() {

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // Uses the cache when possible, so an earlier queryGame for the same gid saves a
                // second lookup here.
                GameInfoInner gameInfoInner = queryGameInfoInner(gameInfo);
                if (gameInfoInner == null) {
                    callback.onAPICallback(null, -1007);
                    return;
                }

                StatReporter.reportDuration(appContext, "gadt", gameInfo.pkgName, System.currentTimeMillis() - beginTime);

                // lastDeviceControl is replaced before the callback fires, so an apply made from
                // inside the callback already sees it. The forceEov and loadSo values from init
                // are copied onto the new control.
                lastDeviceControl = new DeviceControlImpl(appContext, gameInfoInner, deviceInfo, null, useNewApi, false, deviceStateListener);
                lastDeviceControl.setForceEov(forceEov);
                lastDeviceControl.setLoadSo(loadSoEnabled);
                callback.onAPICallback(lastDeviceControl, 1000);
                // CODE_APPLY_SUCCESS is sent after the callback, and only when a listener was
                // supplied.
                if (deviceStateListener != null) {
                    deviceStateListener.onStateCodeCallback(DeviceStateListener.CODE_APPLY_SUCCESS);
                }
            }

            @Override
            public void onFail(int errorCode) {
                StatReporter.reportFailure(appContext, "game", "prpgpf", gameInfo.pkgName, errorCode);

                // Mapping: FAIL_NO_DEVICE becomes -1001, code 2 becomes -1003, and any other code
                // becomes -1004.
                if (errorCode == DeviceManager.FAIL_NO_DEVICE) {
                    callback.onAPICallback(null, -1001);
                } else if (errorCode == 2) {
                    callback.onAPICallback(null, -1003);
                } else {
                    callback.onAPICallback(null, -1004);
                }
            }

            @Override
            public void onQueue(DeviceInfo deviceInfo) {
                // A second queued result is rejected without touching the existing queued control.
                if (queuedDeviceControl != null) {
                    callback.onAPICallback(null, -1009);
                    return;
                }

                GameInfoInner gameInfoInner = queryGameInfoInner(gameInfo);
                if (gameInfoInner == null) {
                    callback.onAPICallback(null, -1007);
                    return;
                }

                // The sixth constructor argument is true here, where the ready path passes false.
                queuedDeviceControl = new DeviceControlImpl(appContext, gameInfoInner, deviceInfo, null, useNewApi, true, deviceStateListener);
                callback.onAPICallback(queuedDeviceControl, 1003);
            }
        });
    }

    /**
     * 向服务器申请分配指定的云手机
     *
     * @param gameInfo        指定申请的游戏信息
     * @param autoJoinQueue   当前无手机时，是否自动放入等待队列等待
     * @param callback        申请结果回调
     */
    public void applyCloudDevice(@NonNull final GameInfo gameInfo,
                                 boolean autoJoinQueue,
                                 @NonNull final APICallback<DeviceControl> callback) {
        applyCloudDevice(gameInfo, autoJoinQueue, callback, null, null);
    }

    /**
     * 向服务器申请分配指定的云手机
     *
     * @param gameInfo 指定申请的游戏信息
     * @param callback 申请结果回调
     */
    public void applyCloudDevice(@NonNull final GameInfo gameInfo,
                                 @NonNull final APICallback<DeviceControl> callback) {
        applyCloudDevice(gameInfo, false, callback);
    }

    /**
     * Checks the cache first. Both cached and freshly fetched entries get userID and uuid from
     * gameInfo before they are returned.
     */
    @Nullable
    private GameInfoInner queryGameInfoInner(@NonNull GameInfo gameInfo) {
        int gid = gameInfo.gid;
        GameInfoInner gameInfoInner = gameInfoCache.get(gid);

        if (gameInfoInner == null) {
            GameInfoInner inner = null;
            if (useNewApi) {
                inner = GameRequest.queryGameInfo(appContext, gid);
            } else {
                inner = OldGameRequest.queryGameInfo(appContext, gid);
            }

            if (inner == null) {
                return null;
            } else {
                inner.setUserID(gameInfo.userID);
                inner.setUuid(gameInfo.uuid);
                gameInfoCache.put(gid, inner);
                return inner;
            }
        } else {
            gameInfoInner.setUserID(gameInfo.userID);
            gameInfoInner.setUuid(gameInfo.uuid);
            return gameInfoInner;
        }
    }

    /**
     * 申请加入排队队列
     *
     * @param callback 排队回调
     */
    public boolean joinQueue(final GameInfo gameInfo, int source, APICallback<QueueRankInfo> callback) {
        return joinQueue(gameInfo, source, callback, null);
    }

    /**
     * 申请加入排队队列
     *
     * @param callback 排队回调
     */
    public boolean joinQueue(final GameInfo gameInfo, int source, APICallback<QueueRankInfo> callback, HashMap<String, Object> properties) {
        // Returns false unless a queued control exists for the same gid as gameInfo; in that case
        // nothing is registered.
        if (queuedDeviceControl == null || gameInfo == null || queuedDeviceControl.getGameInfo().getGid() != gameInfo.gid) {
            return false;
        }

        // The manager registers itself after the caller's callback, so that its onAPICallback can
        // promote or drop the queued control.
        queuedDeviceControl.registerQueueCallback(callback);
        queuedDeviceControl.registerQueueCallback(this);
        queueManager.registerQueueMoniter(queuedDeviceControl);

        // Read from the cache that queryGameInfoInner filled when applyCloudDevice created the
        // queued control.
        GameInfoInner gameInfoInner = this.gameInfoCache.get(gameInfo.gid);

        QueuePlayInfo queuePlayInfo = new QueuePlayInfo(gameInfoInner, queuedDeviceControl.getDeviceInfo(), source);
        queueManager.joinQueue(this.useNewApi, queuePlayInfo, queuedDeviceControl.getDeviceInfo().getQueueInfo(), properties);

        return true;
    }


    /**
     * 退出排队队列
     */
    public void exitQueue() {
        // The queue is left and monitoring is removed before the reference is dropped, because
        // unregister needs the control.
        queueManager.exitQueue(useNewApi);
        queueManager.unregisterQueueMoniter(queuedDeviceControl);
        queuedDeviceControl = null;
    }

    /**
     * 对排队进行加速
     */
    public void accelerateQueue(int level, HashMap<String, Object> properties) {
        queueManager.accelerateQueue(this.useNewApi, level, properties);
    }

    public String getSoFilePath() {
        return soFilePath;
    }

    public void setSoilePath(String soFilePath) {
        this.soFilePath = soFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }


    public MemberLevel getMemberLevel() {
        return this.memberLevel;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setSubChannel(String subChannel){
        ServerUrl.setSubChannel(subChannel);
    }

    public void setOnLineTime(long onlineTime) {
        TraceIdHelper.setOnlineTime(onlineTime);
    }

    @Override
    public void onAPICallback(QueueRankInfo result, int errorCode) {
        // Code 1007 promotes the queued control to lastDeviceControl, so later applies are refused
        // until it is released. Code 1008 only drops it, and other codes leave the state
        // unchanged.
        if (errorCode == 1007) {
            lastDeviceControl = queuedDeviceControl;
            queuedDeviceControl = null;
        } else if (errorCode == 1008) {
            queuedDeviceControl = null;
        }
    }
}
