package com.yd.yunapp.gameboxlib;

/**
 * Queue position handed to the queue callbacks: the game, the rank (1 = next) and the estimated wait in
 * seconds.
 */
public class QueueRankInfo {
    public GameInfo gameInfo;
    public long queueRanking;
    public long queueWaitTime;

    @Override
    public String toString() {
        return "QueueRankInfo{queueRanking=" + queueRanking + ", queueWaitTime=" + queueWaitTime + "}";
    }
}
