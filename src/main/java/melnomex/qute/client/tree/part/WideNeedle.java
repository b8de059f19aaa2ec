/*
 * A tree part that reads its position, length, angles, needle count, spread, transparency and two
 * colours from its XML element in init. preparePaintStuff then builds the depth images it draws:
 * one needle cluster, an optional billboard fruit taken from "unit" children, and optional needles
 * scattered on the ground. addFilter wraps the fruit and the cluster, and resolvePixels renders
 * fruit, cluster and ground needles into the z-buffer in that order. preparePaintStuff must run
 * before addFilter or resolvePixels, because both use the cluster without a null check.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.StraightNeedle;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.qute.client.system.DisplayInfo;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

public class WideNeedle extends ZBufferResolvablePart{

	private int quantity;				// 針の数
	private double width;						// 枝が広がる角度
	private int alpha;							// 透明度
	private int fallen;							// 落葉の数
	
	private int color2;							// 針の２色目
	private int rate;							// 二色の混合比率(%)
	
	private DepthImage needle;
	private DepthImage fruit;					// 実
	
	private Vector groundLeaves;
	
	private static final String ATT_QUANTITY = "quantity";
	private static final String ATT_WIDTH = "width";
	private static final String ATT_ALPHA = "alpha";
	
	WideNeedle(){
	}
	
	/**
	 * Angles arrive in degrees and are turned into radians; thickness is fixed at 12 whatever the
	 * element says.
	 */
	void init(){

		id = this.getValueByInt("id");
		thickness = 12;
		length = this.getValueByInt("length");

		theta = this.getValueByInt("theta") * Math.PI / 180 ;
		phai = this.getValueByInt("phai") * Math.PI / 180;

		quantity = this.getValueByInt(ATT_QUANTITY);
		width = this.getValueByInt(ATT_WIDTH) * Math.PI / 180;
		alpha = this.getValueByInt(ATT_ALPHA);
		// A zero alpha is replaced by 25.
		if(alpha == 0)
			alpha = 25;
		
		// A part with a parent starts at the position its parent reports for detail 100; a root
		// part reads its own "position" attribute instead.
		Point3D origin = parent != null ? parent.getPosition(100): this.getValueByPoint3D("position");
		
		x = origin.x;
		y = origin.y;
		z = origin.z;
		
		color = Integer.decode(this.getValue("color"));
		String color2Str = this.getValue("color2");
		if(color2Str != null)
			color2 = Integer.decode(color2Str);
		else{
			// Without color2 the second colour is the first with its HSB brightness halved, e.g.
			// 0x408040 becomes about 0x204020; HSBtoRGB also sets the top alpha byte to 0xff.
			float[] hsbvals = Color.RGBtoHSB(
					color >> 16 & 0xff,
					color >> 8 & 0xff,
					color & 0xff,
					null);
			color2 = Color.HSBtoRGB(hsbvals[0], hsbvals[1], hsbvals[2] / 2);
		}
		
		// The mixing rate is a percentage and defaults to 50.
		String colorRateStr = this.getValue("colorRate");
		if(colorRateStr != null)
			rate = Integer.decode(colorRateStr);
		else
			rate = 50;
		
		// With no "fallen" attribute the count stays 0 and no ground needles are built.
		String fallenStr = this.getValue("fallen");
		if(fallenStr != null)
			fallen = Integer.parseInt(fallenStr);
		
	}
	
	/**
	 * Returns at once when the cluster already exists, so repeated calls never rebuild anything;
	 * displayInfo is not read.
	 */
	public void preparePaintStuff(DisplayInfo displayInfo){
		if(needle != null)
			return;

		needle = new melnomex.client.zbuf.WideNeedle(
				x, y, z,
				length,
				theta, phai,
				quantity,
				width,
				alpha,
				color, color2, rate);
		
		// 実
		XEnumeration xenum = attr.children();
		// Each "unit" child with an "image" attribute makes a billboard, but each one overwrites
		// fruit, so only the last such child is drawn.
		while(xenum.hasNext()){
			XElement xele = xenum.next();
			String tag = xele.getTagName();
			if(!tag.equals("unit"))
				continue;
			String imageID = xele.getAttribute("image");
			if(imageID == null)
				continue;
			int offsetx = tree.getParameterByInt(imageID + ".offsetx");
			Texture texture = tree.getTexture(imageID, true);
			Point3D point3D = IPUtil.getPoint3D(xele, "offset");
			int dx = point3D.x;
			int dy = point3D.y;
			int dz = point3D.z;
			// A fruit that would sit at or below ground is clamped to y = 0 and uses the
			// ".offsety2" parameter; e.g. y = 10 and dy = -30 give posY -20, which becomes 0.
			int posY = y + dy;
			int offsety;
			if(posY > 0)
				offsety = tree.getParameterByInt(imageID + ".offsety");
			else{
				posY =0;
				offsety = tree.getParameterByInt(imageID + ".offsety2");
			}
			BillBoard billboard = new BillBoard(x + dx, posY, z + dz, offsetx, offsety);
			billboard.setTexture(texture);
			fruit = billboard;
		}
		
		// 落葉
		if(fallen > 0){
			// Ground needles use both colours at 5/6 of their brightness; the locals color and
			// color2 hide the fields here.
			float[] hsbvals = Color.RGBtoHSB(
					color >> 16 & 0xff,
					color >> 8 & 0xff,
					color & 0xff,
					null);
			int color = Color.HSBtoRGB(hsbvals[0], hsbvals[1], hsbvals[2] * 5 / 6);
			float[] hsbvals2 = Color.RGBtoHSB(
					color2 >> 16 & 0xff,
					color2 >> 8 & 0xff,
					color2 & 0xff,
					null);
			int color2 = Color.HSBtoRGB(hsbvals2[0], hsbvals2[1], hsbvals2[2] * 5 / 6);

			groundLeaves = new Vector();
			// Seeding with x makes a tree at the same x scatter its needles the same way on every
			// build; each lies at y 1.0 within about ±48 of the trunk, with a random turn and a
			// phai of π/2.
			Random r = new Random(x);
			for(int mx = fallen; mx > 0; mx--){
				StraightNeedle needle = 
					new StraightNeedle(x + Math.abs(r.nextInt()) % 96 - 48, 1.0 ,
							z + Math.abs(r.nextInt()) % 96 - 48,
							length,
							r.nextDouble() * Math.PI *2,
							Math.PI / 2,
							alpha, color, color2, rate);
				groundLeaves.addElement(needle);
			}
		}
		
	}
	
	/**
	 * The ground needles are never wrapped, so a filter does not reach them.
	 */
	public void addFilter(Filter filter){
		if(fruit != null)
			fruit = new FilteredDepthImage(fruit, filter);
		needle = new FilteredDepthImage(needle, filter);
	}

	/**
	 * The arguments are passed on to each DepthImage in a different order, along with the part's
	 * shared pixelInfo bounds.
	 */
	public void resolvePixels(ZBuffer zbuffer,
			double angleX,
			double angleY,
			double scale,
			int originX,
			int originY,
			Point3D offset,
			int[] infoPixels) {

		if(fruit != null)
			fruit.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuffer,
					pixelInfo, infoPixels);
		needle.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuffer,
				pixelInfo, infoPixels);
		// 地面についている葉
		if(groundLeaves != null)
			for(int m = 0; m < groundLeaves.size(); m++)
				((DepthImage)groundLeaves.elementAt(m)).resolvePixels(angleX, angleY, originX, originY, scale,
						offset, zbuffer, pixelInfo, infoPixels);
	}
	
	/**
	 * Lets blossoms grow on this part, overriding the base class default of false.
	 */
	public boolean canBlossom(){
		return true;
	}
}
