/*
 * A figure placed on a lot cell that carries sender, recipient and message text, and is opened
 * through a listener. The constructor picks one of four image strips from whether it was accepted
 * and whether the recipient is empty, and centres it in its cell. step advances a four-frame loop
 * and, while unaccepted, now and then turns or changes pose; draw renders a quad facing the
 * viewer. invoke passes the guardian to the single static listener, which setGuardianListener must
 * have set first.
 */
package melnomex.v4.animal;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.GuardianEvent;
import melnomex.v4.system.GenericGLObject;
import melnomex.v4.system.Ground;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.Preference;
import melnomex.v4.system.TextureUtil;

import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLUtil;

/**
 * 送信者からのメッセージを持つガーディアンです。
 *
 */
public final class Guardian extends GenericGLObject implements GuardianEvent {
    private LotAddress address;// 番地
    private Ground ground;

    //画像表示用
    private double fx, fy, tx2, ty2;
    private GLImage[] images;
    private int[] frames;
    private int counter;
    private int direction = 1;
    /**
     * Counts completed four-frame cycles since the last random change.
     */
    private int loop;

    private String sender;
    private String home;//使用しない
    private String recipient;
    private String recipient2;
    private String home2;
    private String message;
    private String accepted;
    private boolean drifted;


    /** フレーム番号 */
    private static final int[] FRAMES_0 = {0, 1, 2, 3};
    /**
     * Indices 4..7 exist only in the eight-image unaccepted strips, and step switches to this
     * table only while accepted is null.
     */
    private static final int[] FRAMES_1 = {4, 5, 6, 7};

    /** Guardian */
    private static final GLImage[] GUARDIAN_0_0
        = TextureUtil.getImages("res/guardian/guardian_0_0.ipz", 8);
    private static final GLImage[] GUARDIAN_0_1
        = TextureUtil.getImages("res/guardian/guardian_0_1.ipz", 4);
    private static final GLImage[] GUARDIAN_1_0
        = TextureUtil.getImages("res/guardian/guardian_1_0.ipz", 8);
    private static final GLImage[] GUARDIAN_1_1
        = TextureUtil.getImages("res/guardian/guardian_1_1.ipz", 4);



    /** Guardianを生成します。 */
    public Guardian(
        LotAddress address, int px, int py,
        String sender, String recipient, String recipient2, String home2,
        String message, String accepted,
        MelnoMexSystem system){
        this.address = address;
        this.sender = sender;
        this.recipient = recipient;
        this.recipient2 = recipient2;
        this.home2 = home2;
        this.message = message;
        this.accepted = accepted;
        // drifted is true only for an empty recipient string; a null recipient counts as not
        // drifted.
        drifted = recipient == null ? false
                : recipient.equals("") ? true : false;
        ground = system.getAnimationManager().getGround();
        //画像用の初期化
        if(accepted != null){
            // Accepted guardians get the four-image strips and stay on FRAMES_0.
            images = drifted ? GUARDIAN_1_1 : GUARDIAN_0_1;
        }else{
            images = drifted ? GUARDIAN_1_0 : GUARDIAN_0_0;
        }
        frames = FRAMES_0;
        // Each lot is LOT_SIZE wide and cells are 16 units, so +8 centres the figure in its cell
        // and 8640 and 5760 shift the origin. For example, lot x 0 with px 0 gives -8632.
        location = new double[]{
                MelnoMexDefs.LOT_SIZE * address.getX() + px * 16 + 8 - 8640,
                0,
                MelnoMexDefs.LOT_SIZE * address.getY() + py * 16 + 8 - 5760,
        };

        fx = images[0].getWidth() / 2d;
        fy = images[0].getHeight();
        tx2 = (double) images[0].getWidth() / images[0].getTextureWidth();
        // tx2 and ty2 are the fraction of the texture the image fills; for example, 48 pixels in a
        // 64-pixel texture gives 0.75.
        ty2 = (double) images[0].getHeight() / images[0].getTextureHeight();
        // The random start 0..3 keeps guardians out of step with one another.
        counter = (int)(4d * Math.random());        
    }


