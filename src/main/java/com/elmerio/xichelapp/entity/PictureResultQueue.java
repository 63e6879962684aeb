/*
 * Queues scan results by key. The static list keeps only the keys, in arrival order, while each
 * ScanObject sits in the application cache for 300 seconds, and put also caches the queue itself
 * under a fixed key. get hands back the oldest result still in the cache and prunes keys whose
 * entries are gone.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 扫描结果队列
 */
public class PictureResultQueue implements Serializable {

    /**
     * Static, so every instance shares the same key order.
     */
    private static final List<QueueItem> list = new ArrayList<>(10);

    private static class QueueItem implements Serializable {
        private QueueItem(String k) {
            key = k;
        }

        private String key;
        private boolean deleted;
    }

    /**
     * A blank key or a null result is ignored. A key already queued leaves the cache untouched, so
     * the first result stored under a key is the one kept.
     */
    public synchronized void put(String key, ScanObject result) {
        if (StringUtils.isBlank(key) || result == null) {
            return;
        }
        boolean isExist = false;
        for (QueueItem q : list) {
            if (key.equals(q.key)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            list.add(new QueueItem(key));
            MimiApplication.getCache().put(key, result, 300);
            MimiApplication.getCache().put("identify_auto_credential_cache", PictureResultQueue.this);
        }
        notifyAll();
    }

    /**
     * Walks the keys in order, marks each one that has no cache entry, and stops at the first live
     * one, which stays queued. With A expired, B live and C unchecked, A is removed and B is
     * returned. An empty list returns null.
     */
    public synchronized ScanObject get() {
        Object object = null;
        for (QueueItem q : list) {
            object = MimiApplication.getCache().getAsObject(q.key);
            if (object != null) {
                break;
            } else {
                q.deleted = true;
            }
        }
        Iterator<QueueItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            QueueItem item = iterator.next();
            if (item.deleted) iterator.remove();
        }
        return object != null ? (ScanObject) object : null;
    }
}
