/*
 * Builds a tree from an XML element whose tag is tree. The element's class attribute gives the
 * type and its optional color attribute gives a color. The tree's properties are loaded from that
 * type's folder. Nested part elements become parts, recursively. Each part gets an id from a
 * static counter shared by all trees and is stored in a table that the tree enumerates. A vermin
 * element inside a part becomes a vermin attached to that part. The dead state and the vermin
 * counts are computed from the parts on first request and then cached.
 */
package melnomex.qute.client.tree;

import melnomex.client.zbuf.BoundsInfo;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.pub.api.Part;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.system.PropertiesLoader;
import melnomex.qute.client.tree.part.Grave;
import melnomex.qute.client.tree.part.ZBufferResolvablePart;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class TreeFactory {
	
	private static synchronized void resetIndexCounter() {
		INDEX_COUNTER = 0;
	}
	
	/**
	 * Synchronized, so concurrent builds never get the same id before it wraps. On reaching
	 * Short.MAX_VALUE the counter jumps to Short.MIN_VALUE, so MAX_VALUE itself is never returned.
	 */
	private static synchronized short getIndex() {
		final short ret = INDEX_COUNTER;
		if (++INDEX_COUNTER == Short.MAX_VALUE) INDEX_COUNTER = Short.MIN_VALUE;
		return ret;
	}
	
	public Tree createTree(final XElement root, final boolean harvest) {
		// Any other root tag produces no tree.
		if (! root.getTagName().equals("tree")) return null;
		final String type = root.getAttribute("class");
		final String opt = root.getAttribute("color");
		// Color.decode accepts forms such as #0000FF. A missing attribute leaves the color null.
		final Color color = opt != null ? Color.decode(opt) : null;
		final Hashtable parts = new Hashtable(7);
		final Tree tree = new Tree() {
			public String getType() {
				return type;
			}
			public String getDisplayName() {
				// For AoGeek trees whose color has a blue component below 100, a fixed alternate
				// name replaces the parameter value.
				String ret = getParameter("name");
				if (type.equals("AoGeek")) {
					if (color != null && color.getBlue() < 100) ret = "アカギーク";
				}
				return ret;
			}
			public Enumeration elements() {
				return parts.elements();
			}
			public boolean isDead() {
				// The result is cached on first call, so parts added later do not change it. The
				// tree counts as dead if any part is a Grave.
				if (isDead == null) {
					boolean b = false;
					for (final Enumeration e = elements(); e.hasMoreElements();) {
						if (e.nextElement() instanceof Grave) {
							b = true;
							break;
						}
					}
					isDead = new Boolean(b);
				}
				return isDead.booleanValue();
			}
			public boolean hasVermin() {
				return countVermins() > 0;
			}
			public int countVermins() {
				// Sums countVermin over all parts once and caches the total.
				if (vermins == null) {
					int count = 0;
					for (final Enumeration e = elements(); e.hasMoreElements();) {
						count += ((Part)e.nextElement()).countVermin();
					}
					vermins = new Integer(count);
				}
				return vermins.intValue();
			}
			public boolean hasAliveVermin() {
				return countAliveVermins() > 0;
			}
			public int countAliveVermins() {
				// Cached the same way as the total count, so later changes to vermin life are not
				// reflected.
				if (aliveVermins == null) {
					int count = 0;
					for (final Enumeration e = elements(); e.hasMoreElements();) {
						count += ((Part)e.nextElement()).countAliveVermin();
					}
					aliveVermins = new Integer(count);
				}
				return aliveVermins.intValue();
			}
			public boolean canHarvest() {
				return harvest;
			}
			public Color getColor() {
				return color;
			}
			
			private Integer vermins;
			private Integer aliveVermins;
			private Boolean isDead;
		};
		// When the file is missing, props stays null and parameter lookups on the tree fail.
		tree.props = PropertiesLoader.load("/resources/tree/" + type + '/' + type + ".properties");
		if (root.hasChild()) {
			setParts(tree, parts, null, root.children());
		}
		return tree;
	}

	private void setParts(
		final Tree tree,
		final Hashtable parts,
		final ZBufferResolvablePart parent,
		final XEnumeration e
	) {
		// Each part is given the sibling created just before it at the same level.
		ZBufferResolvablePart prevPart = null;
		while (e.hasNext()) {
			final XElement child = e.next();
			final String childTag = child.getTagName();
			if (childTag.equals("part")) {
				try {
					// The id becomes both the part's BoundsInfo id and its key in the table.
					final short id = getIndex();
					prevPart =
						ZBufferResolvablePart.create(
							child,
							tree,
							parent,
							prevPart,
							new BoundsInfo(id, Integer.MIN_VALUE)
						);
					if (child.hasChild()) {
						// Children are built and stored before their parent is stored.
						setParts(tree, parts, prevPart, child.children());
					}
					parts.put(new Short(id), prevPart);
				} catch (final Exception ex) {
					ex.printStackTrace(System.err);
				}
			} else if (childTag.equals("vermin") && parent != null) {
				// A vermin directly under the tree root has no part to sit on and is skipped.
				parent.addVermin(createVermin(child, parent));
			}
		}
	}

	/**
	 * Reads the fixed attributes once. A missing or non-numeric number attribute throws here, and
	 * the values are captured by the returned vermin.
	 */
	private Vermin createVermin(final XElement child, final Part part) {
		final String name = child.getAttribute("name");
		final int age = child.getAttributeByInt("age");
		final int effect = child.getAttributeByInt("effect");
		final int pos = child.getAttributeByInt("position");
		final int theta = child.getAttributeByInt("theta");
		return new Vermin(){
			public String getName() {
				return name;
			}
			public Part getPart() {
				return part;
			}
			public int getAge() {
				return age;
			}
			public int getEffect() {
				return effect;
			}
			public int getPosition() {
				return pos;
			}
			public int getTheta() {
				return theta;
			}
		};
	}

	//--------------------------------------------------------------------
	// Param

	private static short INDEX_COUNTER;

}
