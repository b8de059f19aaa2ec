/*
 * Holds metadata for one cache entry: its key, the server's last-modified time, a last-access time
 * used to choose eviction victims, and a reference count. It is Serializable so that a whole
 * key-to-Cache table can be written out as an index.
 */
package melnomex.core.client.cache;

import java.io.Serializable;

public class Cache implements Serializable
{
  private Object key;
  private long modified; // last modified time from server
  private long lastacs; // last access time for cache swapping
  private int refcount; // reference count

  public Cache(Object key, long modified)
  {
    this.key = key;
    this.modified = modified;
    refcount = 0;
    access();
  }

  public long getModified()
  {
    return modified;
  }

  public void update(long modified)
  {
    // Keeps the newest modified time and ignores an older one, but the access time is refreshed
    // either way.
    if (modified > this.modified) this.modified = modified;
    access();
  }

  public Object getKey()
  {
    return key;
  }

  public void access()
  {
    lastacs = System.currentTimeMillis();
  }

  public long getLastAccess()
  {
    return lastacs;
  }

  public int addReference()
  {
    refcount ++;
    return refcount;
  }

  public int removeReference()
  {
    refcount --;
    return refcount;
  }

  public int getReferenceCount()
  {
    return refcount;
  }
}
