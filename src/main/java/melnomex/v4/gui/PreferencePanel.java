/*
 * A single, eagerly created settings dialog. open() copies the current Preference values into its
 * checkboxes and proxy fields, adds the panel to the system view and shows it. The protected
 * methods override InfoDialog hooks to build, attach and detach the widgets, grow the panel in an
 * opening animation, and paint its background and title bar. applied() reads the widgets back,
 * drops the proxy unless host and port are usable, writes every value into the static Preference
 * fields and saves them.
 */
package melnomex.v4.gui;

import melnomex.v4.animal.Avatar;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.Preference;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.opengl.GLCanvas;

import sora.gl.GLCheckbox;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImageLoader;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLTextField;

/**
 * 設定画面クラス
 *
 */

public final class PreferencePanel extends InfoDialog {

  /**
   * Built once in createComponents and refilled from Preference by setPreference on every open;
   * applied reads their states back.
   */
  private GLCheckbox soundCheck;
  private GLCheckbox balloonCheck;
  private GLCheckbox eventCheck;
  private GLCheckbox windowCheck;
  private GLCheckbox proxyCheck;
  private GLLabel proxyHostLabel;
  private GLLabel proxyPortLabel;
  private GLTextField proxyHostField;
  private GLTextField proxyPortField;
  private GLLabel avatarLabel;

  /**
   * White at 85% opacity, filled behind the widget area in prePaint.
   */
  private static final Color BGCOLOR_1 = new Color(1.0f, 1.0f, 1.0f , 0.85f);

  /**
   * The only instance open() ever shows, so the same widgets are reused on every opening.
   */
  private static final PreferencePanel PREFERENCE_PANEL = new PreferencePanel();

  /**
   * 設定画面クラスの唯一のインスタンスを開く.
   * もし設定画面がすでに開かれているときは何もしない.
   */

  public static void open() {
    // A second open() while the panel is visible does nothing, so edits in progress are not
    // overwritten by setPreference.
    if (!PREFERENCE_PANEL.isVisible()) {
      // Reloading before showing discards whatever was left in the widgets after a cancel, because
      // canceled() stores nothing.
      PREFERENCE_PANEL.setPreference();
      MelnoMexSystem.INSTANCE.add(PREFERENCE_PANEL);
      PREFERENCE_PANEL.setVisible(true);
    }
  }

  protected void createComponents() {
    super.createComponents();

    // The arguments are label, initial state, top y and width. The initial states are replaced by
    // setPreference before the panel is shown. The rows sit 28 to 30 pixels apart, from y = 58 to
    // y = 176.
    this.soundCheck = this.createCheckbox("サウンドをオンにする", true, 58, 256);
    this.balloonCheck = this.createCheckbox("バルーンヘルプを表示する", true, 86, 256);
    this.eventCheck = this.createCheckbox("看板で立ち止まる", true, 116, 128);
    this.windowCheck = this.createCheckbox("アドレス帳の別ウィンドウ化を許す", true, 146, 256);
    this.proxyCheck = this.createCheckbox(
        "プロキシサーバー(再起動後に有効)", false, 176, 256);

    // The host label and field share the row at y = 196, just under the proxy checkbox, and the
    // port pair continues the same row to the right.
    this.proxyHostLabel = new GLLabel("ホスト", 2);
    this.proxyHostLabel.setBounds(40, 196, 40, 16);
    this.proxyHostLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
    this.proxyHostLabel.setAntialiasEnabled(false);
    this.proxyHostField = new SimpleTextField("", false);
    this.proxyHostField.setBounds(82, 196, 192, 16);
    this.proxyHostField.setMaxLength(128);
    this.proxyPortLabel = new GLLabel("ポート", 2);
    this.proxyPortLabel.setBounds(276, 196, 40, 16);
    this.proxyPortLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
    this.proxyPortLabel.setAntialiasEnabled(false);
    this.proxyPortField = new SimpleTextField("", false);
    this.proxyPortField.setBounds(318, 196, 48, 16);
    // Five characters are enough for any port number. When the text does not parse as an int,
    // applied() turns the proxy off.
    this.proxyPortField.setMaxLength(5);
  }

