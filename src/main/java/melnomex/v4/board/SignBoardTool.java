/*
 * Builds the sign board's toolbar of five image buttons and keeps their enabled state and tooltips
 * in step with SignBoardManager. The page, cover and close buttons call static SignBoardManager or
 * CommandManager methods directly. The visit button reads the current page's home address and
 * moves the viewpoint there. The tool registers itself as a listener at the end of construction,
 * and from then on page changes, list changes and closing decide which buttons can be used.
 */
package melnomex.v4.board;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.gui.ImageButton;
import melnomex.v4.gui.InfoDialog;
import melnomex.v4.system.CommandManager;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SessionManager;
import melnomex.v4.system.SignBoardManager;
import melnomex.v4.system.SignBoardPage;
import melnomex.v4.system.ZoneManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLLayoutManager;

public final class SignBoardTool extends GLContainer
  implements SignBoardManager.Listener{
  private GLButton prevButton = new ImageButton("res/signboard/prev.gif");
  private GLButton nextButton;
  private GLButton coverButton;
  private GLButton visitButton;
    
  public SignBoardTool() {
    this.prevButton.setToolTipText("ページを戻します");
    this.nextButton = new ImageButton("res/signboard/next.gif");
    this.nextButton.setToolTipText("ページを進めます");
    this.coverButton = new ImageButton("res/signboard/cover.png");
    this.coverButton.setToolTipText("表紙へ戻ります");
    this.visitButton = new ImageButton("res/signboard/visit.png");
    GLButton closeButton = new ImageButton("res/command/back.gif");
    closeButton.setToolTipText("看板を閉じます");

    this.prevButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        SignBoardManager.showPrevPage();
      }
    });
    this.nextButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        SignBoardManager.showNextPage();
      }
    });
    this.coverButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        SignBoardManager.showCoverPage();
      }
    });

    new InfoDialog.Listener(){
      public void applied(){
        MelnoMexSound.DELETE.play();
        SignBoardManager.deleteCurrentPage();
      }
      public void canceled(){}
    };

    
    // Visiting needs a current page with a non-empty home string. The board is closed and the
    // check panel hidden before the viewpoint moves to the lot built from that home string.
    this.visitButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        SignBoardPage page = SignBoardManager.getCurrentSignBoardPage();
        if(page!=null) {
          String home = page.getHome();
          if(home!=null && !home.equals("")){
            CommandManager.notifySignBoardClosed();
            SignBoardCheckPanel.INSTANCE.setVisible(false);
            MelnoMexSystem.INSTANCE.getViewPointManager().
              setLocation(LotAddress.create(home));
          }
        }
      }
    });
    closeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        CommandManager.notifySignBoardClosed();
      }
    });
    
    this.add(this.prevButton);
    this.add(this.nextButton);
    this.add(this.coverButton);
    this.add(this.visitButton);
    this.add(closeButton);
    
    this.setLayout(new GLLayoutManager(){
      public void layoutContainer(GLContainer wrapper){
        int width = wrapper.getWidth();
        // Lays the buttons out 32 pixels apart at y 2. For example, with a width of 300, x starts
        // at (300-156)/2 = 72, which gives 72, 104, 136, 168 and 200.
        int x = (width-52*3)/2;
        SignBoardTool.this.prevButton.setLocation(x, 2);
        SignBoardTool.this.nextButton.setLocation(x+=32, 2);
        SignBoardTool.this.coverButton.setLocation(x+=32, 2);
        SignBoardTool.this.visitButton.setLocation(x+=32, 2);
        closeButton.setLocation(x+=32, 2);
      }
    });
    // Registered only after every button field is assigned, since the listener methods below use
    // those fields.
    SignBoardManager.addSignBoardListener(this);
  }

  /**
   * The cover is page index 0, and there both the cover and visit buttons are disabled. On other
   * pages, visit is enabled whenever the home is non-null, and its tooltip names the zone and
   * one-based lot numbers; for example, x 4 and y 9 show as 5-10.
   */
  public void signBoardPageChanged(SignBoardPage page){
    boolean isCover = (page.getIndex()==0);
    this.coverButton.setEnabled(!isCover);
    boolean enable = !isCover && page.getHome()!=null;
    this.visitButton.setEnabled(enable);
    if(enable) {
      LotAddress current = LotAddress.create(page.getHome());
      StringBuffer buf = new StringBuffer();
      buf.append(ZoneManager.toJapanese(current.getZone()));
      buf.append(" ");
      buf.append(current.getX()+1);
      buf.append("-");
      buf.append(current.getY()+1);
      buf.append(" へ移動します");
      this.visitButton.setToolTipText(buf.toString());
    }
    else this.visitButton.setToolTipText("このページを描いた方の区画へ移動します");
  }
  /**
   * Prev and next are enabled only when the list holds at least two pages, so a list of one page
   * or none disables both.
   */
  public void signBoardListChanged(List list){
    this.prevButton.setEnabled(list.size()>1);
    this.nextButton.setEnabled(list.size()>1);
    SessionManager.getUser();
  }
  /**
   * Disables the four page buttons; the close button keeps working.
   */
  public void signBoardClosed(){
    this.prevButton.setEnabled(false);
    this.nextButton.setEnabled(false);
    this.coverButton.setEnabled(false);
    this.visitButton.setEnabled(false);
  }
}
