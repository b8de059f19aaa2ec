package melnomex.core.client.cache;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CacheManager
{
  protected Hashtable caches;

  public CacheManager()
  {
    caches = new Hashtable();
  }

  /**
   * tell if cache is present by given key
   * @param key cache key
   */
  public synchronized boolean isCached(Object key)
  {
    return caches.containsKey(key);
  }

  /**
   * get last modified time by given key, 0 returned if no such key
   * @param key cache key
   */
  public synchronized long lastmod(Object key)
  {
    Cache cache = (Cache)caches.get(key);
    if (cache == null) return 0;
    return cache.getModified();
  }

  /**
   * tell if given last modified time is newer than the cached one
   * @param key cache key
   * @param last last modified time
   */
  public synchronized boolean isUpdated(Object key, long last)
  {
    // A key not in the table reads as 0, so any positive time counts as updated.
    if (lastmod(key) >= last)
      return false;
    return true;
  }

  protected abstract void saveIndex();
  protected abstract Hashtable loadIndex();
  protected abstract void save(Cache cache, Object obj);
  protected abstract Object load(Cache cache);
  protected abstract void delete(Cache cache);

  /**
  * clear caches
  */
  public synchronized void clear()
  {
    // Each remove call saves the index again, so clearing n entries writes it n+1 times.
    Enumeration e = caches.keys();
    while (e.hasMoreElements())
      remove(e.nextElement());
    caches.clear();
    saveIndex();
  }

  /**
  * save an object into cache
  * @param key cache key
  * @param obj an object implements Serializable
  * @param modified the last modified time from server
  */
  public synchronized void put(Object key, Object obj, long modified)
  {
    Cache cache = (Cache)caches.get(key);
    if (cache == null)
    {
      cache = new Cache(key, modified);
      // Must go into the table before save, since the index written next has to list it.
      caches.put(key, cache);
    }
    else
      cache.update(modified);

    save(cache, obj);
    saveIndex();
  }

  /**
  * get an object from cache by key
  * @param key cache key
  * @return null if not found
  */
  public synchronized Object get(Object key)
  {
    Cache cache = (Cache)caches.get(key);
    if (cache == null)
        return null;
    cache.access();
    // The access time is set before loading, even when load then fails and returns null.
    return load(cache);
  }

  /**
  * remove an object cache by key
  * @param key cache key
  */
  public synchronized void remove(Object key)
  {
    Cache cache = (Cache)caches.remove(key);
    if (cache == null)
      return;
    // Files are removed through delete only when the key was present; unknown keys change nothing.
    delete(cache);
    saveIndex();
  }
}
