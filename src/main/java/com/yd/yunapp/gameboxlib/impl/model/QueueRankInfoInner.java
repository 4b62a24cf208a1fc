package com.yd.yunapp.gameboxlib.impl.model;

/**
 * The queue position as the server reports it; queueRanking 0 means a device is ready.
 */
public class QueueRankInfoInner {
    public long queueRanking;
    public long queueWaitTime;
    public int playQueueCount;
    public boolean supportPlayQueue;
    public GameInfoInner gameInfo;

    public QueueRankInfoInner() {
    }

    public QueueRankInfoInner(long queueRanking, long queueWaitTime) {
        this.queueRanking = queueRanking;
        this.queueWaitTime = queueWaitTime;
    }

    @Override
    public String toString() {
        return "QueueRankInfoInner{queueRanking=" + queueRanking + ", queueWaitTime=" + queueWaitTime
                + ", playQueueCount=" + playQueueCount + "}";
    }
}
