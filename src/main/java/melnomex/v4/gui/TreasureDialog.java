/*
 * Shows one shared confirmation dialog when a treasure is found and, if the user confirms, asks
 * the server to give that treasure to the user. open fills the shared instance's id, icon and
 * message before handing it to the system to display, so the later applied callback acts on the
 * treasure opened most recently. Painting adds the treasure icon over the inherited panel.
 */
package melnomex.v4.gui;

import melnomex.v4.event.Treasure;
import melnomex.v4.request.FindTreasure;
import melnomex.v4.system.MelnoMexConnection;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SessionManager;

import java.applet.AudioClip;
import java.awt.Color;

import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLLabel;

public final class TreasureDialog extends InfoDialog {
    
    private int treasureId;
    private GLImage image;
    
    /**
     * One instance is reused for every treasure, and open overwrites its state each time.
     */
    private static final TreasureDialog INSTANCE = new TreasureDialog();
    
    private static final AudioClip SOUND = MelnoMexSound.getAudioClip("/res/sound/treasure.wav");
    
    //treasureId ごとの画像
    private static final GLImage[] IMAGES = {
        GLImageLoader.getGLImage("res/item/falling.gif"),
        GLImageLoader.getGLImage("res/item/falling.gif"),
        GLImageLoader.getGLImage("res/item/falling.gif"),
        GLImageLoader.getGLImage("res/item/luckyhand.gif"),
        GLImageLoader.getGLImage("res/item/sparkling_stone.gif"),
    };
    
    /**
     * The treasure id indexes IMAGES directly, so it must be 0 to 4; any other id throws before
     * the dialog is shown. The message appends fixed text asking whether to pick the item up.
     */
    public static void open(Treasure treasure) {
        INSTANCE.treasureId = treasure.getTreasureId();
        INSTANCE.image = IMAGES[treasure.getTreasureId()];
        INSTANCE.message.setText(new StringBuffer().append(treasure.getDisplayName())
                    .append("を見つけました！\nひろってポケットに入れますか？\n\n（ひろったものは MelnoMex3\nのボックスから取り出せます）").toString()
                );
        MelnoMexSystem.INSTANCE.showDialog(INSTANCE);
    }
    
    protected void createMessage() {
        this.message = new GLLabel("");
        this.message.setBounds(22, 60, 256, 90);
        this.message.setForeground(Color.WHITE);
        this.message.setFont(MelnoMexDefs.FONT_BOLD);
        if (!MelnoMexDefs.OS_MAC) this.message.setAntialiasEnabled(false);
    }
    
    protected String getApplyButtonLabel() {
        return "ひろう";
    }
    
    protected String getCancelButtonLabel() {
        return "ひろわない";
    }
    
    /**
     * The sound plays before the request is sent, and a failed send is only printed, so the user
     * sees no error.
     */
    protected void applied() {
        SOUND.play();
        try {
            MelnoMexConnection.sendRequest(
                    new FindTreasure(this.treasureId),
                    SessionManager.getUser().getSession()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void canceled() {
        //なにもしない
    }
    
    protected void prePaint(GLGraphics g) {
        super.prePaint(g);
        // The panel and icon are drawn only while the inherited thread field is null.
        if (this.thread == null) {
            g.setColor(BGCOLOR_1);
            g.fillRect(20, 20, 260, 130);
            g.setColor(Color.WHITE);
            g.drawImage(this.image, 134, 30, 32, 32);
        }
    }
    
}
