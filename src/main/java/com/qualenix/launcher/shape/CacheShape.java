package com.qualenix.launcher.shape;

import com.qualenix.launcher.dto.GestureActionItem;
import com.dalranix.core.ndb.DBInterface;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Process-wide cache of gesture items keyed by id, loaded from the database on first use.
 */
public class CacheShape {
    private static volatile ConcurrentSkipListMap<Integer, GestureActionItem> cacheMap;

    /**
     * synchronized guards the lazy load, and the map is published only once it is filled, so a save
     * or remove on another thread waits for it. Every call also drops items whose status is
     * "DELETE", so they are never returned.
     */
    public synchronized static Collection<GestureActionItem> getList() {
        if (cacheMap == null) {
            ConcurrentSkipListMap<Integer, GestureActionItem> loaded = new ConcurrentSkipListMap<Integer, GestureActionItem>();
            List<GestureActionItem> list = DBInterface.readAll(GestureActionItem.class);
            for (GestureActionItem item : list) {
                item.getShape();
            }
            for (GestureActionItem item : list) {
                loaded.put(item.id, item);
            }
            cacheMap = loaded;
        }

        //删除标为DELETE的
        Set<Integer> deletedIds = new HashSet<Integer>();
        for (Integer id : cacheMap.keySet()) {
            GestureActionItem item = cacheMap.get(id);
            if ("DELETE".equals(item.getStatus())) {
                deletedIds.add(id);
            }
        }
        for (Integer id : deletedIds) {
            cacheMap.remove(id);
        }
        // A live view of the map: later save and remove calls show through it.
        return cacheMap.values();
    }

    public static void save(GestureActionItem item) {
        if (cacheMap == null)
            getList();
        // A null id is rejected; an existing entry with the same id is replaced.
        if (item.id == null)
            throw new RuntimeException("save id is null");

        if (cacheMap != null)
            cacheMap.put(item.id, item);
    }

    public static void remove(Integer id) {
        if (cacheMap == null)
            getList();
        if (cacheMap != null && id != null)
            cacheMap.remove(id);
    }
}
