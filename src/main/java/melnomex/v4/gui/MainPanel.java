/*
 * Root container of the main screen: it draws the animation scene each frame and layers the
 * header, side panel, map, item panel, address book and two slider panels over it. The scale and
 * focus sliders feed the ViewPointManager, and the view is also reset from here. Sign boards take
 * the side panel's place by swapping child components, first the side panel, then the viewing
 * panel, then an optional edit panel, with synchronized methods guarding each swap. The panel
 * registers itself for commands and guardian events, and it shows guardian messages through the
 * system's info dialog.
 */
package melnomex.v4.gui;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.animal.Guardian;
import melnomex.v4.board.SignBoardCheckPanel;
import melnomex.v4.board.SignBoardEditPanel;
import melnomex.v4.board.SignBoardPanel;
import melnomex.v4.system.AnimationManager;
import melnomex.v4.system.CommandListener;
import melnomex.v4.system.CommandManager;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SessionManager;
import melnomex.v4.system.SignBoardManager;
import melnomex.v4.system.ViewPointManager;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLSlider;
import sora.gl.renderer.GLRenderer;

public final class MainPanel extends GLContainer implements CommandListener, Guardian.Listener {

  //****************************************
  //  private fields
  //****************************************

  private GLLabel fpsLabel;
  private MapPanel mapPanel;
  private ItemPanel itemPanel;
  private HeadPanel headPanel;
  private SidePanel sidePanel;
  private AddressBookWindow addressBookWindow;

  private SignBoardPanel signBoardPanel;
  private SignBoardEditPanel signBoardEditPanel;

  private MelnoMexSystem melnoMexSystem;
  private ViewPointManager viewPointManager;
  private AnimationManager animationManager;

  private GLSlider scaleSlider;
  private GLSlider focusSlider;

  private GLContainer scaleSliderPanel;
  private GLContainer focusSliderPanel;

  //****************************************
  //  private static final
  //****************************************

  private static final SliderRenderer SLIDER_RENDERER = new SliderRenderer();

  /**
   * Every slider made here returns the one shared static renderer instead of building its own.
   */
  private static GLSlider createSlider(int unitIncrement, int blockIncrement, int minimum, int maximum) {
    return new GLSlider(unitIncrement, blockIncrement, minimum, maximum, false) {
      protected GLRenderer createRenderer() {
        return MainPanel.SLIDER_RENDERER;
      }
    };
  }

