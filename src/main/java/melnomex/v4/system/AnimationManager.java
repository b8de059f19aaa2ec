/*
 * Holds the scene's contents (blocks, goods, animals, guardians, sign boards, trees, ground,
 * weather, avatar, backgrounds) and runs the frame loop on its own thread. init must run before
 * start. init builds the ground and the two shared animations, loads eight background images and
 * scatters the animals. start switches to the visiting animation and then loops about every 125
 * ms. Each pass moves or turns the viewpoint, requests a repaint and steps the current animation.
 * Rendering goes through drawScene and drawStencil, which delegate to the current animation and
 * the stencil animation. Trees are capped by evicting the least-accessed ones.
 */
package melnomex.v4.system;

import melnomex.v4.animal.Ammonite;
import melnomex.v4.animal.Avatar;
import melnomex.v4.animal.Detrum;
import melnomex.v4.animal.DetrumKid;
import melnomex.v4.animal.Duck;
import melnomex.v4.animal.Frog0;
import melnomex.v4.animal.Frog1;
import melnomex.v4.animal.Guardian;
import melnomex.v4.animal.Papiro;
import melnomex.v4.animal.Sasurai;
import melnomex.v4.animal.Suzume;
import melnomex.v4.animal.Swan;
import melnomex.v4.animal.Unicurtain;
import melnomex.v4.goods.Goods;
import melnomex.v4.tree.Tree;
import melnomex.v4.weather.Weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;

/**
 * アニメーションを管理します。
 */
public final class AnimationManager {

	// アニメーション用スレッド
	private Thread animator;

	private MelnoMexSystem melnoMexSystem;

	private ViewPointManager viewPointManager;

	// ベースのタイミングを保持する変数を一定周期ごとにカウントアップ
	private int baseAnimationCount;

	private GLImage[] background = new GLImage[8];

	// 来場者のAvatar
	private Avatar avatar;

	// 家
	private List blocks = new ArrayList();

	// ギャラリー
	private List goods = new ArrayList();

	// 動物
	private List animals = new ArrayList();

	private List guardians = new ArrayList();

	// 立て札
	private List signBoards = new ArrayList();

	// 木
	private List trees = new ArrayList();

	// 地面
	private Ground ground;

	// 雨 / 雪
	private Weather weather;

	// 使用中のアニメーション
	private Animation animation;

	// ステンシルアニメーション
	private StencilAnimation stencilAnimation;

	private boolean enableStencil = true;

	// 1フレームの間隔(ミリ秒)
	private final static int SLEEP = 125;

	/**
	 * These are static and assigned in init. Before that, setDefaultAnimation and
	 * setVisitingAnimation pass null, which setAnimation accepts; nothing is then stepped or
	 * drawn.
	 */
	private static Animation DEFAULT_ANIMATION;
	private static Animation VISITING_ANIMATION;

