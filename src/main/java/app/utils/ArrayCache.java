package app.utils;

import a.b.g.g.i_2;

// Singleton class for storing temporary array in memory
public class ArrayCache {
    private static ArrayCache instance;
    private a.b.g.g.i_2<Long,int[]> cache;

    private ArrayCache(){
        cache = new i_2<>(1024);
    }

    /**
     * Created lazily on first call; every caller after that shares the same cache.
     */
    public static ArrayCache getInstance(){
        if (instance == null)
            instance = new ArrayCache();
        return instance;
    }

    public i_2<Long,int[]> getCache(){
        return cache;
    }
}