    /** アドレスを返します。 */
    public LotAddress getLotAddress(){
        return address;
    }



    /*
     * アニメーションのコマを進め、未読のときはときどき向きや動作を変えます。
     */
    public void step(){
        if(++counter == 4){
            counter = 0;
            ++loop;
        }

        // Once more than 16 cycles have passed, each step draws 0..4. 0 turns around, 1 swaps pose
        // and 2 restarts the wait. 3 and 4 leave loop above 16, so the next step draws again.
        if(accepted == null && loop > 16){
            //まだ読まれていない時の処理
            int r = (int)(Math.random() * 5);
            if(r == 0){
                //向きを反転する
                direction *= -1;
                loop = 0;
            }else if(r == 1){
                //フレームを切り替える
                frames = frames == FRAMES_0 ? FRAMES_1 : FRAMES_0;
                loop = 0;
            }else if(r == 2){
                loop = 0;
            }
        }
        visible = ground.contains(location);
    }


    /**
     * The quad is anchored at its bottom centre and turned to face the viewer. Unlike
     * SimpleAnimal.draw, it sets no colour, texture enable or alpha test itself.
     */
    public void draw(GL gl){
        gl.glPushMatrix();//1
        gl.glTranslated(location[0], location[1], location[2]);

        GLUtil.toBillboard(gl, MODEL_VIEW);

        images[frames[counter]].bind(gl);
        gl.glBegin(GL.GL_QUADS);

        // Facing left mirrors the image by swapping the horizontal texture coordinates, while the
        // vertices stay the same.
        if(direction > 0){
            gl.glTexCoord2d(0, 0);  gl.glVertex3d(-fx,  fy, 0);
            gl.glTexCoord2d(tx2, 0);  gl.glVertex3d(fx,  fy, 0);
            gl.glTexCoord2d(tx2, ty2);  gl.glVertex3d(fx, 0, 0);
            gl.glTexCoord2d(0, ty2);  gl.glVertex3d(-fx, 0, 0);
        }else{
            gl.glTexCoord2d(tx2, 0);  gl.glVertex3d(-fx,  fy, 0);
            gl.glTexCoord2d(0, 0);  gl.glVertex3d(fx,  fy, 0);
            gl.glTexCoord2d(0, ty2);  gl.glVertex3d(fx, 0, 0);
            gl.glTexCoord2d(tx2, ty2);  gl.glVertex3d(-fx, 0, 0);
        }
        gl.glEnd();

        gl.glPopMatrix();//1
    }



    public String getSender(){
        return sender;
    }

    public String getHome(){
        return home;
    }

    public String getRecipient(){
        return recipient;
    }
    
    public String getRecipient2(){
        return recipient2;
    }

    public String getHome2(){
        return home2;
    }

    public String getMessage(){
        return message;
    }

    public String getAccepted(){
        return accepted;
    }

    public boolean isAccepted(){
        // Any non-null accepted value counts as accepted, including an empty string.
        return accepted == null ? false : true;
    }

    public boolean isDrifted(){
        return drifted;
    }



    public boolean isAliveEvent(){
        return true;
    }

    public boolean invoke(){
        // The listener runs synchronously before EVENT_STOP is returned.
        notifyGuardianOpening(this);
        return Preference.EVENT_STOP;
    }

    public void invokeLater(){
        //何もしない
    }




    //リスナー
    private static Listener LISTENER;


    /**
     * ガーディアンが開封されるときに通知されるリスナーです。
     *
     */
    public interface Listener {


        /**
         * 指定したガーディアンを開封するときに呼び出されます。
         *
         * @param guardian 開くガーディアンのモデル
         */
        public void guardianOpening(Guardian guardian);
    }




    /**
     * リスナーを登録します。
     *
     * @param l このクラスに登録するリスナー
     */
    public static void setGuardianListener(Listener l){
        // Only one listener is held; a later call replaces the earlier one.
        LISTENER = l;
    }

    public static void notifyGuardianOpening(Guardian g){
        // LISTENER must be set first, or this throws NullPointerException.
        LISTENER.guardianOpening(g);
    }

}
