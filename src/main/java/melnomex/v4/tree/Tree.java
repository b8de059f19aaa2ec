/*
 * Base for drawable objects tied to a lot. It fixes each object's position from the lot address
 * and keeps the tick of its last access.
 */
package melnomex.v4.tree;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.AnimationManager;
import melnomex.v4.system.GenericGLObject;

import javax.media.opengl.GL;

public abstract class Tree extends GenericGLObject {
    private LotAddress address;
    private long access;

    /**
     * Each lot is 288 units wide, and the offsets shift the grid origin. For example, lot (30, 20)
     * gives 288·30+144−8640 = 144 and 288·20+144−5760 = 144, so its location is (144, 0, 144).
     */
    public Tree(LotAddress address) {
        this.address = address;
        // centre of the lot in world coordinates
        this.location = new double[] {
                288*address.getX()+144-8640,
                0,
                288*address.getY()+144-5760
        };
    }

    public LotAddress getLotAddress() {
        return address;
    }

    public abstract void draw(GL gl);

    /**
     * Stamps the current animation tick, so callers can compare getAccess() values to find trees
     * that have not been used recently.
     */
    public void touch() {
        access = AnimationManager.TICK;
    }

    public long getAccess() {
        return access;
    }
}
