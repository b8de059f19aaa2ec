package melnomex.client.zbuf.filter;

/**
 * Implementations fill filtered from palette and must leave palette itself unchanged.
 */
public interface PaletteFilter {

  /**
   * filter me: copy source palette to filtered and make modifications
   */
  public void filterPalette(int palette[], int filtered[]);

}
