/*
 * Holds one process-wide LruCache of int arrays keyed by Long, created lazily on the first
 * getInstance call.
 */
package app.utils;

import android.support.v4.util.LruCache;

// Singleton class for storing temporary array in memory
public class ArrayCache {
    private static ArrayCache instance;
    private LruCache<Long,int[]> cache;

    private ArrayCache(){
        // With the default entry size of one, the 1024 limit counts entries, not bytes, and the
        // least recently used array is evicted beyond that.
        cache = new LruCache<>(1024);
    }

    public static ArrayCache getInstance(){
        if (instance == null)
            instance = new ArrayCache();
        return instance;
    }

    public LruCache<Long,int[]> getCache(){
        return cache;
    }
}
