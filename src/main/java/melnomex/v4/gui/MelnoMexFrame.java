/*
 * Hosts the system's GL canvas in an AWT frame and switches it between windowed and full-screen
 * mode on the default screen device. Going full screen saves the system's size, then hides the
 * frame and releases its native peer so the decorations can be removed. Going back restores the
 * decorations and the saved size. Both switches run on the AWT event thread, notify
 * GLDisplayManager, set Block.REBUILD_DISPLAY_LIST and return focus to the canvas.
 */
package melnomex.v4.gui;

import melnomex.v4.system.Block;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.imageio.ImageIO;

import sora.gl.GLDisplayManager;

/**
 * MelnoMex スクリーンを表示するフレーム。
 *
 */
public final class MelnoMexFrame extends Frame
{
    private MelnoMexSystem melnoMexSystem;
    /**
     * Fetched once for the class and used both for the frame's configuration and for full-screen
     * switching.
     */
    private static GraphicsDevice GRAPHICS_DEVICE = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    private int prevWidth, prevHeight;
    
    /**
     * コンストラクタ。MelnoMexSystem を引数にとります。
     * @param	melnoMexSystem	MelnoMex システム
     */
    public MelnoMexFrame(MelnoMexSystem melnoMexSystem) throws Exception
    {
        super("MelnoMex Walker", GRAPHICS_DEVICE.getDefaultConfiguration());
        
        this.melnoMexSystem = melnoMexSystem;
        // フレームが閉じられたら終了する
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window calls quit on the system; the frame itself is not disposed
                // here.
                melnoMexSystem.quit();
            }
        });
        
        // アイコン画像をセットする
        setIconImage(ImageIO.read(MelnoMexFrame.class.getResource("/res/etc/icon.png")));
        setLayout(new BorderLayout());
        add("Center", melnoMexSystem.getGLCanvas());
        // pack sizes the frame to the canvas first, because toCenter uses the frame's current
        // size.
        pack();
        toCenter(); // 真ん中に
    }
	
    /**
     * フルスクリーンモードから標準のウイドウモードに変更します
     */
    public void setWindowMode()
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // Full-screen mode is left first. The peer is then released with removeNotify,
                // since setUndecorated is allowed only on a frame that is not displayable.
                GRAPHICS_DEVICE.setFullScreenWindow(null);
                MelnoMexFrame.this.setVisible(false);
                MelnoMexFrame.this.removeNotify();
                MelnoMexFrame.this.setUndecorated(false);
                // Restores the size saved by setFullScreenMode; before any full-screen switch both
                // values are still zero.
                melnoMexSystem.setSize(prevWidth, prevHeight);
                MelnoMexFrame.this.pack();
                GLDisplayManager.displayModeChanged();
                MelnoMexFrame.this.setVisible(true);
                Block.REBUILD_DISPLAY_LIST = true;
                melnoMexSystem.getGLCanvas().requestFocus(); // フォーカス
            }
        });
    }
    
    /**
     * 標準のウィンドウモードからフルスクリーンモードに変更します。
     */
    public void setFullScreenMode()
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // 現在のサイズをセーブしてからウインドウ消す
                prevWidth = melnoMexSystem.getWidth();
                prevHeight = melnoMexSystem.getHeight();
                MelnoMexFrame.this.setVisible(false);
                MelnoMexFrame.this.removeNotify();
                // Decorations can be removed only after removeNotify has made the frame
                // non-displayable.
                MelnoMexFrame.this.setUndecorated(true); // 枠消す
                GLDisplayManager.displayModeChanged();
                GRAPHICS_DEVICE.setFullScreenWindow(MelnoMexFrame.this);
                Block.REBUILD_DISPLAY_LIST = true;
                melnoMexSystem.getGLCanvas().requestFocus();
            }
        });
    }
    
    /**
     * ウインドウの位置をモニタの中央に持っていく。
     */
    public void toCenter()
    {
        Rectangle size = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Centres the frame in the usable screen area, which leaves out parts such as taskbars: a
        // 640x480 frame in 1920x1040 bounds is placed at (640, 280).
        setLocation((size.width - getWidth()) / 2, (size.height - getHeight()) / 2);
    }
}
