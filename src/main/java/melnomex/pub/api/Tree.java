package melnomex.pub.api;

import java.io.Serializable;
import java.util.Enumeration;

public interface Tree extends Serializable {
	public String getType();							//tree type
	public String getDisplayName();

	/**
	 * Enumerates the tree's parts; SnapshotPainter casts each to ZBufferResolvablePart.
	 */
	public Enumeration elements();

	public boolean isDead();						//whether the tree is dead or not
	public boolean hasVermin();						//whether the tree has a vermin or not
	public int countVermins();						//the number of vermins that the tree has
	public boolean hasAliveVermin();				//whethert the tree has a alive vermin or not
	public int countAliveVermins();					//the number of alive vermins that the tree has
	/**
	 * True when at least one fruit can be harvested.
	 */
	public boolean canHarvest();					//Is there any fruit that can be harvested?
}
