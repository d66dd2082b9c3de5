/*
 * Size-bounded LRU map from string keys to values that carry an expiry time in epoch milliseconds;
 * stale entries are dropped lazily when read. Both put and get lock the LruCache itself, so they
 * can be called from several threads.
 */
package app.service;

import java.util.Date;

import androidx.collection.LruCache;

public class ExpiringCache<T> {
    public final LruCache<String, CacheEntry> entries;

    public class CacheEntry {
        public final long expiresAt;
        public final T value;

        public CacheEntry(long expiresAt2, T value2) {
            this.expiresAt = expiresAt2;
            this.value = value2;
        }
    }

    public ExpiringCache(int maxSize) {
        this.entries = new LruCache<>(maxSize);
    }

    public void put(String key, long expiresAt, T value) {
        synchronized (this.entries) {
            this.entries.put(key, new CacheEntry(expiresAt, value));
        }
    }

    public T get(String key) {
        synchronized (this.entries) {
            CacheEntry cacheEntry = this.entries.get(key);
            // An expiry of zero or below never expires; otherwise an entry stays valid up to and
            // including its millisecond, so expiresAt 1000 read at time 1000 is still returned.
            if (cacheEntry == null || cacheEntry.expiresAt <= 0 || cacheEntry.expiresAt >= new Date().getTime()) {
                if (cacheEntry != null) {
                    return cacheEntry.value;
                }
                return null;
            }
            // An expired entry is removed on read so it stops taking an LRU slot.
            this.entries.remove(key);
            return null;
        }
    }
}