  /**
   * Each checkbox is placed at x = 32 with height 16 and the bold font. Antialiasing is switched
   * off except on Mac, where the component's own setting is kept.
   */
  private GLCheckbox createCheckbox(
      String text, boolean defaultState, int top, int width) {
    GLCheckbox checkbox = new GLCheckbox(text, defaultState);
    checkbox.setBounds(32, top, width, 16);
    checkbox.setFont(MelnoMexDefs.FONT_BOLD);
    if (!MelnoMexDefs.OS_MAC) {
      checkbox.setAntialiasEnabled(false);
    }
    return checkbox;
  }

  private void changeAvatar() {
    FileDialog fileDialog = new FileDialog(MelnoMexSystem.INSTANCE.getFrame(),
        "画像を選択", FileDialog.LOAD);
    fileDialog.setVisible(true);
    String name = fileDialog.getFile();
    String dir = fileDialog.getDirectory();
    fileDialog.dispose();
    if (name != null) {
      File file = new File(dir, name);
      if (file.exists()) {
        try {
          BufferedImage image = ImageIO.read(file);
          if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image scaledImage;
            if (width > 64 || height > 64) {
              if (width > height) {
                height = (int)Math.round(height * 64.0d / width);
                width = 64;
              }
              else {
                width = (int)Math.round(width * 64.0d / height);
                height = 64;
              }
              scaledImage = image.getScaledInstance(width, height,
                  Image.SCALE_SMOOTH);
              image.flush();
            }
            else {
              scaledImage = image;
            }
            BufferedImage adjustedImage = new BufferedImage(64, 64,
                BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = adjustedImage.createGraphics();
            g.drawImage(scaledImage, (64 - width) / 2, (64 - height) / 2, null);
            g.dispose();
            scaledImage.flush();
            Avatar.setAvatarImage(GLImageLoader.toGLImage(adjustedImage));
            try {
              File avatarFile = new File(MelnoMexDefs.REPOSITORY,
                  "avatar0.png");
              if (avatarFile.exists()) avatarFile.delete();
              ImageIO.write(adjustedImage, "png", avatarFile);
            }
            finally {
              adjustedImage.flush();
            }
          }
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * White bold 14-point title at (168, 20), drawn over the gradient bar that prePaint paints at
   * the same y.
   */
  protected void createMessage() {
    this.message = new GLLabel("設  定");
    this.message.setBounds(168, 20, 64, 16);
    this.message.setForeground(Color.WHITE);
    this.message.setFont(new Font(MelnoMexDefs.DEFAULT_FONT_NAME, Font.BOLD,
        14));
    this.message.setAntialiasEnabled(false);
  }

  protected void createApplyButton() {
    super.createApplyButton();
    // Adds the APPLY sound on release on top of whatever the inherited button setup provides.
    this.applyButton.setReleasedSound(MelnoMexSound.APPLY);
  }

  /**
   * Centres the two buttons 30 pixels above the panel's bottom edge. For example, a container
   * width of 400 puts apply at x = 126 and cancel at x = 210.
   */
  protected GLLayoutManager createLayoutManager() {
    return new GLLayoutManager() {
      public void layoutContainer(GLContainer container) {
        int width = container.getWidth();
        PreferencePanel.this.applyButton.setLocation(width / 2 - 74,
            PreferencePanel.this.height - 30);
        PreferencePanel.this.cancelButton.setLocation(width / 2 + 10,
            PreferencePanel.this.height - 30);
      }
    };
  }

  /**
   * Grows the panel in ten steps of 50 ms each and recentres it on the canvas every step. Since
   * height = 4 * i * i, it runs 4, 16, 36, … up to 400, so the panel ends at 400 by 400.
   */
  protected Thread createAnimation() {
    final GLCanvas canvas = this.getGLCanvas();
    return new Thread("IP-PreferencePanel") {
      public void run() {
        try {
          for (int i = 1; i <= 10; i++) {
            // wait() needs the thread's own monitor. Here it serves as an interruptible 50 ms
            // pause.
            synchronized (this) {
              this.wait(50L);
            }
            int height = 4 * i * i;
            PreferencePanel.this.setBounds((canvas.getWidth() - 400) / 2,
                (canvas.getHeight() - height) / 2, 400, height);
            canvas.repaint();
          }
        }
        catch (Exception ignore) {
        }
        finally {
          // Runs however the loop ends, including an interrupt swallowed above. Clearing thread
          // makes prePaint start drawing the background, and opened() is still called.
          PreferencePanel.this.thread = null;
          PreferencePanel.this.opened();
        }
      }
    };
  }

  /**
   * The proxy stays on only when it is checked, the trimmed host and port are both non-empty, and
   * the port parses as an int. For example, port "80a" or a blank host stores PROXY false, host ""
   * and port 0.
   */
  protected void applied() {
    boolean sound = this.soundCheck.getState();
    boolean balloon = this.balloonCheck.getState();

    boolean proxy = this.proxyCheck.getState();
    String proxyHost = this.proxyHostField.getText().trim();
    String proxyPort = this.proxyPortField.getText().trim();
    int port = 0;
    if (proxy &&
        !proxyHost.equals("") && !proxyPort.equals("")) {
      try {
        port = Integer.parseInt(proxyPort);
      }
      catch (NumberFormatException e) {
        proxy = false;
      }
    }
    else proxy = false;

    boolean eventStop = this.eventCheck.getState();
    boolean autoWindow = this.windowCheck.getState();

    Preference.SOUND = sound;
    // Turning sound off also stops sounds that are already playing, not just future ones.
    if (!sound) {
      MelnoMexSound.stopAllSound();
    }
    Preference.BALLOON_HELP = balloon;

    if (proxy) {
      Preference.PROXY = true;
      Preference.PROXY_HOST = proxyHost;
      Preference.PROXY_PORT = port;
    }
    else {
      Preference.PROXY = false;
      Preference.PROXY_HOST = "";
      Preference.PROXY_PORT = 0;
    }
    Preference.EVENT_STOP = eventStop;
    Preference.WINDOW_AUTO = autoWindow;

    // Saving runs only after every field has been assigned, so the saved values match the widgets.
    Preference.savePreference();
  }

  /**
   * Cancel stores nothing. Preference stays as it was, and the next open() reloads the widgets
   * from it.
   */
  protected void canceled() {}

  protected void addComponents() {
    super.addComponents();
    this.add(this.soundCheck);
    this.add(this.balloonCheck);
    this.add(this.eventCheck);
    this.add(this.windowCheck);
    this.add(this.proxyCheck);
    this.add(this.proxyHostLabel);
    this.add(this.proxyPortLabel);
    this.add(this.proxyHostField);
    this.add(this.proxyPortField);
  }

  /**
   * Detaches exactly the widgets that addComponents attached.
   */
  protected void removeComponents() {
    super.removeComponents();
    this.remove(this.soundCheck);
    this.remove(this.balloonCheck);
    this.remove(this.eventCheck);
    this.remove(this.windowCheck);
    this.remove(this.proxyCheck);
    this.remove(this.proxyHostLabel);
    this.remove(this.proxyPortLabel);
    this.remove(this.proxyHostField);
    this.remove(this.proxyPortField);
  }

  protected void prePaint(GLGraphics graphics) {
    super.prePaint(graphics);
    // While the opening animation thread exists, the background and title bar are skipped. The
    // fill is inset 20 pixels at each side and runs from y = 46 to 44 pixels above the bottom,
    // leaving room for the buttons.
    if (this.thread == null) {
      graphics.setColor(BGCOLOR_1);
      graphics.fillRect(20, 46, width - 40, height - 46 - 44);
      graphics.fillGradientRect(20, 20, width - 40, 16,
          Color.BLUE, Color.LIGHT_GRAY, false);
    }
  }

  /**
   * Proxy fields are blanked when the proxy is off, matching applied(), which then stores an empty
   * host and port 0.
   */
  private void setPreference() {
    this.soundCheck.setState(Preference.SOUND);
    this.balloonCheck.setState(Preference.BALLOON_HELP);
    this.proxyCheck.setState(Preference.PROXY);
    if (Preference.PROXY) {
      this.proxyHostField.setText(Preference.PROXY_HOST);
      this.proxyPortField.setText(String.valueOf(Preference.PROXY_PORT));
    }
    else {
      this.proxyHostField.setText("");
      this.proxyPortField.setText("");
    }
    this.eventCheck.setState(Preference.EVENT_STOP);
    this.windowCheck.setState(Preference.WINDOW_AUTO);
  }
}