  /**
   * Listeners are registered last, after every child field is assigned. The two sign board panels
   * are created but not added; they are swapped in later.
   */
  public MainPanel(MelnoMexSystem melnoMexSystem) throws Exception {
    this.melnoMexSystem = melnoMexSystem;
    this.viewPointManager = melnoMexSystem.getViewPointManager();
    this.animationManager = melnoMexSystem.getAnimationManager();

    fpsLabel = new GLLabel();
    fpsLabel.setForeground(1.0f, 1.0f, 1.0f, 1.0f);
    fpsLabel.setFont(MelnoMexDefs.FONT_BOLD);
    fpsLabel.setAntialiasEnabled(false);
    fpsLabel.setVisible(false);
    add(fpsLabel);

    headPanel = new HeadPanel();
    add(headPanel);

    sidePanel = new SidePanel();
    add(sidePanel);

    signBoardPanel = new SignBoardPanel();
    signBoardEditPanel = new SignBoardEditPanel();
    add(SignBoardCheckPanel.INSTANCE);

    setLayout(new GLLayoutManager() {
      public void layoutContainer(GLContainer container) {
        int w = container.getWidth();
        int h = container.getHeight();
        // The layout sizes the sign board panels even while they are detached, so they already fit
        // when they are swapped in.
        fpsLabel.setBounds(10, h - 60, 80, 20);
        headPanel.setBounds(0, 0, w, 20);
        sidePanel.setBounds(0, h - 32, w, 32);
        signBoardPanel.setSize(w, h - 20);
        signBoardEditPanel.setSize(w, h - 20);
        // Centres the check panel as a 500x300 area, with a floor of 50 on each axis: width 800
        // gives x 150, and width 400 gives max(-50, 50) = 50.
        SignBoardCheckPanel.INSTANCE.setLocation(Math.max(w / 2 - 250, 50), Math.max(h / 2 - 150, 50));
      }
    });

    mapPanel = new MapPanel(melnoMexSystem, this);
    add(mapPanel);

    itemPanel = new ItemPanel();
    add(itemPanel);

    addressBookWindow = new AddressBookWindow(viewPointManager);
    add(addressBookWindow);

    Color bgColor = new Color(0.0f, 0.0f, 0.0f, 0.5f);
    // Slider values 10 to 500 become a scale of value/100, which is 0.1 to 5.0; the starting value
    // 100 is a scale of 1.0.
    scaleSlider = createSlider(1, 8, 10, 500);
    scaleSlider.setBounds(5, 19, 13, 100);
    scaleSlider.setForeground(Color.WHITE);
    scaleSlider.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        viewPointManager.setScale(e.getValue() / 100.0);
      }
    });
    scaleSlider.setValue(100);

    // Holding this button steps the slider down by its block increment until the mouse is
    // released.
    SliderButton scaleDecrementButton = new SliderButton(getGLImage("res/gui/slider_0.png"), 0);
    scaleDecrementButton.setBounds(2, 1, 18, 18);
    scaleDecrementButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        scaleSlider.startBlockDecrement();
      }

      public void mouseReleased(MouseEvent e) {
        scaleSlider.stopIncrementOrDecrement();
      }
    });

    // Uses the same image as scaleDecrementButton but with offset 32, so the two buttons show
    // different parts of it.
    SliderButton scaleIncrementButton = new SliderButton(getGLImage("res/gui/slider_0.png"), 32);
    scaleIncrementButton.setBounds(2, 121, 18, 18);
    scaleIncrementButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        scaleSlider.startBlockIncrement();
      }

      public void mouseReleased(MouseEvent e) {
        scaleSlider.stopIncrementOrDecrement();
      }
    });

    scaleSliderPanel = new GLContainer();
    scaleSliderPanel.setBackground(bgColor);
    scaleSliderPanel.setBounds(10, 30, 23, 140);
    scaleSliderPanel.add(scaleDecrementButton);
    scaleSliderPanel.add(scaleIncrementButton);
    scaleSliderPanel.add(scaleSlider);
    add(scaleSliderPanel);

    // Focus values 22 to 102 map inversely through phai = 124 - value, so phai runs from 102 down
    // to 22, and the start value 84 gives 40.
    focusSlider = createSlider(1, 8, 22, 102);
    focusSlider.setBounds(5, 17, 13, 100);
    focusSlider.setForeground(Color.WHITE);
    focusSlider.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        viewPointManager.setPhai(124 - e.getValue());
      }
    });
    focusSlider.setValue(84);
    // The block increment drops from 8 to 1 after the start value is set, so the hold-to-step
    // buttons move focus one unit at a time.
    focusSlider.setBlockIncrement(1);

    SliderButton focusDecrementButton = new SliderButton(getGLImage("res/gui/slider_1.png"), 0);
    focusDecrementButton.setBounds(1, 1, 21, 16);
    focusDecrementButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        focusSlider.startBlockDecrement();
      }

      public void mouseReleased(MouseEvent e) {
        focusSlider.stopIncrementOrDecrement();
      }
    });

    SliderButton focusIncrementButton = new SliderButton(getGLImage("res/gui/slider_1.png"), 32);
    focusIncrementButton.setBounds(1, 117, 21, 16);
    focusIncrementButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        focusSlider.startBlockIncrement();
      }

      public void mouseReleased(MouseEvent e) {
        focusSlider.stopIncrementOrDecrement();
      }
    });

    focusSliderPanel = new GLContainer();
    focusSliderPanel.setBackground(bgColor);
    focusSliderPanel.setBounds(10, 180, 23, 134);
    focusSliderPanel.add(focusDecrementButton);
    focusSliderPanel.add(focusIncrementButton);
    focusSliderPanel.add(focusSlider);
    add(focusSliderPanel);

    CommandManager.addCommandListener(this);
    Guardian.setGuardianListener(this);
  }

  //****************************************
  //  FPS count
  //****************************************

  long time;
  /**
   * count holds the frames seen in the current window, which starts at time; counter toggles
   * showFps, and showFps gates both the label and the counting.
   */
  int count;
  boolean showFps;

  public void counter() {
    showFps = !showFps;
    fpsLabel.setVisible(showFps);
  }

  public void paint(GLGraphics g) {
    animationManager.drawScene(g);
    if (showFps) {
      long t = System.currentTimeMillis();
      // Counts the frames that fall within one second of time. The first frame past that second
      // shows the count and opens a new window with count 1, for the current frame. Because time
      // starts at 0, the first counted frame publishes 0 fps at once.
      if (t - time <=  1000) {
        count++;
      } else {
        fpsLabel.setText(count + " fps");
        time = t;
        count = 1;
      }
    }
  }

  //****************************************
  //  panel toggles
  //****************************************

  public void box() {
    // Opening the item panel also hides the map panel, but map() does not hide the item panel in
    // return; a sound plays only when opening.
    boolean visible = !itemPanel.isVisible();
    if (visible) {
      if (mapPanel.isVisible()) {
        mapPanel.setVisible(false);
      }
      MelnoMexSound.playOpenSound();
    }
    itemPanel.setVisible(visible);
  }

  public void map() {
    boolean visible = !mapPanel.isVisible();
    if (visible) {
      MelnoMexSound.playOpenSound();
    }
    mapPanel.setVisible(visible);
  }

  public void block() {
    itemPanel.removeItem();
  }

  public void addressBook() {
    boolean visible = !addressBookWindow.isVisible();
    if (visible) {
      MelnoMexSound.playOpenSound();
    }
    addressBookWindow.setVisible(visible);
  }

  public AddressBookWindow getAddressBookWindow() {
    return addressBookWindow;
  }

  //****************************************
  //  sign board
  //****************************************

  public synchronized void signBoardOpened(LotAddress address) {
    // The side panel being attached means no sign board is open, so an open request while one is
    // showing does nothing.
    if (indexOf(sidePanel) != -1) {
      MelnoMexSound.playSignBoard();
      sidePanel.setVisible(false);
      remove(sidePanel);
      add(signBoardPanel);
      melnoMexSystem.openSignBoard(address);
    }
  }

  public synchronized void signBoardClosed() {
    boolean removed = false;
    // The edit panel is checked first because it replaces the viewing panel while editing; if
    // neither is attached, nothing is restored and SignBoardManager is not notified again.
    if (indexOf(signBoardEditPanel) != -1) {
      remove(signBoardEditPanel);
      removed = true;
    } else if (indexOf(signBoardPanel) != -1) {
      remove(signBoardPanel);
      removed = true;
    }

    if (removed) {
      add(sidePanel);
      sidePanel.setVisible(true);
      SignBoardManager.signBoardClosed();
    }
  }

  public synchronized void setSignBoardEditMode(int mode) {
    // Edit mode can start only from the viewing panel, not from the side panel or from an edit
    // already in progress.
    if (indexOf(signBoardPanel) != -1) {
      remove(signBoardPanel);
      // reset runs before the panel is attached and focusTitleField after it. Keep this order when
      // changing the edit panel.
      signBoardEditPanel.reset(mode);
      add(signBoardEditPanel);
      signBoardEditPanel.focusTitleField();
    }
  }

  public synchronized void closeSignBoardEditPanel() {
    // Returns to the viewing panel without touching the side panel, so the sign board stays open.
    if (indexOf(signBoardEditPanel) != -1) {
      remove(signBoardEditPanel);
      add(signBoardPanel);
    }
  }

  //****************************************
  //  reset, slider, first lot
  //****************************************

  public void resetLot() {
    viewPointManager.resetView();
    resetSliders();
  }

  public void resetSliders() {
    // These are the constructor's start values: a scale of 1.0 and a phai of 40.
    scaleSlider.setValue(100);
    focusSlider.setValue(84);
  }

  public void visitFirstLot() {
    viewPointManager.setLocation(SessionManager.getUser().getFirstLot());
  }

  //****************************************
  //  guardian
  //****************************************

  public synchronized void guardianOpening(Guardian guardian) {
    String message;
    // Three cases: an accepted guardian reports delivery to getRecipient2; one whose sender is the
    // current user's owner reports the parcel sent back by getRecipient; any other says it is
    // guarding the sender's parcel.
    if (guardian.isAccepted()) {
      message = guardian.getRecipient2() + "さんに\n荷物を渡して帰ってきました。";
    } else if (guardian.getSender().equals(SessionManager.getUser().getOwner())) {
      message = guardian.getRecipient() + "さんから\n荷物を送り返されました。";
    } else {
      message = guardian.getSender() + "さんの荷物を\n守っています。";
    }
    // Both listener callbacks are empty, so the dialog only informs.
    melnoMexSystem.showInfoDialog(message, new InfoDialog.Listener() {
      public void applied() {
      }

      public void canceled() {
      }
    });
  }

  public void switchSliderVisible() {
    // Both panels always switch together; scaleSliderPanel stands for the pair.
    if (scaleSliderPanel.isVisible()) {
      scaleSliderPanel.setVisible(false);
      focusSliderPanel.setVisible(false);
    } else {
      scaleSliderPanel.setVisible(true);
      focusSliderPanel.setVisible(true);
    }
  }

}
