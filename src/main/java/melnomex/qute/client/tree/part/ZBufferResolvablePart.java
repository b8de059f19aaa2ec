/*
 * An abstract base for tree parts that are built from XML elements. create loads the subclass
 * named by the element's "class" attribute from this package and links it into the tree as a child
 * or a later sibling. It then stores the element, tree and bounds, and calls init so the subclass
 * can read its attributes into the shared geometry fields. Children form a singly linked list: the
 * first child sits in child, and the rest hang off each part's brother. Vermin are kept in a list
 * that is only created on the first add.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BoundsInfo;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.pub.api.AnimationInfo;
import melnomex.pub.api.Part;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.painter.ZBufferResolvableStuff;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.Tree;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ZBufferResolvablePart implements Part, ZBufferResolvableStuff{
	String name;	// class name
	
	int id;
	Part parent;
	Part brother;
	Part child;
	int x;
	int y;
	int z;
	int length;
	int thickness;
	double theta;
	double phai;
	int color;
	XElement attr;
	
	Tree tree;
	Vector vermins;
	
	BoundsInfo pixelInfo;
	AnimationInfo animationInfo;

	private static final String PACKAGE = "melnomex.qute.client.tree.part.";

	/**
	 * XMLエレメントからインスタンスを生成する
	 * @param attr 属性値
	 * @return 生成されたインスタンス
	 */
	public static ZBufferResolvablePart create(
			XElement attr,
			Tree tree,
			ZBufferResolvablePart parent,
			ZBufferResolvablePart brother,
			BoundsInfo boundsInfo
			)
			throws Exception{
		// The class must live in this package and have a no-argument constructor; a failed load or
		// cast propagates as the thrown exception.
		String className = attr.getAttribute("class");
		String classPath = PACKAGE + className;
		ZBufferResolvablePart newInstance =
			(ZBufferResolvablePart)Class.forName(classPath).newInstance();
		newInstance.name = className;
		newInstance.parent = parent;
		// With a brother given, the part goes to the end of that sibling chain; with only a
		// parent, it is appended to the parent's children; with neither, it is a root.
		if(brother != null)
			brother.addBrother(newInstance);
		else
			if(parent != null)
				parent.addChild(newInstance);

		// attr, tree and parent must be set before init, because init reads attributes and may
		// read the parent's position.
		newInstance.attr = attr;
		newInstance.tree = tree;
		newInstance.pixelInfo = boundsInfo;
		newInstance.init();
		return newInstance;
	}
	
	ZBufferResolvablePart(){
	}
	
	/**
	 * 属性値を参照し、インスタンスを初期化する
	 */
	abstract void init();
	
	public void preparePaintStuff(DisplayInfo displayInfo){}
	
	public void addFilter(Filter filter){}
	
	private void addChild(ZBufferResolvablePart ele){
		if(child == null)
			child = ele;
		else{
			((ZBufferResolvablePart)child).addBrother(ele);
		}
	}
	
	/**
	 * Walks the chain recursively to its end, so adding the n-th sibling takes n calls.
	 */
	private void addBrother(ZBufferResolvablePart ele){
		if(brother == null)
			brother = ele;
		else{
			((ZBufferResolvablePart)brother).addBrother(ele);
		}
	}

	public String getName(){
		return name;
	}
	
	public int getID(){
		return id;
	}
	
	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}
	
	public int getZ(){
		return z;
	}
	
	public int getLength(){
		return length;
	}
	
	public int getThickness(){
		return thickness;
	}

	public double getTheta(){
		return theta;
	}
	
	public double getPhai(){
		return phai;
	}

	public int getColor(){
		return color;
	}

	String getValue(String id){
		return attr.getAttribute(id);
	}

	int getValueByInt(String id){
		return attr.getAttributeByInt(id);
	}
	
	double getValueByDouble(String id){
		return Double.valueOf(attr.getAttribute(id)).doubleValue();
	}

	Point3D getValueByPoint3D(String id){
		return IPUtil.getPoint3D(attr, "position");
	}
	
	public boolean hasVermin(){
		return vermins != null && vermins.size() > 0;
	}
	
	public int countVermin(){
		return vermins != null ? vermins.size(): 0;
	}

	/**
	 * 生きている毛虫が、一匹でも存在すれば true
	 */
	public boolean hasAliveVermin(){
		// A vermin counts as alive when its age is zero or more; the loop stops at the first one.
		if(vermins != null)
			for(int vx = 0; vx < vermins.size(); vx++){
				Vermin vermin = (Vermin)vermins.elementAt(vx);
				if(vermin.getAge() >= 0)
					return true;
			}
		return false;
	}

	/**
	 * 生きている毛虫の数
	 */
	public int countAliveVermin(){
		int count = 0;
		if(vermins != null)
			for(int vx = 0; vx < vermins.size(); vx++){
				Vermin vermin = (Vermin)vermins.elementAt(vx);
				if(vermin.getAge() >= 0)
					count++;
			}
		return count;
	}
	
	/**
	 * Returns null, not an empty enumeration, when no vermin was ever added.
	 */
	public Enumeration listVermin(){
		return vermins != null ? vermins.elements(): null;
	}
	
	public Part getParent(){
		return parent;
	}
	
	public Part getBrother(){
		return brother;
	}
	
	public Part getChild(){
		return child;
	}
	
	public void addVermin(Vermin vermin){
		if(vermins == null)
			vermins = new Vector();
		vermins.addElement(vermin);
	}

	/**
	 * The detail argument is ignored here, and the part's origin is returned.
	 */
	public Point3D getPosition(int detail){
		return new Point3D(x, y, z);
	}

	public BoundsInfo getBoundsInfo(){
		return pixelInfo;
	}

	/**
	 * この Part に花が咲けるかを返す
	 */
	public boolean canBlossom(){
		return false;
	}
	
	public AnimationInfo getAnimation(){
		return animationInfo;
	}

}
