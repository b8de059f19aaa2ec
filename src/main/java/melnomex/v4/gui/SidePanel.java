/*
 * A translucent toolbar strip holding six image buttons in one centred row. Each button forwards a
 * click to CommandManager, MelnoMexSystem or PreferencePanel.open(). An inner layout manager
 * places the buttons whenever the container lays out, and prePaint fills the strip and draws a
 * one-pixel highlight along its top edge.
 */
package melnomex.v4.gui;

import melnomex.v4.system.CommandManager;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLayoutManager;

/**
 * サイドパネルに格納するボタン群コンテナクラス
 *
 */

public final class SidePanel extends GLContainer {

  /**
   * White at 40% opacity, used for the one-pixel line along the top edge.
   */
  private static final Color HIGHLIGHT = new Color(1.0f, 1.0f, 1.0f , 0.4f);

  public SidePanel() {
    GLButton mapButton = new ImageButton("res/command/map.gif");
    mapButton.setToolTipText("マップを表示します");
    mapButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
        CommandManager.notifyMap();
      }
    });
    GLButton addressBookButton = new ImageButton("res/command/addressbook.gif");
    addressBookButton.setToolTipText("アドレス帳を開きます");
    addressBookButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    CommandManager.notifyAddressBook();
      }
    });
    GLButton firstLotButton = new ImageButton("res/command/mytree.gif");
    firstLotButton.setToolTipText("マイファースト区画へ帰ります");
    firstLotButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
      	CommandManager.notifyFirstLot();
      }
    });
    GLButton eyeshotButton = new ImageButton("res/command/eyeshot.gif");
    eyeshotButton.setToolTipText("土地の見える範囲を切り替えます");
    eyeshotButton.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
        MelnoMexSystem.INSTANCE.changeEyeshot();
      }
    });
    GLButton resetLotButton = new ImageButton("res/command/reset.gif");
    resetLotButton.setToolTipText("元の視点に戻します");
    resetLotButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CommandManager.notifyResetLot();
      }
    });
    GLButton configButton = new ImageButton("res/command/config.gif");
    configButton.setToolTipText("設定画面を開きます");
    configButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Opens the shared settings panel. Repeated clicks while it is visible are ignored by
        // open().
        PreferencePanel.open();
      }
    });
    this.add(mapButton);
    this.add(addressBookButton);
    this.add(firstLotButton);
    this.add(eyeshotButton);
    this.add(resetLotButton);
    this.add(configButton);
    // The row is placed as a block 188 pixels wide, with buttons 32 pixels apart at y = 3. For
    // example, a container 400 pixels wide gives x = 106, 138, 170, 202, 234 and 266.
    this.setLayout(new GLLayoutManager() {
      public void layoutContainer(GLContainer container) {
        int x = (container.getWidth() - 188) / 2;
        mapButton.setLocation(x, 3);
        // Each x += 32 both advances x and supplies the new position, so the order of these calls
        // fixes the button order.
        addressBookButton.setLocation(x += 32, 3);
        firstLotButton.setLocation(x += 32, 3);
        eyeshotButton.setLocation(x += 32, 3);
        resetLotButton.setLocation(x += 32, 3);
        configButton.setLocation(x += 32, 3);
      }
    });
  }

  /**
   * Fills the whole strip first, then draws the highlight over its top pixel row.
   */
  protected void prePaint(GLGraphics graphics) {
    graphics.setColor(MelnoMexDefs.TRANSLUCENT_COLOR_0);
    graphics.fillRect(0, 0, width, height);
    graphics.setColor(HIGHLIGHT);
    graphics.fillRect(0, 0, width, 1);
  }
}
