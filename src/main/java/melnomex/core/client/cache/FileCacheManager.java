/*
 * Stores each cached object as a serialized file named by its key's toString inside a cache
 * directory, and keeps the key-to-Cache table in a serialized index file in the same directory.
 * Capacity is passed in kilobytes and held in bytes, and cacheSize tracks the summed file lengths.
 * When a write pushes the total over capacity, checkCacheSize deletes the least recently accessed
 * files until the total drops far enough. A maxCapacity of zero, set when the directory is
 * unusable, turns saving, loading and deleting into no-ops.
 */
package melnomex.core.client.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileCacheManager extends CacheManager
{
  private String index = "caches.idx";
  private String cacheDir = "caches";

  private int maxCapacity;
  /**
   * Fraction of capacity freed by eviction: 0.3 means files are removed until the total falls
   * below 70% of maxCapacity.
   */
  private float removeFactor = 0.3f;
  /**
   * Running total in bytes of the cache files, adjusted by save and delete and recomputed from
   * disk by checkCacheSize.
   */
  private int cacheSize;

  public FileCacheManager(String cacheDir, int maxCapacity)
  {
    // Kilobytes to bytes, so 100 becomes 102400.
    this.maxCapacity = maxCapacity * 1024;
    setCacheDir(cacheDir);
    checkCacheSize();
  }

  public FileCacheManager(String cacheDir, String index, int maxCapacity)
  {
    this.maxCapacity = maxCapacity * 1024;

    // The index name is set before setCacheDir because that method loads the index file by this
    // name.
    setIndex(index);
    // An unusable directory leaves capacity at zero, which disables all file operations.
    if (setCacheDir(cacheDir))
      checkCacheSize();
    else
      this.maxCapacity = 0;
  }

  boolean setCacheDir(String path)
  {
    // Normalises the path to end with a separator so that file names can be appended directly.
    if (!path.endsWith(File.separator))
      cacheDir = path + File.separator;
    else
      cacheDir = path;

    if (!checkCacheDir()) return false;

    if (new File(cacheDir + index).exists())
      caches = loadIndex();
    // A missing index file keeps the table made by the superclass constructor, and a failed load
    // gives null, which is replaced here with an empty table.
    if (caches == null)
      caches = new Hashtable();
    return true;
  }

  private boolean checkCacheDir()
  {
    try
    {
      File dir = new File(cacheDir);
      if (dir.exists())
      {
        // An existing path must be a directory that can be both read and written; a missing one is
        // created with mkdir, which makes only the last level.
        if (!dir.isDirectory() || !dir.canWrite() || !dir.canRead())
          return false;
      }
      else
      {
        if (!dir.mkdir()) return false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }

  private void sortByAccess(Cache[] ca)
  {
    qsort(ca, 0, ca.length-1);
  }

  /**
   * In-place quicksort by last access time, ascending, using the middle element's time as pivot;
   * once lo and hi have crossed, each side is sorted recursively.
   */
  private void qsort(Cache[] ca, int _lo, int _hi)
  {
    int lo = _lo;
    int hi = _hi;
    if (hi <= lo) return;

    long mi = ca[(lo + hi) / 2].getLastAccess();
    while (lo <= hi)
    {
      while (ca[lo].getLastAccess() < mi) lo++;
      while (ca[hi].getLastAccess() > mi) hi--;
      if (lo <= hi)
      {
        Cache tmp = ca[lo];
        ca[lo++] = ca[hi];
        ca[hi--] = tmp;
      }
    }
    if (_lo < hi) qsort(ca, _lo, hi);
    if (lo < _hi) qsort(ca, lo, _hi);
  }

  private synchronized void checkCacheSize()
  {
    // Zero capacity means caching is off, so there is nothing to measure.
    if (maxCapacity == 0) return;
    try
    {
      Cache[] ca = new Cache[caches.size()];
      // Rebuilds cacheSize from the files on disk rather than from the running total; a missing
      // file counts as length 0.
      cacheSize = 0;
      int i = 0;
      for (Enumeration e = caches.elements(); e.hasMoreElements(); )
      {
        Cache cache = (Cache)e.nextElement();
        ca[i] = cache;
        String cachePath = toCachePath(cache);
        File cacheFile = new File(cachePath);
        cacheSize += cacheFile.length();
        i++;
      }
      if (cacheSize > maxCapacity)
      {
        sortByAccess(ca);
        // With 100 KB the limit is 102400 bytes, and eviction stops once the total falls below
        // 71680.
        long minsize = (long)(maxCapacity * (1.0f - removeFactor));
        // Walks from the start of the array, which after sorting holds the oldest access times.
        for (i=0; i<ca.length; i++)
        {
          Cache cache = ca[i];
          String cachePath = toCachePath(cache);
          File cacheFile = new File(cachePath);
          cacheSize -= cacheFile.length();
          // Entries are dropped from the table and their files deleted here directly, not through
          // delete.
          caches.remove(cache.getKey());
          cacheFile.delete();
          if (cacheSize < minsize)
            break;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
  }

  public String getCacheDir()
  {
    return cacheDir;
  }

  void setIndex(String index)
  {
    this.index = index;
  }

  public String getIndex()
  {
    return index;
  }

  void setMaxCapacity(int maxCapacity)
  {
    this.maxCapacity = maxCapacity * 1024;
    checkCacheSize();
  }

  public int getMaxCapacity()
  {
    // Converts bytes back to kilobytes, rounding up, so 102400 gives 100.
    return (maxCapacity + 1023) / 1024;
  }

  /**
  * save index to file
  */
  protected void saveIndex()
  {
    if (maxCapacity == 0) return;
    ObjectOutputStream oos = null;
    try
    {
      // Writes the whole key-to-Cache table, replacing any earlier index file.
      oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cacheDir + index)));
      oos.writeObject(caches);
      oos.flush();
      oos.close();
      oos = null;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    finally
    {
      if (oos != null)
        try {oos.close();} catch (Exception e) {}
    }
  }

  /**
  * load index from file
  */
  protected Hashtable loadIndex()
  {
    if (maxCapacity == 0) return new Hashtable();
    ObjectInputStream ois = null;
    try
    {
      ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(cacheDir + index)));
      return (Hashtable)ois.readObject();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    finally
    {
      if (ois != null)
        try {ois.close();} catch (Exception e) {}
    }
    // On any read or cast failure the error is printed and null is returned, which setCacheDir
    // replaces with an empty table.
    return null;
  }

  private String toCachePath(Cache cache)
  {
    // The key's toString is used as the file name, so distinct keys must give distinct, valid file
    // names.
    return cacheDir + cache.getKey().toString();
  }

  // entries kept in memory while the cache is over capacity
  private Hashtable temporary = new Hashtable();

  protected synchronized void save(Cache cache, Object obj)
  {
    if (maxCapacity == 0) return;

    String f = toCachePath(cache);
    // While the running size is over capacity, new objects are kept in the in-memory temporary
    // table under their path instead of being written.
    if (cacheSize > maxCapacity)
    {
      temporary.put(f, new Object[] {cache, obj});
      return;
    }

    ObjectOutputStream oos = null;
    try
    {
      File cacheFile = new File(f);
      // The old file's length is subtracted first so that an overwrite is not counted twice.
      if (cacheFile.exists())
        cacheSize -= cacheFile.length();
      oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));
      oos.writeObject(obj);
      oos.flush();
      oos.close();
      oos = null;
      cacheSize += cacheFile.length();
      // A write that crosses capacity starts eviction at once.
      if (cacheSize > maxCapacity)
        checkCacheSize();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    finally
    {
      if (oos != null)
        try {oos.close();} catch (Exception e) {}
    }
  }

  protected synchronized Object load(Cache cache)
  {
    if (maxCapacity == 0) return null;

    String f = toCachePath(cache);
    // Entries held in memory are served before the disk file is read.
    if (temporary.containsKey(f))
      return ((Object[])temporary.get(f))[1];

    ObjectInputStream ois = null;
    try
    {
      ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
      return ois.readObject();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    finally
    {
      if (ois != null)
        try {ois.close();} catch (Exception e) {}
    }
    // Null is returned after a read failure, just as it is when caching is disabled.
    return null;
  }

  protected synchronized void delete(Cache cache)
  {
    if (maxCapacity == 0) return;

    String f = toCachePath(cache);
    // An in-memory entry is simply dropped from the temporary table, since no file was written for
    // it.
    if (temporary.containsKey(f))
    {
      temporary.remove(f);
      return;
    }

    try
    {
      File cacheFile = new File(f);
      if (!cacheFile.exists()) return;
      // The length is subtracted before deleting so that cacheSize stays in step with the disk.
      cacheSize -= cacheFile.length();
      cacheFile.delete();
    }
    catch (Exception e)
    {
    }
  }
}
