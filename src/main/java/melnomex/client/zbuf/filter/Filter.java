/*
 * Base pixel filter whose plot writes the foreground colour into the buffer unchanged and whose
 * preset does nothing; subclasses in this package can override both.
 */
package melnomex.client.zbuf.filter;

/**
 * this filter does nothing
 *
 */
public class Filter implements Cloneable {

  private final static String PACKAGE = "melnomex.client.zbuf.filter.";

  public static Filter create(String name) throws Exception {
    // Loads a class by its simple name from this package by reflection; the class must extend
    // Filter and have a public no-argument constructor.
    return (Filter)Class.forName(PACKAGE + name).newInstance();
  }

  public void preset() {
  }

  public void plot(int fgc, int[] buffer, int pos, int x, int y, int bgc, int delta, int red, int green, int blue) {
    buffer[pos] = fgc;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }

}
