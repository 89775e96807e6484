/*
 * Generates 64-bit ids from a per-process singleton keyed by the low 10 bits of the process id;
 * nextId is synchronized, so concurrent callers get distinct ids.
 */
package com.elbevik.app.library.support.util;

/**
 * 本地唯一ID（雪花算法）：41位毫秒时间戳 + 10位机器号 + 12位序号
 */
public class IdWorker {

    private static final long EPOCH = 1420041600000L;
    private static IdWorker instance;

    private final long workerId;
    private long lastTimestamp = -1L;
    private long sequence;

    private IdWorker(long workerId) {
        this.workerId = workerId & 0x3FF;
    }

    public static synchronized IdWorker getInstance() {
        if (instance == null) {
            instance = new IdWorker(android.os.Process.myPid());
        }
        return instance;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        // If the clock moves back, the last timestamp is reused. After 4096 ids in one
        // millisecond, the sequence wraps to 0 and the timestamp advances by one.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                timestamp = lastTimestamp + 1;
            }
        } else {
            sequence = 0;
        }
        lastTimestamp = timestamp;
        // Worker 5 with sequence 3 fills the low 22 bits with 5<<12|3 = 20483.
        return ((timestamp - EPOCH) << 22) | (workerId << 12) | sequence;
    }
}
