/*
 * Shows a modal message box with a text label and OK/cancel buttons that grows out of the canvas
 * centre on a background thread before its children appear. setVisible(true) makes the dialog
 * modal, starts the animation thread and plays the opening sound. When that thread ends, opened()
 * installs the layout and adds the label and buttons. Either button hides the dialog, removes it
 * from its parent and then calls applied() or canceled(), which forward to the listener. Hiding
 * also clears focus and strips the children through closed(). Subclasses change labels, tooltips,
 * sound, layout or animation through the protected factory methods.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.opengl.GLCanvas;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLContext;
import sora.gl.GLGraphics;
import sora.gl.GLGraphicsUtil;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;

/*
 * InfoDialog
 *
 */
public class InfoDialog extends GLContainer
{
    protected GLLabel message;
    protected GLButton applyButton;
    protected GLButton cancelButton;
    
    protected GLLayoutManager layout;
    protected Thread thread;
    protected Listener listener;
    
    private static final Color BGCOLOR_0 = new Color(0, 0, 1, 0.6f);
    protected static final Color BGCOLOR_1 = new Color(0, 0, 0, 0.5f);
    private static final Color SHADOW = new Color(0.1f, 0.1f, 0.1f, 0.6f);
    
    /**
     * コンストラクタ
     */
    public InfoDialog()
    {
        // The dialog starts hidden with zero size; its children are built now but added only after
        // the opening animation.
        visible = false;
        setBackground(BGCOLOR_0);
        setSize(0, 0);
        createComponents();
        // createComponents must run first because this layout positions applyButton and
        // cancelButton.
        layout = createLayoutManager();
    }
    
    /**
     * コンポーネントを生成する
     */
    protected void createComponents()
    {
        createMessage();
        createApplyButton();
        createCancelButton();
    }
    
    /**
     * メッセージを生成する
     */
    protected void createMessage()
    {
        message = new GLLabel("");
        message.setBounds(22, 22, 256, 128);
        message.setForeground(Color.WHITE);
        message.setBackground(BGCOLOR_1);
        message.setFont(MelnoMexDefs.FONT_BOLD);
        // Antialiasing is turned off for the label on non-Mac systems only.
        if (!MelnoMexDefs.OS_MAC)
        {
            message.setAntialiasEnabled(false);
        }
    }
    
    /**
     * 適用ボタンを生成する
     */
    protected void createApplyButton()
    {
        applyButton = new GradientButton(getApplyButtonLabel());
        applyButton.setSize(64, 16);
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Order matters: hiding first runs closed(), which removes the children, then the
                // dialog is detached from its parent, and only then is the listener told.
                setVisible(false);
                getParent().remove(InfoDialog.this);
                applied();
            }
        });
        String tip = getApplyButtonToolTip();
        if (tip != null)
        {
            applyButton.setToolTipText(tip);
        }
    }
    
    protected String getApplyButtonToolTip()
    {
        return null;
    }
    
    /**
     * キャンセルボタンを生成する
     */
    protected void createCancelButton()
    {
        cancelButton = new GradientButton(getCancelButtonLabel());
        cancelButton.setSize(64, 16);
        cancelButton.setReleasedSound(MelnoMexSound.CANCEL);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                getParent().remove(InfoDialog.this);
                canceled();
            }
        });
        String tip = getCancelButtonToolTip();
        if (tip != null)
        {
            cancelButton.setToolTipText(tip);
        }
    }
    
    protected String getCancelButtonToolTip()
    {
        return null;
    }
    
    protected String getApplyButtonLabel()
    {
        return "OK";
    }
    
    protected String getCancelButtonLabel()
    {
        return "CANCEL";
    }
    
    protected GLLayoutManager createLayoutManager()
    {
        return new GLLayoutManager()
        {
            public void layoutContainer(GLContainer parent)
            {
                // Fixed positions, 84 pixels apart at y 167, chosen for the final 300x200 size the
                // animation reaches.
                applyButton.setLocation(76, 167);
                cancelButton.setLocation(160, 167);
            }
        };
    }
    
    /**
     * テキストを設定します。
     */
    public void setText(String text)
    {
        message.setText(text);
    }
    
    /**
     * 可視状態を変更する
     * 並列実行時は何もしないで終了します。
     * @param	visible	可視状態
     */
    public void setVisible(boolean visible)
    {
        // 並列実行時は何もしないで終わり
        if (this.visible == visible || thread != null && thread.isAlive())
        {
            return;
        }
        
        super.setVisible(visible);
        if (visible)
        {
            // Modal registration is skipped when there is no GLContext.
            GLContext c = getGLContext();
            if (c != null)
            {
                c.setModalComponent(this);
            }
            // The field is set before start, so a second setVisible call made while the animation
            // runs finds the thread alive and returns.
            thread = createAnimation();
            thread.start();
            playOpeningSound();
        }
        else
        {
            // Unlike the opening path, this step calls the GLContext without a null check.
            getGLContext().setFocusedComponent(null);
            closed();
        }
    }
    
    /**
     * ダイアログを開くときに鳴らす音を決定します。
     */
    protected void playOpeningSound()
    {
        MelnoMexSound.INFO.play();
    }
    
    /**
     * InfoDialogが出現する際のアニメーションをするためのスレッドを生成します。
     */
    protected Thread createAnimation()
    {
        final GLCanvas canvas = getGLCanvas();

        return new Thread("IP-InfoDialog")
        {
            public void run()
            {
                try
                {
                    // Ten steps 50 ms apart, about half a second. Step i uses size i*i, so the
                    // dialog is 3*i*i by 2*i*i, centred in the canvas: step 5 is 75x50 and step 10
                    // reaches 300x200.
                    for (int i = 1; i <= 10; i++)
                    {
                        // wait needs the thread's own monitor; here it serves as a 50 ms pause.
                        synchronized (this)
                        {
                            wait(50);
                        }
                        int size = i * i;
                        int w = 3 * size;
                        int h = 2 * size;
                        setBounds((canvas.getWidth() - w) / 2,
                                  (canvas.getHeight() - h) / 2, w, h);
                        canvas.repaint();
                    }
                }
                catch (Exception e)
                {
                }
                finally
                {
                    // The field is cleared in finally, so setVisible works again even if the loop
                    // ends early; opened() then adds the components from this thread.
                    thread = null;
                    opened();
                }
            }
        };
    }
    
    public void setInfoDialogListener(Listener l)
    {
        listener = l;
    }
    
    protected void applied()
    {
        // Requires a listener set through setInfoDialogListener; canceled() has the same
        // requirement.
        listener.applied();
    }
    
    protected void canceled()
    {
        listener.canceled();
    }
    
    protected void opened()
    {
        setLayout(layout);
        addComponents();
    }
    
    protected void closed()
    {
        setLayout(null);
        removeComponents();
        // Size returns to zero, as in the constructor, until the next animation resizes it.
        setSize(0, 0);
    }
    
    /**
     * コンポーネントを追加する
     */
    protected void addComponents()
    {
        add(message);
        add(applyButton);
        add(cancelButton);
    }
    
    /**
     * コンポーネントを削除する
     */
    protected void removeComponents()
    {
        remove(message);
        remove(applyButton);
        remove(cancelButton);
    }
    
    /**
     * 描画前に行う処理
     */
    protected void prePaint(GLGraphics g)
    {
        super.prePaint(g);
        // A 3-pixel shadow in SHADOW is drawn after the parent's own pre-paint.
        GLGraphicsUtil.drawShadow(g, SHADOW, 3);
    }
    
    /**
     * DialogListener
     */
    public interface Listener
    {
        public void applied();
        public void canceled();
    }
}
