package com.galnero.mingcha.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One single-thread pool per index, created on first use; work sent to the same index runs in
 * turn.
 */
public class ThreadPools {

    private static final Map<Integer, ExecutorService> pools = new HashMap<>();

    public static synchronized ExecutorService getPool(int index) {
        ExecutorService pool = pools.get(index);
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor();
            pools.put(index, pool);
        }
        return pool;
    }
}
