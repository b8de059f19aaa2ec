/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

public abstract class GLToolTipFactory {
    private static GLToolTipFactory factory;

    protected GLToolTipFactory() {}

    public static void setToolTipFactory(GLToolTipFactory f) {
        factory = f;
    }

    /** used by GLComponent.setToolTipText; null when no factory is set */
    public static GLToolTip createToolTip(GLComponent src) {
        GLToolTipFactory f = factory;
        return f != null ? f.createToolTipInternal(src) : null;
    }

    protected abstract GLToolTip createToolTipInternal(GLComponent src);
}
