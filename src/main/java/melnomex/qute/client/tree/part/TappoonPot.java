/*
 * Models a glass pot whose hole attribute chooses between an intact bowl and scattered shards.
 * init reads size and glass settings. Only for a closed pot, it also builds a table of animation
 * counts by name and exposes it through animationInfo. preparePaintStuff lazily makes the bowl
 * and, past the shard threshold, a fixed set of 80 shard billboards. resolvePixels then draws
 * whichever of these applies.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.Fishbowl;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.pub.api.Animation;
import melnomex.pub.api.AnimationInfo;
import melnomex.pub.api.Part;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

//hole 0       : Closed, animations enabled
//hole 0-120   : Texture TP_T0
//hole 121-240 : Texture TP_T1
//hole 241~    : Texture TP_T2
//hole 361~    : Bowl replaced by scattered pieces
public class TappoonPot extends ZBufferResolvablePart {
  /**
   * top is a height in the same units as length; depth and transparency are fractions made from
   * percentages.
   */
  private double top, depth, transparency;
  private int hole, gritamastola;

  private transient BillBoard[] pieces;
  private transient DepthImage fishbowl;

  TappoonPot() {
  }

  void init() {
    this.id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    this.x = position.x;
    this.y = position.y;
    this.z = position.z;

    this.length = getValueByInt("length");
    this.thickness = getValueByInt("thickness");

    // A percentage of length, truncated to a whole number; e.g. length 200 and top 35 give 70.0.
    this.top = (int)(this.length * getValueByInt("top") / 100.0);
    this.hole = getValueByInt("hole");
    // Any hole forces depth to zero; only a closed pot keeps its depth percentage.
    this.depth = this.hole > 0 ? 0 : getValueByInt("depth") / 100.0;

    this.transparency = getValueByInt("transparency") / 100.0;
    this.color = 0xffffffff;
    this.gritamastola = getValueByInt("gritamastola");

    if (this.hole == 0) {
      final Hashtable animations = new Hashtable(7);
      int g = getValueByInt("goldfish");
      int s = getValueByInt("seahorse");
      if (g > 0) animations.put("goldfish", new Integer(g));
      if (s > 0) animations.put("seahorse", new Integer(s));
      // gritamastola from 1 to 336 selects gritama0 and anything above selects gritama1, each with
      // a count of 1.
      if (gritamastola > 0) animations.put(gritamastola <= 336 ? "gritama0" : "gritama1", new Integer(1));
      // Integer division: length 125 gives 12 * 2 = 24 bubbles.
      animations.put("bubble", new Integer((this.length / 10) * 2));

      // Each unit child adds one to the count for its image name, starting at 1 for names not yet
      // present.
      for (XEnumeration xe = attr.children(); xe.hasNext(); ) {
        XElement xp = xe.next();
        if (!xp.getTagName().equals("unit")) continue;
        String key = xp.getAttribute("image");
        Object current = animations.get(key);
        int c = current != null ? ((Integer)current).intValue() + 1 : 1;
        animations.put(key, new Integer(c));
      }
      // A second pass replaces every Integer count with an Animation carrying the same key and
      // count; only values change, so the set of keys stays the same.
      for (Enumeration keys = animations.keys(); keys.hasMoreElements(); ) {
        final String key = (String)keys.nextElement();
        final int count = ((Integer)animations.get(key)).intValue();
        animations.put(key, new Animation() {
          public String getName() { return key; }
          public String getDisplayName() { return null; }
          public int count() { return count; }
          public boolean canSnapshot() { return true; }
        });
      }

      this.animationInfo = new AnimationInfo() {
        public Enumeration elements() { return animations.elements(); }
        public Animation getAnimation(String key) { return (Animation)animations.get(key); }
      };
    }
  }

  public void preparePaintStuff(DisplayInfo displayInfo) {
    if (this.fishbowl == null) {
      Fishbowl tappoon = new Fishbowl(this.x, this.y, this.z,
        this.length, this.thickness,
        this.top, this.depth, this.hole > 0,
        this.transparency);

      String textureName = this.hole <= 120 ? "TP_T0" : this.hole <= 240 ? "TP_T1" : "TP_T2";
      tappoon.setTexture(tree.getTexture(textureName, true, false));
      this.fishbowl = tappoon;
    }
    // Shards are added on top of the bowl, which stays built but is not drawn once hole passes
    // 360.
    if (this.hole > 360) {
      if (this.pieces == null) {
        // Depth in the part hierarchy seeds the piece layout
        int m = 0;
        for (Part current = this; (current = current.getParent()) != null; ) m++;

        Texture texturea = tree.getTexture("TP_K0", true);
        Texture textureb = tree.getTexture("TP_K1", true);
        Texture texturec = tree.getTexture("TP_K2", true);
        this.pieces = new BillBoard[80];
        int i = 0;
        // A fixed seed makes the layout repeat on every rebuild at the same hierarchy depth.
        Random random = new Random(m);
        // Indices 0 to 14 hold 15 shards with the largest anchor offsets.
        while (i < 15) {
          // Java's remainder keeps the sign, so each coordinate lands between -135 and 135, at
          // height 0.
          int px = random.nextInt() % 136;
          int pz = random.nextInt() % 136;
          this.pieces[i] = new BillBoard(px, 0.0, pz, -9, -15);
          this.pieces[i++].setTexture(texturea);
        }
        // Indices 15 to 34 hold 20 medium shards.
        while (i < 35) {
          int px = random.nextInt() % 136;
          int pz = random.nextInt() % 136;
          this.pieces[i] = new BillBoard(px, 0.0, pz, -7, -13);
          this.pieces[i++].setTexture(textureb);
        }
        // Indices 35 to 79 hold 45 small shards, which fills the array exactly.
        while (i < 80) {
          int px = random.nextInt() % 136;
          int pz = random.nextInt() % 136;
          this.pieces[i] = new BillBoard(px, 0.0, pz, -5, -9);
          this.pieces[i++].setTexture(texturec);
        }
      }
    }
  }

  public void resolvePixels(ZBuffer zbuf, double angleX, double angleY,
			double scale, int originX, int originY,
			Point3D offset, int infoPixels[]) {
    if (this.hole <= 360) {
      this.fishbowl.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, this.pixelInfo, infoPixels);
    }
    // pieces stays null unless preparePaintStuff ran with hole above 360.
    if (this.pieces != null) {
      for (int i = 0; i < this.pieces.length; i++) {
        this.pieces[i].resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, this.pixelInfo, infoPixels);
      }
    }
  }

  public double getTop() { return this.top; }
  public double getDepth() { return this.depth; }
  public int getHole() { return this.hole; }
  public double getTransparency() { return this.transparency; }

  public int getGritamastola() { return this.gritamastola; }
}
