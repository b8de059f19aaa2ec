/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/** A display list of the GL context it was made in; dead once that context is gone. */
public class GLDisplayList {
    private final int id;
    private final int generation = GLDisplayManager.getGeneration();

    GLDisplayList(int id) {
        this.id = id;
    }

    int getId() { return id; }

    public boolean isAlive() {
        return id != 0 && generation == GLDisplayManager.getGeneration();
    }
}
