/*
 * A delayed tooltip shared by all targets. Each instance records the mouse position over its
 * component. showToolTip schedules a task on one shared Timer that, after 650 ms, loads the text
 * into a shared TextUtil, computes the position and sets the static VISIBLE flag. The static draw
 * renders that single tooltip in a pixel-aligned projection and then restores the previous
 * viewport. Scheduling a new task or hiding cancels the pending one, and both are gated by
 * Preference.BALLOON_HELP.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.Preference;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.media.opengl.GLCanvas;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLToolTip;
import sora.gl.TextUtil;

/**
 * ツールチップクラス
 * 
 *
 */

public final class ToolTip implements MouseMotionListener, GLToolTip {

  private String text;
  private GLComponent target;
  private Point point;

  /**
   * These are static, written by the timer task and read by draw(), so only one tooltip can be
   * shown at a time.
   */
  private static boolean VISIBLE;
  private static int DX, DY;
  private static final long DELAY = 650L;

  private static final TextUtil TEXTUTIL = new TextUtil();
  private static final Timer TIMER = new Timer();
  private static TimerTask task;

  static {
    TEXTUTIL.setBackground(Color.WHITE);
    TEXTUTIL.setBorderColor(Color.DARK_GRAY);
    TEXTUTIL.setFont(MelnoMexDefs.FONT_DEFAULT);
    TEXTUTIL.setAntialiasEnabled(false);
    TEXTUTIL.setGap(4, 2);
  }

  /**
   * ToolTipを描画する.
   * @param graphics 描画のためのグラフィック
   * @param viewWidth ビューの横幅
   * @param viewHeight ビューの縦幅
   */

  public static void draw(GLGraphics graphics, int viewWidth, int viewHeight) {
    if (VISIBLE) {
      Rectangle oldViewport = graphics.getViewport();
      int oldX = oldViewport.x;
      int oldY = oldViewport.y;
      int oldWidth = oldViewport.width;
      int oldHeight = oldViewport.height;
      // The identity matrix plus gluOrtho2D with top = 0 maps one unit to one pixel with y growing
      // downward, so DX and DY are pixels from the view's top-left corner.
      graphics.pushMatrix();
      graphics.loadIdentity();
      graphics.setViewport(0, 0, viewWidth, viewHeight);
      graphics.getGLU().gluOrtho2D(0, viewWidth, viewHeight, 0);
      TEXTUTIL.drawText(graphics, DX, DY);
      graphics.popMatrix();
      graphics.setViewport(oldX, oldY, oldWidth, oldHeight);
    }
  }

  /**
   * コンストラクタ.
   * @param target ToolTipを表示させるコンポーネント
   */

  public ToolTip(GLComponent target) {
    this.target = target;
    this.target.addMouseMotionListener(this);
  }

  public void mouseMoved(MouseEvent e) {
    this.point = e.getPoint();
  }

  public void mouseDragged(MouseEvent e) {}

  /**
   * ToolTipのテキストを設定する.
   * @param text 表示テキスト
   */

  public void setToolTipText(String text) {
    this.text = text;
  }

  /**
   * ToolTipのテキストを取得する.
   * @return ToolTipのテキスト
   */

  public String getToolTipText() {
    return this.text;
  }

  /**
   * The hint replaces the mouse position as the anchor, but only while balloon help is on.
   */
  public void setToolTipLocationHint(int x, int y) {
    if (Preference.BALLOON_HELP) {
      this.point = new Point(x, y);
    }
  }

  public void showToolTip() {
    if (Preference.BALLOON_HELP && this.text != null && this.text.length() > 0) {
      // Only one task is pending at a time, so moving to another target cancels the previous
      // target's delayed show.
      if (task != null) task.cancel();

      task = new TimerTask() {
        public void run() {
          TEXTUTIL.setText(text);
          Point p = target.getLocationOnGLCanvas();
          DX = p.x + point.x;
          // The tooltip normally appears 21 pixels below the pointer.
          int y = p.y + point.y + 21;
          GLCanvas canvas = target.getGLCanvas();
          // 下端からはみ出す場合はコンポーネントの上に表示する
          DY = canvas != null && y + 16 > canvas.getHeight() ? p.y - 16 : y;
          VISIBLE = true;
        }
      };
      TIMER.schedule(task, DELAY);
    }
  }

  /**
   * ToolTipを消す.
   */

  public void hideToolTip() {
    // Clears the flag and cancels any pending task, so a delayed show cannot fire after the
    // pointer has left.
    if (Preference.BALLOON_HELP) {
      VISIBLE = false;
      if (task != null) {
        task.cancel();
        task = null;
      }
    }
  }

}
