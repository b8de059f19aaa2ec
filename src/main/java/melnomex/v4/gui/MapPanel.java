/*
 * Floating map window with a title bar that holds the zone name and the world, zone and close
 * buttons. A zone map and a world map fill the same area, and the world and zone buttons show one
 * while hiding the other. Choosing a zone on the world map moves the view to it and resets the
 * main panel's sliders. ZoneManager reports zone changes, which update the title label, and the
 * window keeps a 3:2 shape when it is resized from its bottom-right corner.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.event.GLMouseEvent;
import sora.gl.renderer.GLButtonRenderer;

public final class MapPanel extends IPWindow implements ZoneManager.Listener {

  //****************************************
  //  private fields
  //****************************************

  private ZoneMap zoneMap;
  private WorldMap worldMap;
  private GLLabel nameLabel;

  public MapPanel(final MelnoMexSystem melnoMexSystem, final MainPanel mainPanel) {
    zoneMap = new ZoneMap(melnoMexSystem);
    add(zoneMap);

    worldMap = new WorldMap();
    // Starts with the zone map showing and the world map hidden.
    worldMap.setVisible(false);
    worldMap.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The action command is passed to setZone as the zone.
        melnoMexSystem.getViewPointManager().setZone(e.getActionCommand());
        mainPanel.resetSliders();
      }
    });
    add(worldMap);

    setBounds(420, 30, 210, 140);
    setTitleHeight(12);
    ZoneManager.addZoneListener(this);
  }

  public void zoneChanged(String zone) {
    nameLabel.setText(ZoneManager.toJapanese(zone));
  }

  //****************************************
  //  size
  //****************************************

  public void setSize(int width, int height) {
    if (width < 120) {
      width = 120;
    }
    // Width is floored at 120, and height is forced to two thirds of it with integer division: 210
    // gives 140, 90 becomes 120 by 80, and 200 gives 133.
    height = 240 * width / 360;
    super.setSize(width, height);
    zoneMap.setSize(width, height);
    worldMap.setSize(width, height);
  }

  //****************************************
  //  create title bar
  //****************************************

  protected GLContainer createTitleBar() {
    nameLabel = new GLLabel();
    nameLabel.setBounds(4, 0, 128, 12);
    nameLabel.setForeground(Color.WHITE);
    nameLabel.setAlignment(1);
    nameLabel.setFont(MelnoMexDefs.FONT_SMALL);

    final GLButton worldButton = createButton("res/gui/map_w.png");
    worldButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Acts only while the zone map is showing, so repeat clicks play no sound and change
        // nothing.
        if (zoneMap.isVisible()) {
          MelnoMexSound.CANCEL.play();
          zoneMap.setVisible(false);
          worldMap.setVisible(true);
        }
      }
    });

    final GLButton zoneButton = createButton("res/gui/map_z.png");
    zoneButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (worldMap.isVisible()) {
          MelnoMexSound.CANCEL.play();
          worldMap.setVisible(false);
          zoneMap.setVisible(true);
        }
      }
    });

    final GLButton closeButton = createCloseButton();

    final GLContainer titleBar = new GLContainer();
    titleBar.setRenderer(TITLE_BAR_RENDERER);
    titleBar.setLayout(new GLLayoutManager() {
      public void layoutContainer(GLContainer container) {
        int w = container.getWidth();
        // The buttons sit 15 pixels apart at the right edge: a width of 210 puts them at x 170,
        // 185 and 200.
        worldButton.setLocation(w - 40, 2);
        zoneButton.setLocation(w - 25, 2);
        closeButton.setLocation(w - 10, 2);
      }
    });
    titleBar.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          // A double-click restores the constructor's default bounds.
          setBounds(420 ,30, 210, 140);
        }
      }
    });

    titleBar.add(nameLabel);
    titleBar.add(worldButton);
    titleBar.add(zoneButton);
    titleBar.add(closeButton);
    return titleBar;
  }

  private GLButton createButton(String image) {
    GLButton button = new GLButton();
    button.setSize(8, 8);
    button.setFocusable(false);
    button.setEnteredSound(MelnoMexSound.BUTTON_ENTERED);

    final GLImage buttonImage = GLImageLoader.getGLImage(image);
    final Color pointedColor = new Color(80, 165, 255);
    final Color pressedColor = new Color(0.3f, 0.3f, 0.3f, 1.0f);
    button.setRenderer(new GLButtonRenderer() {
      protected void drawReleased(GLComponent c, GLGraphics g) {
        drawButton(c, g);
      }

      protected void drawPointed(GLComponent c, GLGraphics g) {
        drawButton(c, g);
      }

      protected void drawPressed(GLComponent c, GLGraphics g) {
        drawButton(c, g);
      }

      protected void drawDisabled(GLComponent c, GLGraphics g) {
        drawButton(c, g);
      }

      private void drawButton(GLComponent c, GLGraphics g) {
        // Every state draws the same way: a blue fill while hovered, dark grey while hovered and
        // pressed, and no fill otherwise, followed by the icon drawn at 8x8 after the colour is
        // set to white.
        if (c.isMouseEntered()) {
          g.setColor(!c.isMousePressed() ? pointedColor : pressedColor);
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        g.setColor(Color.WHITE);
        g.drawImage(buttonImage, 0, 0, 8, 8);
      }
    });
    return button;
  }

  //****************************************
  //  internal
  //****************************************

  protected void mousePressedInternal(GLMouseEvent e) {
    // The press point is read before super handles the event. A press in the bottom-right 8x8
    // corner of a resizable window then stores that point in prevX and prevY and starts resizing;
    // at 210 by 140 the corner is x >= 202 and y >= 132.
    int x = e.getX();
    int y = e.getY();
    super.mousePressedInternal(e);
    if (isResizable() && x >= width - 8 && y >= height - 8) {
      prevX = x;
      prevY = y;
      isResizing = true;
    }
  }

}
