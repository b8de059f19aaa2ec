/*
 * Advances and draws the game scene each frame from the lists held by the AnimationManager. step()
 * updates the ground, the avatar, animals, goods, guardians and weather, and removes animals,
 * goods and guardians whose isAlive() is false. drawScene() paints the background in screen space,
 * then sets an orthographic projection from the view point's scale and draws the ground and the 3D
 * objects in a fixed order. It then restores both matrices, draws the weather and, while walking,
 * passes a picked point to the ViewPointManager as the next-position hint.
 */
package melnomex.v4.system;

import melnomex.v4.goods.Goods;
import melnomex.v4.tree.Tree;
import melnomex.v4.weather.Weather;

import java.awt.Color;
import java.util.List;

import javax.media.opengl.GL;

import sora.gl.GLDisplayList;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLUtil;

/**
 * 游戏系统的默认动画, 实现了路面/背景图, 小精灵(Avatar), 宝物(Goods),
 * 栅栏(Block), 树(Tree), 禽兽(Animal), 守护神(Guardian), 告示牌(SignBoard)和天气(Weather).
 */
public final class DefaultAnimation implements Animation {


	private GLDisplayList displayList;
	/**
	 * 视角控制器.
	 */
	private ViewPointManager viewPointManager;
	/**
	 * 动画管理器
	 */
	private AnimationManager animationManager;

	private Ground ground;

	/**
	 * The ground is read once here, so step() and all the draw methods use this same instance.
	 */
	public DefaultAnimation(MelnoMexSystem system) {
		viewPointManager = system.getViewPointManager();
		animationManager = system.getAnimationManager();
		ground = animationManager.getGround();
	}

	public void init() {
	}

	/**
	 * 重写此方法以实现环境的动态变化.
	 */
	public void step() {
		ground.step();

		animationManager.getAvatar().step();

		List<GLObject> animals = animationManager.getAnimals();
		// Walking backwards means removing the current element only shifts entries that have
		// already been visited. remove(Object) drops the first equal element, not necessarily
		// index i.
		for (int i = animals.size()-1; i >= 0; i--) {
			GLObject animal = animals.get(i);
			animal.step();
			if (!animal.isAlive()) animals.remove(animal);
		}

		// Surviving goods get their visible flag set to whether the ground contains their
		// location. drawGoods checks only that flag, not the ground.
		List<Goods> goods = animationManager.getGoods();
		for (int i = goods.size()-1; i >= 0; i--) {
			Goods g = goods.get(i);
			g.step();
			if (!g.isAlive()) goods.remove(g);
			else g.setVisible(ground.contains(g.getLocation()));
		}

		List<GLObject> guardians = animationManager.getGuardians();
		for (int i = guardians.size()-1; i >= 0; i--) {
			GLObject guardian = guardians.get(i);
			guardian.step();
			if (!guardian.isAlive()) guardians.remove(guardian);
		}

		Weather weather = animationManager.getWeather();
		// A null weather means no weather, so it is skipped here and in drawWeather.
		if (weather != null) {
			weather.step();
		}		
	}

	/**
	 * 重写此方法以实现环境/游戏的具体效果.
	 */
	public void drawScene(final GLGraphics g) {
		// The background is drawn with the depth test and depth writes off, so everything drawn
		// afterwards covers it.
		drawBackground(g);

		final GL gl = g.getGL();
		// The modelview matrix is saved here and restored at the end, after the 3D objects are
		// drawn and before the weather is drawn.
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// backup root matrix
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		final int width = g.getCanvasWidth();
		// For example, a width of 800 and a scale of 0.5 give adjustedScale 200; a height of 600
		// gives adjustedHeight 150. The view then spans x -200..200 and y -150..150, which keeps
		// the canvas aspect ratio, with depth -3000..3000.
		final double adjustedScale = width*viewPointManager.getScale()/2;
		final double adjustedHeight = adjustedScale*g.getCanvasHeight()/width;
		gl.glOrtho(-adjustedScale, adjustedScale, -adjustedHeight, adjustedHeight, -3000, 3000);

		gl.glMatrixMode(GL.GL_MODELVIEW);

		// The angle is read before lookAt() and handed to the weather after the 3D matrices are
		// popped.
		double angle = viewPointManager.getAngle();
		viewPointManager.lookAt(g.getGLU());

		boolean walking = viewPointManager.isWalking();
		double[] hint = null;
		drawGround(g);
		// Picking happens after the ground is drawn and before any object. A result whose second
		// coordinate falls outside -10..10 is dropped; for example, hint[1] = 12 gives no hint.
		if (walking) {
			hint = new double[3];
			GLUtil.pick(gl, g.getGLU(), viewPointManager.nx, viewPointManager.ny, hint);
			if (hint[1] < -10 || hint[1] > 10) hint = null;
		}
		// draw 3D objects 
		drawBlocks(gl);
		// The order is fixed: blocks, goods, sign boards, animals, guardians, the avatar, and
		// trees last.
		drawGoods(gl);
		drawSignBoards(gl);
		drawAnimals(gl);
		drawGuardians(gl);
		drawAvatar(gl);
		drawTrees(gl);

		gl.glMatrixMode(GL.GL_PROJECTION); 
		gl.glPopMatrix(); 
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPopMatrix();

		// draw weather
		drawWeather(g, angle);

		// The hint is applied only after all drawing is finished, so the view point cannot change
		// in the middle of a frame.
		if (hint != null) viewPointManager.setNextPositionHint(hint);
	}

