/*
 * An animal with one image strip and two frame tables that walks and swims at a fixed 3 units per
 * step. Unlike SimpleAnimal, water is no obstacle: each step picks the swim table over water and
 * the walk table otherwise. getCurrentGLImage then maps counter through that table.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;

import sora.gl.GLImage;

/**
 * 歩きと泳ぎの両方を行う動物です。
 *
 *
 */
public class SwimAnimation extends SimpleAnimal {
    protected int[] frames;
    protected int[] walkFrames;
    protected int[] swimFrames;


    /**
     * 動物を作成します。
     *
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param images 出現する画像群
     * @param frameStep 使用しない(移動数は常に3)
     * @param walkFrames 歩き時の画像番号群(imagesの中のどの画像を使用するか)
     * @param swimFrames 泳ぎ時の画像番号群(imagesの中のどの画像を使用するか)
     * @param system このオブジェクトが属するシステム
     */
    public SwimAnimation(
            double x, double y, double z,
            GLImage[] images, int frameStep,
            int[] walkFrames, int[] swimFrames,
            MelnoMexSystem system){
        super(x, y, z, images, 3, system);
        this.walkFrames = walkFrames;
        this.swimFrames = swimFrames;
        frames = walkFrames;
        // The start index is below both table lengths, so it is valid whichever table is active.
        counter = (int) (Math.min(walkFrames.length, swimFrames.length)
                         * Math.random());        
    }


    public void step(){
        if(++counter == frames.length){
            counter = 0;
        }

        if(keeping > 0){//止まっている最中の時
            if(--keeping == 0){//止まり終わった
                keeping = -1;
            }
            return;
        }

        double x = location[0] + step * direction;
        // Only the ±8640 edge causes the pause and turn; water does not.
        if(x < -8640d || x > 8640d){
            if(keeping == 0){//移動し終わったら今度は止まる
                keeping = 40;
                x = location[0];
            }else{//端まで移動したら折り返す
                keeping = 0;
                direction *= -1;
                x = location[0] + 10 * direction;
            }
        }
        location[0] = x;

        //歩きと泳ぎ状態の判断
        frames = ground.isWater(location[0], location[2])
                 ? swimFrames : walkFrames;

        //画面内にいる場合だけ音を鳴らす
        visible = ground.contains(location);
        if(visible){
            playSound();
        }
    }


    protected GLImage getCurrentGLImage(){
        return images[frames[counter]];
    }
}
