/*
 * Logout dialog kept as one shared instance and built on InfoDialog. The inherited apply button
 * logs out and returns to the login screen, and cancel does nothing. An extra exit button quits
 * the program. The superclass drives construction through createComponents, createMessage and
 * createLayoutManager, and the exit button is added and removed together with the inherited
 * components.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;

public final class LogoutDialog extends InfoDialog {

  private GLButton exitButton;

  //****************************************
  //  public static final
  //****************************************

  public static final LogoutDialog INSTANCE = new LogoutDialog();

  //****************************************
  //  private static final
  //****************************************

  private final static AudioClip LOGOUT_SOUND = MelnoMexSound.getAudioClip("/res/sound/logout.wav");

  protected void createComponents() {
    super.createComponents();
    exitButton = new GradientButton("EXIT");
    exitButton.setSize(64, 16);
    exitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog takes itself off its parent before the exit call, so none of it stays
        // attached while the system shuts down.
        setVisible(false);
        getParent().remove(LogoutDialog.this);
        MelnoMexSystem.INSTANCE.exit();
      }
    });
    exitButton.setToolTipText("ログアウトして MelnoMex Walker を終了します");
  }

  protected void createMessage() {
    message = new GLLabel("終了オプション") {
      protected void prePaint(GLGraphics g) {
        g.fillGradientRect(0, 0, width, height, Color.BLUE, Color.LIGHT_GRAY, false);
      }
    };
    message.setSize(256, 20);
    message.setForeground(Color.WHITE);
    message.setFont(MelnoMexDefs.FONT_BOLD);
    // Antialiasing stays on only on Mac; on other systems the label text is drawn without it.
    if (!MelnoMexDefs.OS_MAC) {
      message.setAntialiasEnabled(false);
    }
  }

  protected String getApplyButtonLabel() {
    return "LOGOUT";
  }

  protected String getApplyButtonToolTip() {
    return "ログアウトして最初のログイン画面に戻ります";
  }

  protected GLLayoutManager createLayoutManager() {
    return new GLLayoutManager() {
      public void layoutContainer(GLContainer container) {
        int h = container.getHeight();
        message.setLocation(22, 22);
        // Apply and exit share one row at half the height, and cancel sits between them at three
        // quarters; with a height of 80, apply and exit go to y 35 and cancel to y 55.
        applyButton.setLocation(66, h / 2 - 5);
        exitButton.setLocation(170, applyButton.getY());
        cancelButton.setLocation(118, h * 3 / 4 - 5);
      }
    };
  }

  protected void applied() {
    LOGOUT_SOUND.play();
    MelnoMexSystem.INSTANCE.logout();
  }

  protected void canceled() {
  }

  protected void addComponents() {
    super.addComponents();
    // Must mirror removeComponents so the exit button is attached and detached together with the
    // inherited buttons.
    add(exitButton);
  }

  protected void removeComponents() {
    super.removeComponents();
    remove(exitButton);
  }

}
