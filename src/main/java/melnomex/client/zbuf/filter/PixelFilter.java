/*
 * Contract for filters that read a ZBuffer and fill the given int array.
 */
package melnomex.client.zbuf.filter;

import melnomex.client.zbuf.ZBuffer;

/**
 * pixel filtering
 *
 */
public interface PixelFilter {

  public void filter(ZBuffer zbuf, int filtered[]);

}
