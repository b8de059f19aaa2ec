/*
 * Base for the pixel filters that vermin attach to a tree part. create loads the subclass of this
 * package whose class name matches the vermin's name and copies the vermin's values into it. It
 * sets the part and the stage before calling preset, because preset and each getPosition read
 * both.
 */
package melnomex.qute.client.filter.vermin;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;
import melnomex.pub.api.Part;
import melnomex.pub.api.Vermin;

public class VerminFilter extends Filter {
	Part part;
	Point3D position;
	int age;
	int effect;
	int positionHint;
	double theta;

	Stage stage;

	private static final String PACKAGE = "melnomex.qute.client.filter.vermin.";

	VerminFilter(){}

	public static VerminFilter create( Vermin vermin , Part part , Stage stage ) throws Exception {
		// A vermin name with no matching class in this package throws here, and the exception
		// reaches the caller.
		VerminFilter filter = (VerminFilter)Class.forName( PACKAGE + vermin.getName() ).newInstance();
		filter.age = vermin.getAge();
		filter.effect = vermin.getEffect();
		filter.positionHint = vermin.getPosition();
		filter.theta = vermin.getTheta();

		filter.part = part;
		filter.stage = stage;
		filter.preset();

		return filter;
	}

	public void preset(){
		// Caches the part origin as transformed by the stage; a subclass that overrides
		// getPosition changes what is stored here.
		position = getPosition();
	}

	public Part getTarget(){
		return part;
	}

	public Point3D getPosition(){
		return getPosition( 0 , 0 , 0 );
	}

	public Point3D getPosition( int x , int y , int z ){
		return stage.transform( part.getX() + x , part.getY() + y , part.getZ() + z );
	}
}
