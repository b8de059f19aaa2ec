/*
 * Paints a still image of a tree, its vermin and its animations into a z-buffer. The constructor
 * clears the shared Pixels buffers and prepares every part, then attaches a filter for each vermin
 * and collects performers for the vermin and for animations that allow snapshots. resolvePixels
 * sets the stage view, draws the parts, then the visible performers, and finally blends
 * translucent pixels over the result.
 */
package melnomex.qute.client.painter;

import melnomex.client.movie.Pixels;
import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.ZBuffer;
import melnomex.pub.api.Animation;
import melnomex.pub.api.AnimationInfo;
import melnomex.pub.api.Part;
import melnomex.pub.api.Tree;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.filter.vermin.VerminFilter;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.PerformerFactory;
import melnomex.qute.client.performer.TreeAnimationInfo;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.part.ZBufferResolvablePart;

import java.util.Enumeration;
import java.util.Vector;

public final class SnapshotPainter implements Painter {
	private DisplayInfo displayInfo;
	private Vector stuffs;

	private ZBuffer zbuf;
	private Stage stage;

	/**
	 * Static, so every instance shares it; it starts as the Pixels singleton's array.
	 */
	private static int[] PIXEL_INFO = Pixels.instance().pixels();

	private static final Point3D LOT_OFFSET = new Point3D( 0 , 0 , 0 );

	private static final TranslucentFilter glassFilter =
		new TranslucentFilter( Pixels.instance().transPixels() , Pixels.instance().transZBuffer() );

	public SnapshotPainter( DisplayInfo displayInfo , int[] pixels ) {
		// Replaced only when missing or shorter than the target, so indexes up to pixels.length
		// stay in range; a longer array is kept.
		if( PIXEL_INFO == null || PIXEL_INFO.length < pixels.length )
			PIXEL_INFO = new int[ pixels.length ];
		this.displayInfo = displayInfo;

		Tree tree = displayInfo.getTree();

		stage = new Stage();
		stuffs = new Vector();

		zbuf = new ZBuffer( pixels , displayInfo.getWidth() , displayInfo.getHeight() );

		// Resets the shared buffers; the translucent depth is filled with the z-buffer's far
		// value.
		Pixels.instance().clearPixels();
		Pixels.instance().clearTransZBuffer( zbuf.far() );
		Pixels.instance().clearTransPixels();

		if( tree != null ){
			Enumeration e = tree.elements();
			// The first pass prepares every part. The second pass, over a fresh enumeration,
			// attaches vermin filters and animation performers.
			while( e.hasMoreElements() )
				((ZBufferResolvablePart)e.nextElement())
					.preparePaintStuff(
							displayInfo
					);

			e = tree.elements();

			while( e.hasMoreElements() ){
				ZBufferResolvablePart part = (ZBufferResolvablePart)e.nextElement();

				if( part.hasVermin() )
					setVermins( part );

				AnimationInfo animation = part.getAnimation();
				if( animation != null )
					addTreeAnimation( animation , part );
			}
		}

	}

	private void addAnimation( AnimationInfo animation ){
		Enumeration e = animation.elements();
		while( e.hasMoreElements() ){
			try {
				Animation a = (Animation)e.nextElement();
				if( a.canSnapshot() ){
					for( int i = 0 ; i < a.count() ; ++i ){
						Performer performer = PerformerFactory.createPerformer(
								displayInfo , a );

						if( performer != null )
							addPerformer( performer );
					}
				}
			} catch( Exception ex ){
				ex.printStackTrace( System.err );
			}
		}
	}

	private void addTreeAnimation( AnimationInfo animation , final Part part ){
		// For each animation that allows snapshots, adds count() performers, each built from a
		// TreeAnimationInfo that ties the animation to this part; a null performer is skipped. An
		// exception is printed, and the loop goes on to the next animation.
		Enumeration e = animation.elements();
		while( e.hasMoreElements() ){
			try {
				final Animation a = (Animation)e.nextElement();
				if( a.canSnapshot() ){
					TreeAnimationInfo info = new TreeAnimationInfo(){
						public Part getPart(){ return part; }
						public Animation getAnimation(){ return a; }
					};

					for( int i = 0 ; i < a.count() ; ++i ){
						Performer performer = PerformerFactory.createPerformer(
								displayInfo , info );

						if( performer != null )
							addPerformer( performer );
					}
				}
			} catch( Exception ex ){
				ex.printStackTrace( System.err );
			}
		}
	}

	private void addPerformer( Performer performer ){
		stuffs.addElement( performer );
	}

	public void resolvePixels( double theta , double phai , double scale , int viewX , int viewY ){
		// The stage is set first because vermin filters and performers transform their positions
		// through this same stage.
		stage.setTheta( theta );
		stage.setPhai( phai );
		stage.setScale( scale );
		stage.setOffset( viewX , viewY );

		// Order matters: the tree, then the performers, then the translucent pass over everything
		// already drawn.
		paintTree( zbuf , theta , phai , scale , viewX , viewY , LOT_OFFSET );
		paintStuffs( zbuf , theta , phai , scale , viewX , viewY , LOT_OFFSET );
		glassFilter.filter( zbuf , Pixels.instance().pixels() );
	}

	private void paintTree( ZBuffer zbuf , double theta , double phai , double scale , int viewX , int viewY , Point3D lotOffset ){
		Tree tree = displayInfo.getTree();
		if( tree != null ){
			Enumeration e = tree.elements();
			while( e.hasMoreElements() ){
				((ZBufferResolvablePart)e.nextElement())
						.resolvePixels(
								zbuf ,
								theta ,
								phai ,
								scale ,
								viewX ,
								viewY ,
								lotOffset ,
								PIXEL_INFO );
			}
		}
	}

	private void paintStuffs( ZBuffer zbuf , double theta , double phai , double scale , int viewX , int viewY , Point3D lotOffset ){
		Enumeration e = stuffs.elements();
		// Declared outside the try so the catch can name the failing performer; a failure skips
		// only that performer.
		Performer performer = null;
		while( e.hasMoreElements() ){
			try {
				performer = (Performer)e.nextElement();
				if( performer.isVisible() ){
					// Each visible performer is reset and prepared against the current stage
					// before it draws.
					performer.reset( stage );
					performer.prepareSnapshot( stage );
					performer.resolvePixels(
							zbuf ,
							theta ,
							phai ,
							scale ,
							viewX ,
							viewY ,
							lotOffset ,
							PIXEL_INFO );
				}
			} catch( Exception ex ){
				if( performer != null )
					System.err.println( "can't paint: " + performer.getName() );
				ex.printStackTrace( System.err );
			}
		}
	}

	private void setVermins( ZBufferResolvablePart part ){
		Enumeration e = part.listVermin();
		while( e.hasMoreElements() ){
			try {
				Vermin vermin = (Vermin)e.nextElement();
				// Every vermin gets a filter, and only those aged 0 or more also get a performer.
				// If the filter can't be created, the exception also skips the performer for that
				// vermin.
				part.addFilter( VerminFilter.create( vermin , part , stage ) );

				if( vermin.getAge() >= 0 ){
					Performer performer = PerformerFactory.createPerformer(
							displayInfo , vermin );
					if( performer != null )
						addPerformer( performer );
				}
			} catch( Exception ex ){
				ex.printStackTrace( System.err );
			}
		}
	}
}
