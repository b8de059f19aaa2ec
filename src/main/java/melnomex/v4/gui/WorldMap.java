/*
 * Draws a clickable world map of named zones, each marked by a dot whose position is stored in a
 * fixed 360 by 240 coordinate space and scaled to the component's size. Mouse movement converts
 * the pointer back into that space to find the zone under it, highlights that zone and shows its
 * Japanese name. A double click on a zone other than the selected one selects it and fires an
 * action event carrying the zone name. ZoneManager also updates the selected zone through
 * zoneChanged, and paint reads pointingRegion and selectedZone to colour the dots.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.TextUtil;
import sora.gl.event.GLMouseEvent;

public final class WorldMap extends GLComponent implements ZoneManager.Listener {

    private GLImage image;
    /**
     * Maps each zone name to its Region, built once in the constructor from ZONES.
     */
    private Map regions = new HashMap();
    private Region pointingRegion;
    private TextUtil textUtil;
    private String selectedZone;

    /**
     * Maps each zone name to {x, y} in the 360 by 240 map space; for example, Akinnen at (174, 22)
     * is drawn at (101, 12) on the 210 by 140 component.
     */
    private static final Map ZONES = new HashMap();

    private static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    
    static {
        ZONES.put("Akinnen", new int[] {174,22});
        ZONES.put("Arumajil", new int[] {57,174});
        ZONES.put("Baltaro", new int[] {274,196});
        ZONES.put("Borva", new int[] {258,136});
        ZONES.put("Coltoju", new int[] {257,164});
        ZONES.put("Dottomeal", new int[] {82,111});
        ZONES.put("Emis", new int[] {311,140});
        ZONES.put("Fralnpo", new int[] {38,53});
        ZONES.put("Gant", new int[] {88,125});
        ZONES.put("Gulgulie", new int[] {274,62});
        ZONES.put("Himitai", new int[] {222,116});
        ZONES.put("Jubai", new int[] {352,112});
        ZONES.put("JungSai", new int[] {43,154});
        ZONES.put("Kecke", new int[] {40,89});
        ZONES.put("Kilgari", new int[] {318,81});
        ZONES.put("Lenbran", new int[] {6,138});
        ZONES.put("Mildan", new int[] {302,96});
        ZONES.put("NeerNeer", new int[] {145,9});
        ZONES.put("Norchistan", new int[] {11,101});
        ZONES.put("Payang", new int[] {208,88});
        ZONES.put("PuuSuu", new int[] {355,41});
        ZONES.put("Qleotalle", new int[] {124,66});
        ZONES.put("Rostan", new int[] {18,71});
        ZONES.put("Sipnas", new int[] {147,49});
        ZONES.put("Symptan", new int[] {155,37});
        ZONES.put("Tamaringa", new int[] {137,173});
        ZONES.put("Tinoka", new int[] {180,154});
        ZONES.put("Trizonen", new int[] {242,220});
        ZONES.put("Veloatia", new int[] {14,192});
        ZONES.put("Zokeholm", new int[] {16,20});
    }
   
    public WorldMap() {
        this.setSize(210, 140);
        // The int arguments widen to the float constructor, so this is full white at 80% alpha.
        this.setBackground(new Color(1, 1, 1, 0.8f));
        this.setMouseEventEnabled(true);
        this.setMouseMotionEventEnabled(true);
        this.image = this.getGLImage("res/gui/world.jpg");
        for (Iterator i = ZONES.keySet().iterator(); i.hasNext(); ) {
            String zone = (String) i.next();
            int[] point = (int[]) ZONES.get(zone);
            this.regions.put(zone, new Region(zone, point[0], point[1]));
        }
        this.textUtil = new TextUtil();
        this.textUtil.setAlignment(1);
        this.textUtil.setAntialiasEnabled(false);
        this.textUtil.setFont(MelnoMexDefs.FONT_DEFAULT);
        this.textUtil.setColor(Color.WHITE);
        // The same widening applies here, giving pure blue at 50% alpha behind the zone name.
        this.textUtil.setBackground(new Color(0, 0, 1, 0.5f));
        this.textUtil.setText("");
        ZoneManager.addZoneListener(this);
    }
    
    public void zoneChanged(String zone) {
        this.selectedZone = zone;
    }
    
    protected void drawBackground(GLGraphics g) {
        g.setColor(background);
        // Scales the drawn size by the ratio of texture size to image size, so that the part of
        // the texture holding the image covers exactly the component.
        int x2 = (int) Math.round(this.width * (double) image.getTextureWidth() / image.getWidth());
        int y2 = (int) Math.round(this.height * (double) image.getTextureHeight() / image.getHeight());
        g.drawImage(this.image, 0, 0, x2, y2); 
    }
    
    public void paint(GLGraphics g) {
        this.drawBackground(g);
        Region region = this.pointingRegion;
        for (Iterator itr = this.regions.values().iterator(); itr.hasNext(); ) {
            Region r = (Region) itr.next();
            Color color;
            // Colour priority: the zone under the pointer is white, the selected zone yellow and
            // all others red.
            if (r == region) {
                color = Color.WHITE;
            } else if (r.label.equals(this.selectedZone)) {
                color = Color.YELLOW;
            } else {
                color = Color.RED;
            }
            g.setColor(color);
            g.fillCircle(
                r.x * this.width / 360,
                r.y * this.height / 240,
                3,
                12
            );
        }
        if (region != null) {
            int x = region.x * this.width / 360;
            int y = region.y * this.height / 240;
            // The label goes to the left of and above the dot when the dot lies in the right or
            // lower half, which keeps the text inside the component.
            if (x > this.width / 2) {
                x -= this.textUtil.getWidth() + 5;
            } else {
                x += 5;
            }
            if (y > this.height / 2) {
                y -= this.textUtil.getHeight();
            } else {
                y += 5;
            }
            this.textUtil.drawText(g, x, y);
        }
    }
    
    /**
     * The event is queued on the AWT event queue and fired later, not inside the mouse handler.
     */
    private void fireActionEventLater(final ActionEvent e) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                WorldMap.this.fireActionEvent(e);
            }
        });
    }
    
    /**
     * Returns the first zone in HashMap order whose 6 by 6 square contains the point, or null if
     * none does.
     */
    private String hitTest(int x, int y) {
        for (Iterator itr = this.regions.keySet().iterator(); itr.hasNext(); ) {
            String zone = (String) itr.next();
            Region r = (Region) this.regions.get(zone);
            if (r.shape.contains(x, y)) return zone;
        }
        return null;
    }
    
    protected void mouseClickedInternal(GLMouseEvent e) {
        if (e.getClickCount() == 2) {
            // Converts the click back into map space; a click at (101, 12) becomes (173, 20),
            // which falls inside Akinnen's square, spanning 171 up to 177 and 19 up to 25.
            String label = this.hitTest(
                360 * e.getX() / this.width,
                240 * e.getY() / this.height
            );
            // Clicking the zone that is already selected fires nothing, and selectedZone is set
            // before the event is queued.
            if (label != null && !label.equals(this.selectedZone)) {
                this.selectedZone = label;
                this.fireActionEventLater(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
            }
        }
        super.mouseClickedInternal(e);
    }
    
    protected void mouseDraggedInternal(GLMouseEvent e) {
        this.mouseMove(e);
        super.mouseDraggedInternal(e);
    }
    
    protected void mouseMovedInternal(GLMouseEvent e) {
        this.mouseMove(e);
        super.mouseMovedInternal(e);
    }
    
    private void mouseMove(GLMouseEvent e) {
        Region region = null;
        int x = 360 * e.getX() / this.width;
        int y = 240 * e.getY() / this.height;
        for (Iterator itr = this.regions.values().iterator(); itr.hasNext(); ) {
            Region r = (Region) itr.next();
            if (r.shape.contains(x, y)) {
                region = r; 
                break;
            }
        }
        // Cursor, label text and repaint change only when the pointed region changes, that is on
        // entering, leaving or moving between zones, so motion inside one zone or over empty map
        // does no work.
        if (region == null && this.pointingRegion != null || region != null && region != this.pointingRegion) {
            this.pointingRegion = region;
            this.setCursor(region != null ? HAND_CURSOR : DEFAULT_CURSOR);
            this.textUtil.setText(region != null ? ZoneManager.toJapanese(region.label) : "");
            this.repaint();
        }
    }
    
    public static class Region {
        
        String label;
        int x;
        int y;
        Shape shape;
        
        public Region(String label, int x, int y) {
            this.label = label;
            this.x = x;
            this.y = y;
            // The hit area is a 6 by 6 square centred on the dot, in map space rather than
            // component pixels.
            this.shape = new Rectangle(x - 3, y - 3, 6, 6);
        }
        
    }

}
