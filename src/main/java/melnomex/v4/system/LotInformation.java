/*
 * Holds the per-lot owner, counter, tree name and community-house flag for one LotAddress, and
 * delegates zone and coordinates to that address. One static listener list is shared by every
 * instance. The setters notify nobody, so callers set the fields and then call
 * notifyLotInformationChanged themselves.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Information about the Lot.
 */
public final class LotInformation {
    private LotAddress address;

    private String owner;
    private int counter;
    private String treeName;

    private boolean isCommunityHouse;

    public boolean isUpdated;
    public boolean treeDeleted;

    /**
     * Listeners are called in the order they were added. The class offers no way to remove one,
     * and a listener added twice is notified twice.
     */
    private static final List LISTENERS = new ArrayList(1);

    public LotInformation(LotAddress address) {
        this.address = address;
    }

    public LotAddress getLotAddress() {
        return this.address;
    }

    public String getZone() {
        return this.address.getZone();
    }

    public int getX() {
        return this.address.getX();
    }

    public int getY() {
        return this.address.getY();
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return this.counter;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getTreeName() {
        return this.treeName;
    }

    public void setCommunityHouse(boolean communityHouse) {
        this.isCommunityHouse = communityHouse;
    }

    public boolean isCommunityHouse() {
        return this.isCommunityHouse;
    }

    public static void addLotInformationListener(Listener l) {
        LISTENERS.add(l);
    }

    public static void notifyLotInformationChanged(LotInformation info) {
        for (int i = 0; i < LISTENERS.size(); i++) {
            ((Listener)LISTENERS.get(i)).lotInformationChanged(info);
        }
    }

    public interface Listener {
        void lotInformationChanged(LotInformation info);
    }
}