	// アクセスの値が大きい順にソートする
	private final static Comparator TREE_COMPARATOR = new Comparator() {

		public int compare( Object a, Object b ) {

			// Returns -1 when a has the larger access value, so a tree with access 9 sorts ahead
			// of one with access 3.
			long dx = ( ( Tree ) a).getAccess() - ( ( Tree ) b).getAccess();
			if( dx > 0 ) {
				return -1;
			} else if( dx < 0 ) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	// 動作用のタイミング
	public static long TICK;

	public AnimationManager( MelnoMexSystem melnoMexSystem ) {
		this.melnoMexSystem = melnoMexSystem;
	}

	/**
	 * Adds 70 animals. Ground animals get y 0, x in [-8640, 8640) and z in [-5760, 5760). Flying
	 * ones (Sasurai, Suzume, Swan) start at a height between 144 and 288.
	 */
	public void scatterAnimals() {
		for( int i = 0; i < 5; i++) {
			addAnimal( new Frog0( ( 17280 * Math.random() ) - 8640,
				0,
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );

			addAnimal( new Frog1( ( 17280 * Math.random() ) - 8640,
				0,
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
		}

		for( int i = 0; i < 5; i++ ) {
			addAnimal( new Duck( ( 17280 * Math.random() ) - 8640,
				0,
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
		}

		for( int i = 0; i < 5; i++ ) {
			double x = ( 17280 * Math.random() ) - 8640;
			double z = ( 11520 * Math.random() ) - 5760;
			addAnimal( new Detrum( x, 0, z, melnoMexSystem ) );
			// Each DetrumKid is placed 28 units toward -x from the Detrum made just before it,
			// with the same z, so the two spawn as a pair.
			addAnimal( new DetrumKid( x - 28,
				0,
				z,
				melnoMexSystem ) );
			addAnimal( new Papiro( ( 17280 * Math.random() ) - 8640,
			0,
			( 11520 * Math.random() ) - 5760,
			melnoMexSystem ) );
		}

		for( int i = 0; i < 5; i++ ) {
			addAnimal( new Unicurtain( ( 17280 * Math.random() ) - 8640,
				0,
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );

			addAnimal( new Ammonite( ( 17280 * Math.random() ) - 8640,
				0,
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
		}

		for( int i = 0; i < 10; i++ ) {
			addAnimal( new Sasurai( ( 17280 * Math.random() ) - 8640,
				144 + ( 144 * Math.random() ),
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
			addAnimal( new Suzume( ( 17280 * Math.random() ) - 8640,
				144 + ( 144 * Math.random() ),
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
			addAnimal( new Swan( ( 17280 * Math.random() ) - 8640,
				144 + ( 144 * Math.random() ),
				( 11520 * Math.random() ) - 5760,
				melnoMexSystem ) );
		}
	}

	// 通常のアニメーションを設定します
	public void setDefaultAnimation() {
		setAnimation( DEFAULT_ANIMATION );
	}

	// visitingアニメーションを設定します
	public void setVisitingAnimation() {
		setAnimation( VISITING_ANIMATION );
	}

	// 地面、各アニメーション、背景、来場者を作成する
	public void init() {
		ground = new Ground( melnoMexSystem.getViewPointManager() );
		// This must be set before start, because the loop dereferences it on its first pass.
		viewPointManager = melnoMexSystem.getViewPointManager();

		DEFAULT_ANIMATION = new DefaultAnimation( melnoMexSystem );
		VISITING_ANIMATION = new VisitingAnimation( melnoMexSystem );

		for( int i = 0; i < background.length; i++ ) {
			background[i] = GLImageLoader.getGLImage( "res/background/bg_" + i + ".jpg" );
		}
		avatar = new Avatar( viewPointManager.getAvatar() );

		scatterAnimals();
	}

	// スタート
	public void start() {
		setVisitingAnimation();
		animator = new Thread( "IP-Animator" ) {
			public void run() {
				// The loop ends when stop clears animator, so this thread no longer matches it, or
				// when the thread is interrupted. A wait already in progress finishes first.
				while( animator == this && !isInterrupted() ) {
					TICK = System.currentTimeMillis();
					// While walking, the viewpoint moves by itself and keys are ignored. Otherwise
					// left gives +2 and right gives -2, with left winning when both are held.
					// Space triples the value, so right plus space turns by -6 and sets
					// Avatar.DIRECTION to 1.
					if( viewPointManager.isWalking() ) {
						viewPointManager.move();
					} else {
						double speed = 0;
						if( KeyState.ON_LEFT ) {
							speed = 2.0D;
						} else if( KeyState.ON_RIGHT ) {
							speed = -2.0D;
						}
						if( KeyState.ON_SPACE ) {
							speed *= 3;
						}
						if( speed != 0 ) {
							Avatar.DIRECTION = speed > 0 ? -1 : 1;
							viewPointManager.addAngle( speed );
						}
					}
					melnoMexSystem.repaint();
					// Reads the field once into a local, so a concurrent setAnimation cannot swap
					// it between the null check and step.
					Animation a = animation;
					if( a != null ) a.step();

					// Wraps to 0 on reaching 10000, so getBaseAnimationCount stays within 0 to
					// 9999.
					if( ++baseAnimationCount >= 10000 ){
						baseAnimationCount = 0;
					}
					// Waits out the rest of the 125 ms frame: 40 ms of work leads to an 85 ms
					// wait. A frame that takes longer than 125 ms starts the next one at once.
					long passed = System.currentTimeMillis() - TICK;
					if( passed < SLEEP ) {
						synchronized( this ) {
							try {
								wait( SLEEP - passed );
							} catch( InterruptedException e ) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		// Priority 6 is one above Thread.NORM_PRIORITY.
		animator.setPriority( 6 );
		animator.start();
	}

	// 停止
	public void stop() {
		// Only drops the reference; the loop notices at its next check.
		animator = null;
	}

	public Ground getGround() {
		return ground;
	}

	public int getBaseAnimationCount() {
		return baseAnimationCount;
	}

	/**
	 * init runs on every switch, so a shared animation instance is reinitialized each time it is
	 * selected again.
	 */
	public void setAnimation( Animation animation ) {
		if( animation != null ) {
			animation.init();
		}
		this.animation = animation;
	}

	/**
	 * Stencil drawing is bracketed between setStenci0 and setStenci1 in that order; nothing
	 * happens while stencilAnimation is null.
	 */
	public void drawStencil( GLGraphics g ) {
		if( stencilAnimation != null ) {
			stencilAnimation.setStenci0( g );
			stencilAnimation.drawStencil( g );
			stencilAnimation.setStenci1( g );
		}
	}

	public void drawScene( GLGraphics g ) {
		if( animation != null ) {
			animation.drawScene( g );
		}
	}

	public void addBlock( Block block ) {
		blocks.add( block );
	}

	/**
	 * Builds a new list instead of appending in place, so a list obtained earlier from getBlocks
	 * keeps its old contents while someone iterates it.
	 */
	public void addBlocks( List blocks ) {
		List tmp = new ArrayList( this.blocks.size() + blocks.size() );
		tmp.addAll( this.blocks );
		tmp.addAll( blocks );
		this.blocks = tmp;
	}

	public List getBlocks() {
		return blocks;
	}

	public void addGoods( Goods goods ) {
		this.goods.add( goods );
	}

	public List getGoods() {
		return goods;
	}

	public void addSignBoard( SignBoard signBoard ) {
		signBoards.add( signBoard );
	}

	public List getSignBoards() {
		return signBoards;
	}

	public void addAnimal( GLObject animal ) {
		animals.add( animal );
	}

	public List getAnimals() {
		return animals;
	}

	public void addGuardian( Guardian guardian ) {
		guardians.add( guardian );
	}

	public List getGuardians() {
		return guardians;
	}

	/**
	 * Once 80 or more trees are held, they are sorted by access, highest first, and the last 25
	 * are removed, flagging treeDeleted on each lot that ZoneManager knows. The new tree is then
	 * appended, so 80 trees become 56.
	 */
	public void addTree( Tree tree ) {
		synchronized( trees ) {
			if( trees.size() >= 80 ) {
				Object[] t = trees.toArray();
				Arrays.sort( t, TREE_COMPARATOR );
				// Walks backward from the end of the descending order, so the least-accessed trees
				// are removed. The i >= 0 check stops early when fewer than 25 exist.
				for( int i = t.length - 1, l = t.length - 25; ( i >= l ) && ( i >= 0 ); i-- ) {
					Tree dropped = ( Tree ) t[i];
					trees.remove( dropped );
					LotInformation info = ZoneManager.getLotInformation( dropped.getLotAddress() );
					if( info != null ) {
						info.treeDeleted = true;
					}
				}
			}
			trees.add( tree );
		}
	}

	public void clearTrees() {
		synchronized( trees ) {
			trees.clear();
		}
	}

	public List getTrees() {
		return trees;
	}

	/**
	 * Reorders trees in place, farthest first from (x, z), by squared distance in the x-z plane
	 * with height ignored. Seen from (0, 0), a tree at (30, 40) with value 2500 comes before one
	 * at (3, 4) with value 25.
	 */
	public void sortTrees( final double x, final double z ) {
		synchronized( trees ) {
			Object[] t = trees.toArray();
			Arrays.sort( t, new Comparator() {
				public int compare( Object a, Object b ) {
					double[] aa = ( ( Tree ) a).getLocation();
					double[] bb = ( ( Tree ) b).getLocation();
					double ax = ( x - aa[0] );
					double az = ( z - aa[2] );
					double bx = ( x - bb[0] );
					double bz = ( z - bb[2] );
					double dx = ( ( ax * ax ) + ( az * az ) )
									- ( ( bx * bx ) + ( bz * bz ) );
					if( dx > 0 ) {
						return -1;
					} else if( dx < 0 ) {
						return 1;
					} else {
						return 0;
					}
				}
			});
			// Writes back by index under the same lock, so the list object and its size stay the
			// same for other holders.
			for( int i = 0; i < t.length; i++ ) {
				trees.set( i, t[i] );
			}
		}
	}

	/**
	 * Environment.BACKGROUND_INDEX must be in 0 to 7, matching the eight images loaded in init.
	 */
	public GLImage getBackground() {
		return background[Environment.BACKGROUND_INDEX];
	}

	public Avatar getAvatar() {
		return avatar;
	}

	/**
	 * Synchronized so that stopping the old weather and starting the new one cannot interleave
	 * between two callers. Passing null stops the current weather and leaves none.
	 */
	public synchronized void setWeather( Weather weather ) {
		if( this.weather != null ) {
			this.weather.stop();
		}
		this.weather = weather;
		if( weather != null ) {
			weather.start();
		}
	}

	public Weather getWeather() {
		return weather;
	}

}