	/**
	 * Stretches the background image over the whole canvas with drawImage, with depth writes off
	 * so the image never hides later geometry.
	 */
	protected void drawBackground0(final GLGraphics g) {
		final GLImage background = animationManager.getBackground();
		if (background == null) return;
		int temp = displayList==null||!displayList.isAlive() ? 1 : 0;
		final GL gl = g.getGL();
		gl.glDepthMask(false);
		g.setColor(Color.WHITE);
		g.drawImage(background, 0, 0, 
				g.getCanvasWidth(), g.getCanvasHeight());
		gl.glDepthMask(true);
	}

	protected void drawBackground(final GLGraphics g) {
		final GLImage background = animationManager.getBackground();
		if (background == null) return;

		final int width = g.getCanvasWidth();
		final int height = g.getCanvasHeight();
		// These are the fractions of the texture that the image fills. For example, an 800-pixel
		// image in a 1024-wide texture gives u = 0.78125, so the padding is never sampled.
		final double u = (double) background.getWidth()/background.getTextureWidth();
		final double v = (double) background.getHeight()/background.getTextureHeight();

		final GL gl = g.getGL();
		g.setColor(Color.WHITE);
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glDepthMask(false);
		gl.glEnable(GL.GL_TEXTURE_2D);
		// DECAL shows the texture colour directly, unaffected by the current colour.
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_DECAL);
		background.bind(gl);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2d(0, 0); gl.glVertex3d(0, 0, -1);
		gl.glTexCoord2d(u, 0); gl.glVertex3d(width, 0, -1);
		gl.glTexCoord2d(u, v); gl.glVertex3d(width, height, -1);
		gl.glTexCoord2d(0, v); gl.glVertex3d(0, height, -1);
		gl.glEnd();
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthMask(true);
	}

	protected void drawGround(final GLGraphics g) { 
		ground.drawGround(g);
	}

	protected void drawBlocks(final GL gl) {
		List<GLObject> blocks = animationManager.getBlocks();
		// A polygon offset of (1, 1) pushes the filled block faces slightly deeper, which keeps
		// them from fighting coplanar geometry drawn later.
		gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonOffset(1.0f, 1.0f);
		for (int j = 0; j < blocks.size(); j++) {
			GLObject obj = blocks.get(j);
			// Blocks are drawn only when the ground contains their location; their visible flag is
			// not consulted.
			if (ground.contains(obj.getLocation())) obj.draw(gl);
		}
		gl.glDisable(GL.GL_POLYGON_OFFSET_FACTOR);		
		gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
	}
	protected void drawGoods(final GL gl) {
		gl.glEnable(GL.GL_ALPHA_TEST);
		// An alpha test that passes only alpha == 1 keeps only fully opaque texels. MODULATE
		// multiplies them by the current colour.
		gl.glAlphaFunc(GL.GL_EQUAL, 1);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		List<Goods> goods = animationManager.getGoods();
		for (int i = goods.size()-1; i >= 0; i--) {
			GLObject obj = goods.get(i);
			if (obj.isVisible()) obj.draw(gl);
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_ALPHA_TEST);
	}
	protected void drawSignBoards(final GL gl) { 
		// Sets the tint for the current time and weather, which MODULATE then applies to the sign
		// board textures.
		Environment.setColor(gl);                        
		gl.glEnable(GL.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL.GL_EQUAL, 1);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		List<SignBoard> signBoards = animationManager.getSignBoards(); 
		for (int i = 0; i < signBoards.size(); i++) {
			SignBoard obj = signBoards.get(i);
			if (obj.isVisible() && ground.contains(obj.getLocation())) obj.draw(gl);
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_ALPHA_TEST);
	}
	protected void drawAnimals(final GL gl) {
		List<GLObject> animals = animationManager.getAnimals();
		for (int i = animals.size()-1; i >= 0; i--) {
			GLObject obj = animals.get(i);
			if (obj.isVisible()) obj.draw(gl);
		}
	}
	protected void drawGuardians(final GL gl) {
		Environment.setColor(gl);                        
		gl.glEnable(GL.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL.GL_EQUAL, 1);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		List<GLObject> guardians = animationManager.getGuardians(); 
		for (int i = guardians.size()-1; i >= 0; i--) {
			GLObject obj = guardians.get(i);
			if (obj.isVisible()) obj.draw(gl);
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_ALPHA_TEST);		
	}
	protected void drawTrees(final GL gl) {  
		Environment.setColor(gl);                        
		gl.glEnable(GL.GL_ALPHA_TEST);
		// Unlike the other textured passes, any texel with alpha above 0 is kept, so partially
		// transparent parts of trees still show.
		gl.glAlphaFunc(GL.GL_GREATER, 0);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		List<Tree> trees = animationManager.getTrees();
		for (int i = 0; i < trees.size(); i++) {
			Tree t = trees.get(i);
			// touch() is called only for trees inside the ground, right after each one is drawn.
			if (ground.contains(t.getLocation())) { t.draw(gl); t.touch(); };
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_ALPHA_TEST);
	}
	protected void drawAvatar(final GL gl) {
		animationManager.getAvatar().draw(gl);
	}

	public void drawWeather(final GLGraphics g, double viewAngle) {
		Weather weather = animationManager.getWeather();
		if (weather != null) weather.paint(g, viewAngle);
	}







}
