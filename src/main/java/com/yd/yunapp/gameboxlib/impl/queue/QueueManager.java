/*
 * Keeps one queue session for a game across the process: it joins, polls the rank, jumps ahead and
 * leaves. Each public call picks QueueRequest or OldQueueRequest through its isNewPass flag.
 * Network work runs in DxOptThreadPool tasks or on a private HandlerThread that queries again
 * every queueUpdateInterval seconds. Each reply becomes a QueueStatus sent to weakly held
 * callbacks. The callback list is also the lock around the shared session state: mPlayInfo,
 * mRankInfo, mIsQueuing and the handler. init must run first so mContext is set, and
 * accelerateQueue and exitQueue do nothing until a join has started monitoring.
 */
package com.yd.yunapp.gameboxlib.impl.queue;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.yd.yunapp.gameboxlib.GameBoxManager;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.model.QueuePlayInfo;
import com.yd.yunapp.gameboxlib.impl.model.QueueRankInfoInner;
import com.yd.yunapp.gameboxlib.impl.net.DeviceRequest;
import com.yd.yunapp.gameboxlib.impl.threadpool.DxOptThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

public class QueueManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile QueueManager sQueueManager;

    public static final String TAG = "QueueManager";
    /**
     * Turns queueUpdateInterval from seconds into the milliseconds that Handler delays expect.
     */
    public static final long MILLISECOND = 1000;

    private static final int MSG_UPDATE_QUEUE = 6;

    private Context mContext;
    /**
     * Read without the lock by isQueuing and by the quick checks in the public methods, and
     * written inside background tasks, hence volatile.
     */
    private volatile boolean mIsQueuing;
    /**
     * Set by joinQueue; exitQueue leaves it in place, so getDeviceInfo and getGameInfo still
     * return the last session's values after exit.
     */
    private QueuePlayInfo mPlayInfo;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Updated in place while queuing, so a reference taken from getRankInfo sees later ranks;
     * exitQueue resets it to null.
     */
    private QueueRankInfoInner mRankInfo;
    /**
     * Held weakly so a listener that is garbage-collected drops out on the next notify; every
     * background step also synchronizes on this list.
     */
    public final List<WeakReference<QueueQueryCallback>> mQueueQueryCallback = new ArrayList<WeakReference<QueueQueryCallback>>();

    private QueueManager() {
    }

    public static QueueManager getInstance() {
        if (sQueueManager == null) {
            synchronized (QueueManager.class) {
                if (sQueueManager == null) {
                    sQueueManager = new QueueManager();
                }
            }
        }
        return sQueueManager;
    }

    /**
     * Runs on whichever background or handler thread did the query, while holding the list lock,
     * so each callback runs synchronously and a slow one delays the next poll.
     */
    private void notifyQueueQueryCallback(QueueStatus queueStatus, QueueOperateType operateType) {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "notifyQueueQueryCallback QueueStatus: " + queueStatus + ", QueueOperateType: " + operateType);
        }
        synchronized (mQueueQueryCallback) {
            QueueQueryCallback callback;
            WeakReference<QueueQueryCallback> callbackWeakReference;
            for (int i = 0; i < mQueueQueryCallback.size(); i++) {
                callbackWeakReference = mQueueQueryCallback.get(i);
                callback = callbackWeakReference.get();
                if (callback == null) {
                    mQueueQueryCallback.remove(callbackWeakReference);
                    // the next entry moved into slot i
                    i--;
                } else {
                    callback.onQueueQueryResult(queueStatus, operateType);
                }
            }
        }
    }

    /**
     * Missing keys become "" or 0 through optString and optInt, not errors.
     */
    private void parseDeviceInfo(JSONObject response, DeviceInfo deviceInfo) {
        deviceInfo.setDeviceId(response.optString("padCode"));
        deviceInfo.setUsedTime(response.optInt("usedTime"));
        deviceInfo.setTotalTime(response.optInt("totalTime"));
        deviceInfo.setToken(response.optString("deviceToken"));
    }

    /**
     * Decodes an old-server reply and returns true only when the session should go on. A missing
     * queueRanking defaults to -2, so it counts as not queued. With queueRanking 3 it stores the
     * rank, reports IS_QUEUING and returns true. With 0 it fills the device info, reports
     * HAS_DEVICE and returns true. With -1 it reports NO_QUEUE and returns false, and a null reply
     * reports QUERY_FAILED.
     */
    private boolean parseOldQueueQuery(JSONObject response, QueueOperateType queueOperateType) {
        QueueStatus status;
        if (response != null) {
            if (LogConfig.DEBUG) {
                Logger2.d(TAG, "parseQueueQuery response: " + response);
            }
            int queueRanking = response.optInt("queueRanking", -2);
            if (queueRanking == 0) {
                // Writes into the DeviceInfo already held by the play info instead of replacing
                // it, so that object must exist.
                parseDeviceInfo(response, mPlayInfo.deviceInfo);
                status = QueueStatus.MSG_QUEUE_HAS_DEVICE;
            } else if (queueRanking > 0) {
                parseQueueInfo(response);
                status = QueueStatus.MSG_QUEUE_IS_QUEUING;
            } else {
                status = QueueStatus.MSG_QUEUE_NO_QUEUE;
                notifyQueueQueryCallback(status, queueOperateType);
                return false;
            }
        } else {
            status = QueueStatus.MSG_QUEUE_QUERY_FAILED;
            notifyQueueQueryCallback(status, queueOperateType);
            return false;
        }
        notifyQueueQueryCallback(status, queueOperateType);
        return true;
    }

    private void parseQueueInfo(JSONObject response) {
        if (mRankInfo != null) {
            mRankInfo.queueRanking = response.optInt("queueRanking");
            mRankInfo.queueWaitTime = response.optInt("queueWaitTime");
        } else {
            // On the first rank a new object is created; later replies overwrite its fields so
            // existing references stay current.
            mRankInfo = new QueueRankInfoInner(response.optInt("queueRanking"), response.optInt("queueWaitTime"));
        }
        mRankInfo.gameInfo = mPlayInfo.gameInfo;
    }

    /**
     * Decodes a new-server reply, whose rank sits in a nested "queueInfo" object. A missing object
     * or a negative rank means NO_QUEUE. Rank 0 replaces mPlayInfo.deviceInfo with a freshly
     * parsed object, which differs from the old path's in-place fill.
     */
    private boolean parseQueueQuery(JSONObject response, QueueOperateType queueOperateType) {
        QueueStatus status;
        if (response == null) {
            status = QueueStatus.MSG_QUEUE_QUERY_FAILED;
            notifyQueueQueryCallback(status, queueOperateType);
            return false;
        }
        if (LogConfig.DEBUG) {
            Logger2.log(TAG, "parseQueueQuery response: " + response);
        }
        QueueRankInfoInner rankInfo = parseRankInfo(response);
        if (rankInfo == null || rankInfo.queueRanking < 0) {
            status = QueueStatus.MSG_QUEUE_NO_QUEUE;
            notifyQueueQueryCallback(status, queueOperateType);
            return false;
        } else if (rankInfo.queueRanking == 0) {
            // Device fields are read from the whole response, not from the nested queueInfo.
            DeviceInfo deviceInfo = DeviceRequest.parseDeviceInfo(response, true);
            setDeviceInfo(deviceInfo);
            status = QueueStatus.MSG_QUEUE_HAS_DEVICE;
        } else {
            updateQueueInfo(rankInfo);
            status = QueueStatus.MSG_QUEUE_IS_QUEUING;
        }
        notifyQueueQueryCallback(status, queueOperateType);
        return true;
    }

    private QueueRankInfoInner parseRankInfo(JSONObject queueQuery) {
        JSONObject queueInfo = queueQuery.optJSONObject("queueInfo");
        if (queueInfo != null) {
            // The -1 defaults make a queueInfo lacking queueRanking count as not queued in
            // parseQueueQuery.
            return new QueueRankInfoInner(queueInfo.optLong("queueRanking", -1),
                    queueInfo.optLong("queueWaitTime", -1));
        }
        return null;
    }

    /**
     * scriptMap is only sent on the new-server path; the old request takes just the gid.
     */
    private void queryQueueInfo(boolean isNewPass, QueueOperateType qType, HashMap<String, Object> map) {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "queryQueueInfo gid = " + mPlayInfo.gameInfo.getGid() + ", QueueUpdateType = " + qType);
        }
        if (isNewPass) {
            JSONObject queue = QueueRequest.queryQueueInfo(mContext, mPlayInfo.gameInfo, map);
            parseQueueQuery(queue, qType);
        } else {
            JSONObject queue = OldQueueRequest.queryQueueInfo(mContext, mPlayInfo.gameInfo.getGid());
            parseOldQueueQuery(queue, qType);
        }
    }

    /**
     * Does nothing when no session has been joined.
     */
    private void setDeviceInfo(DeviceInfo deviceInfo) {
        if (mPlayInfo != null) {
            mPlayInfo.deviceInfo = deviceInfo;
        }
    }

    /**
     * Starts periodic polling for the current session. If queueUpdateInterval is 0 or less, no
     * thread starts and mIsQueuing stays false, so accelerateQueue and exitQueue then do nothing
     * and a later joinQueue can run again.
     */
    private void startMonitorQueue(final boolean isNewPass, final HashMap<String, Object> scriptMap) {
        if (mPlayInfo == null)
            throw new IllegalArgumentException("playInfo is null");
        if (mPlayInfo.queueUpdateInterval > 0) {
            if (!mIsQueuing) {
                if (LogConfig.DEBUG) {
                    Logger2.d(TAG, "startMonitorQueue");
                }
                mHandlerThread = new HandlerThread(TAG);
                mHandlerThread.start();
                mHandler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        synchronized (mQueueQueryCallback) {
                        // After exit, mIsQueuing is false; after a new session, mHandler points to
                        // a newer handler. In both cases a stale pending message stops the loop
                        // here.
                        if (!mIsQueuing || mHandler != this) {
                            return;
                        }
                        queryQueueInfo(isNewPass, QueueOperateType.INTERVAL_UPDATE, scriptMap);
                        if (mHandlerThread.isAlive()) {
                            // Reschedules itself; an interval of 5 gives 5 × 1000 = 5000 ms
                            // between queries, timed from the end of each query.
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_QUEUE, mPlayInfo.queueUpdateInterval * MILLISECOND);
                        }
                        }
                    }
                };
                // Set before the first message so the handler's check passes; the first poll comes
                // one interval later, since joinQueue has just fetched a rank.
                mIsQueuing = true;
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_QUEUE, mPlayInfo.queueUpdateInterval * MILLISECOND);
            } else {
                if (LogConfig.DEBUG) {
                    Logger2.d(TAG, "queue is queuing");
                }
            }
        } else {
            if (LogConfig.DEBUG) {
                Logger2.d(TAG, "queueUpdateInterval is zero");
            }
        }
    }

    /**
     * Copies into the existing object when there is one, so references handed out earlier keep
     * seeing the latest rank.
     */
    private void updateQueueInfo(QueueRankInfoInner rankInfo) {
        if (mRankInfo != null) {
            mRankInfo.queueRanking = rankInfo.queueRanking;
            mRankInfo.queueWaitTime = rankInfo.queueWaitTime;
        } else {
            mRankInfo = rankInfo;
        }
        mRankInfo.gameInfo = mPlayInfo.gameInfo;
    }

    /**
     * The method lock only covers the quick checks; the work runs in a background task under the
     * list lock. It queries first (ACCELERATE_BEFORE), sends the jump with accCount as jumpCount,
     * then queries again (ACCELERATE_AFTER), so listeners see the rank before and after. The jump
     * reply itself is only logged.
     */
    public synchronized void accelerateQueue(final boolean isNewPass, final int accCount, final HashMap<String, Object> scriptMap) {
        if (mPlayInfo == null)
            throw new IllegalArgumentException("playInfo is null");
        if (mIsQueuing) {
            DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (mQueueQueryCallback) {
                        queryQueueInfo(isNewPass, QueueOperateType.ACCELERATE_BEFORE, scriptMap);
                        JSONObject jumpInfo;
                        if (isNewPass) {
                            jumpInfo = QueueRequest.accelerateQueue(mContext, mPlayInfo.gameInfo, accCount, GameBoxManager.getInstance(mContext).getMemberLevel().ordinal());
                        } else {
                            jumpInfo = OldQueueRequest.accelerateQueue(mContext, mPlayInfo.gameInfo.getGid(), accCount, GameBoxManager.getInstance(mContext).getMemberLevel().ordinal());
                        }
                        if (LogConfig.DEBUG) {
                            Logger2.d(TAG, "accelerateQueue: " + jumpInfo);
                        }
                        queryQueueInfo(isNewPass, QueueOperateType.ACCELERATE_AFTER, scriptMap);
                    }
                }
            });
        }
    }

    /**
     * The mIsQueuing check inside the lock means two quick calls send only one exit request.
     * Listeners get the EXIT result before the list is cleared, so they must register again for
     * the next session.
     */
    public void exitQueue(final boolean isNewPass) {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "exitQueue");
        }
        if (mIsQueuing) {
            if (mPlayInfo == null) {
                if (LogConfig.DEBUG) {
                    Logger2.d(TAG, "exitQueue playInfo is null");
                }
            }
            DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (mQueueQueryCallback) {
                        if (!mIsQueuing) {
                            return;
                        }
                        boolean result = false;
                        if (isNewPass) {
                            result = QueueRequest.exitQueue(mContext, mPlayInfo.gameInfo);
                        } else {
                            result = OldQueueRequest.exitQueue(mContext, mPlayInfo.gameInfo.getGid()) == 0;
                        }
                        if (LogConfig.DEBUG) {
                            Logger2.d(TAG, "exitQueue status: " + result);
                        }
                        if (result) {
                            notifyQueueQueryCallback(QueueStatus.MSG_QUEUE_EXIT_SUCCESS, QueueOperateType.EXIT);
                        } else {
                            notifyQueueQueryCallback(QueueStatus.MSG_QUEUE_EXIT_FAILED, QueueOperateType.EXIT);
                        }
                        // Dropping pending polls before quitting the thread stops any further
                        // query for this session.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandlerThread.quit();
                        mIsQueuing = false;
                        mRankInfo = null;
                        mQueueQueryCallback.clear();
                    }
                }
            });
        }
    }

    /**
     * Null until a join has set the play info.
     */
    public DeviceInfo getDeviceInfo() {
        if (mPlayInfo != null) {
            return mPlayInfo.deviceInfo;
        }
        return null;
    }

    public GameInfoInner getGameInfo() {
        if (mPlayInfo != null) {
            return mPlayInfo.gameInfo;
        }
        return null;
    }

    public QueueRankInfoInner getRankInfo() {
        return mRankInfo;
    }

    /**
     * Keeps the application context, so the singleton does not hold a shorter-lived Context that
     * was passed in.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isQueuing() {
        return mIsQueuing;
    }

    /**
     * If the caller supplies rankInfo, no network request is made: IS_QUEUING is reported at once
     * and polling starts. Otherwise a join request is sent and polling starts only when the parser
     * returns true, which covers both "queuing" and "device assigned". The second mIsQueuing check
     * inside the lock keeps two quick joins from both running.
     */
    public void joinQueue(final boolean isNewPass, final QueuePlayInfo playInfo, final QueueRankInfoInner rankInfo, final HashMap<String, Object> scriptMap) {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "joinQueue");
        }
        if (playInfo == null)
            throw new IllegalArgumentException("playInfo is null");

        if (!mIsQueuing) {
            DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (mQueueQueryCallback) {
                        if (mIsQueuing) {
                            return;
                        }
                        mPlayInfo = playInfo;
                        if (rankInfo != null) {
                            mRankInfo = rankInfo;
                            mRankInfo.gameInfo = mPlayInfo.gameInfo;
                            notifyQueueQueryCallback(QueueStatus.MSG_QUEUE_IS_QUEUING, QueueOperateType.JOIN_QUEUE);
                            startMonitorQueue(isNewPass, scriptMap);
                        } else {
                            if (LogConfig.DEBUG) {
                                Logger2.d(TAG, "joinQueue gid = " + mPlayInfo.gameInfo.getGid());
                            }
                            JSONObject queue = null;
                            boolean ret = false;
                            if (isNewPass) {
                                queue = QueueRequest.joinQueue(mContext, mPlayInfo.gameInfo, GameBoxManager.getInstance(mContext).getMemberLevel().ordinal(), scriptMap);
                                ret = parseQueueQuery(queue, QueueOperateType.JOIN_QUEUE);
                            } else {
                                queue = OldQueueRequest.joinQueue(mContext, mPlayInfo.gameInfo, GameBoxManager.getInstance(mContext).getMemberLevel().ordinal());
                                ret = parseOldQueueQuery(queue, QueueOperateType.JOIN_QUEUE);
                            }
                            if (ret) {
                                startMonitorQueue(isNewPass, scriptMap);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Null and a callback already registered (compared by identity) are ignored.
     */
    public void registerQueueMoniter(QueueQueryCallback callback) {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "registerQueueQueryCallback");
        }
        if (callback != null) {
            synchronized (mQueueQueryCallback) {
                for (WeakReference<QueueQueryCallback> queueQueryCallbackWeakReference : mQueueQueryCallback) {
                    if (queueQueryCallbackWeakReference.get() == callback) {
                        return;
                    }
                }
                mQueueQueryCallback.add(new WeakReference<QueueQueryCallback>(callback));
            }
        }
    }

    public void unregisterQueueMoniter(QueueQueryCallback callback) {
        if (callback != null) {
            synchronized (mQueueQueryCallback) {
                int size = mQueueQueryCallback.size();
                // Removes only the first match; break is needed because the removal shifts later
                // entries. Cleared weak references are left for notifyQueueQueryCallback to prune.
                for (int i = 0; i < size; i++) {
                    if (mQueueQueryCallback.get(i).get() == callback) {
                        mQueueQueryCallback.remove(mQueueQueryCallback.get(i));
                        break;
                    }
                }
            }
        }
    }

    public static class BaseDeviceInfo {
        public String deviceId;
        public String token;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class QueueInfo {

        public long playCount;
        public long queueWaitTime;

        public QueueInfo(long playCount, long queueWaitTime) {
            this.playCount = playCount;
            this.queueWaitTime = queueWaitTime;
        }

        @Override
        public String toString() {
            return "QueueInfo{" +
                    "playCount=" + playCount +
                    "queueWaitTime=" + queueWaitTime +
                    "}";
        }
    }

    /**
     * Tells each listener which action produced the reported status.
     */
    public enum QueueOperateType {
        JOIN_QUEUE,
        INTERVAL_UPDATE,
        ACCELERATE_BEFORE,
        ACCELERATE,
        ACCELERATE_AFTER,
        EXIT
    }

    /**
     * The first four values come from join, poll and accelerate queries; the last two come only
     * from exitQueue.
     */
    public enum QueueStatus {
        MSG_QUEUE_IS_QUEUING,
        MSG_QUEUE_HAS_DEVICE,
        MSG_QUEUE_NO_QUEUE,
        MSG_QUEUE_QUERY_FAILED,

        MSG_QUEUE_EXIT_SUCCESS,
        MSG_QUEUE_EXIT_FAILED,
    }

    /**
     * Called on a pool or handler thread while the callback list lock is held, so UI work has to
     * be posted elsewhere.
     */
    public interface QueueQueryCallback {
        void onQueueQueryResult(QueueStatus status, QueueOperateType queueOperateType);
    }
}
