/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import java.util.Hashtable;
import java.util.Map;
import sora.gl.GLComponent;

/** The renderer factory registered for each component class. */
public class GLRendererManager {
    private static final Map FACTORIES = new Hashtable();

    public static void setFactory(Class componentClass, GLRendererFactory factory) {
        FACTORIES.put(componentClass, factory);
    }

    /** a renderer from the factory of c's class or its nearest superclass that has one, else null */
    public static GLRenderer createRenderer(GLComponent c) {
        for (Class k = c.getClass(); k != null; k = k.getSuperclass()) {
            GLRendererFactory f = (GLRendererFactory)FACTORIES.get(k);
            if (f != null)
                return f.createRenderer(c);
        }
        return null;
    }
}
