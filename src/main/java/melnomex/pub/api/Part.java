package melnomex.pub.api;

import melnomex.client.util.Point3D;

import java.io.Serializable;
import java.util.Enumeration;

public interface Part extends Serializable {
	public String getName();							//bud , flower , leaf...
	public int getID();
	public int getX();
	public int getY();
	public int getZ();

	/**
	 * Length and thickness give the size of the part.
	 */
	public int getLength();						//size of part
	public int getThickness();					//thickness of part

	public double getTheta();						//part の傾斜角
	public double getPhai();

	public int getColor();

	public boolean hasVermin();					//そのパーツがバーミンを持っているか
	public int countVermin();						//そのパーツが何匹のバーミンを持っているか
	public boolean hasAliveVermin();			//そのパーツが生きているバーミンを持っているか
	public int countAliveVermin();
	public Enumeration listVermin();			//そのパーツが保持しているバーミンを列挙する

	public Part getParent();						//parent of the part
	public Part getBrother();						//brother of the part
	public Part getChild();							//child of the part

	/**
	 * Maps a vermin position value to a point on this part.
	 */
	public Point3D getPosition( int verminPosition );

	public boolean canBlossom();
	public AnimationInfo getAnimation();
}
