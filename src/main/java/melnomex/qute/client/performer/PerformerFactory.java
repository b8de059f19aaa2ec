/*
 * Turns an Animation, TreeAnimationInfo or Vermin into a Performer. It loads a properties resource
 * named after the source object, reads its factory key, and reflectively creates that class from
 * this package. The chosen subclass then fills in size, offsets, billboard and behavior through
 * the helpers here. Any failure on the way is printed to standard error and returned as null, so
 * callers must check the result.
 */
package melnomex.qute.client.performer;

import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.Sheet;
import melnomex.client.zbuf.Texture;
import melnomex.pub.api.Animation;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.system.ImageLoader;
import melnomex.qute.client.system.PropertiesLoader;

import java.util.Properties;
import java.util.StringTokenizer;

public abstract class PerformerFactory{
	/**
	 * A factory key of AnimationFactory resolves to
	 * melnomex.qute.client.performer.AnimationFactory.
	 */
	static final String PACKAGE = "melnomex.qute.client.performer.";
	/**
	 * Depth offset used when a properties file has no offsetz key.
	 */
	static final int DEFAULT_OFFSET_Z = 6;
	protected PerformerFactory(){}
	protected abstract Performer createPerformer(Properties pro, DisplayInfo info, Object obj);

	/**
	 * Plain animations read /resources/animation/ followed by the animation's name and
	 * .properties.
	 */
	public static Performer createPerformer(DisplayInfo info, Animation animation){
		try{
			return createPerformerInternal(getProperties("/resources/animation/" + animation.getName() + ".properties"), info, animation);
		}catch(Exception e){
			e.printStackTrace(System.err);
			return null;
		}
	}
	/**
	 * Shares the animation directory, keyed by the wrapped animation's name. The factory still
	 * receives the whole info object, so it can reach the part.
	 */
	public static Performer createPerformer(DisplayInfo info, TreeAnimationInfo animationInfo ){
		try{
			return createPerformerInternal(getProperties("/resources/animation/" + animationInfo.getAnimation().getName() + ".properties"), info, animationInfo);
		}catch(Exception e){
			e.printStackTrace(System.err);
			return null;
		}
	}
	/**
	 * Vermin properties come from the separate /resources/vermin/ directory.
	 */
	public static Performer createPerformer(DisplayInfo info, Vermin vermin){
		try{
			return createPerformerInternal(getProperties("/resources/vermin/" + vermin.getName() + ".properties" ), info, vermin);
		}catch(Exception e){
			e.printStackTrace(System.err);
			return null;
		}
	}
	private static Performer createPerformerInternal(Properties pro, DisplayInfo info, Object obj) throws Exception{
		return createPerformerInternal(pro, pro.getProperty("factory"), info, obj);
	}

	private static Performer createPerformerInternal(Properties pro, String factory, DisplayInfo info, Object obj) throws Exception{
		return createFactory(factory).createPerformer(pro, info, obj);
	}

	private static Properties getProperties(String name){
		return PropertiesLoader.load(name);
	}

	private static PerformerFactory createFactory(String cls) throws Exception{
		// newInstance needs a no-argument constructor. The subclasses' protected constructors are
		// reachable because this class is in the same package.
		return (PerformerFactory) Class.forName(PACKAGE + cls).newInstance();
	}
	int getValueByInt(Properties pro, String key){
		return Integer.parseInt(pro.getProperty(key));
	}
	int getValueByInt(Properties pro, String key, int defaultValue){
		String value = pro.getProperty(key);
		return value != null ? Integer.parseInt(value) : defaultValue;
	}

	boolean getValueByBoolean(Properties pro, String key, boolean defaultValue){
		String value = pro.getProperty(key);
		// Only the exact lowercase string true counts as true; any other present value, such as
		// TRUE or yes, gives false.
		return value != null ? value.equals("true") : defaultValue;
	}

	Texture getTexture(String path, int num, boolean brightness){
		return ImageLoader.getTextureLoader().getTexture(path, num, num, 1, true, brightness);
	}

	BillBoard createBillBoard(Performer a, String path, int length, boolean brightness){
		return createBillBoard(a , path, length, brightness, true);
	}

	/**
	 * The billboard copies the performer's location and offsets at creation, so the offsets must
	 * be set on the performer before this call. Passing false makes a Sheet instead.
	 */
	BillBoard createBillBoard(Performer a, String path, int length, boolean brightness, boolean isBillBoard){
		int x = a.getX();
		int y = a.getY();
		int z = a.getZ();
		int offsetx = a.getOffsetX();
		int offsety = a.getOffsetY();
		BillBoard billBoard = isBillBoard ?
			new BillBoard(x, y, z, offsetx, offsety) : new Sheet(x, y, z, offsetx, offsety);
		billBoard.setTexture(getTexture(path, length, brightness));
		return  billBoard;
	}

	/**
	 * Parses a list such as 0,1,2,1 into {0, 1, 2, 1}. StringTokenizer skips empty tokens, so 1,,2
	 * gives {1, 2}. A space inside a token makes parseInt throw.
	 */
	public static int[] getFrameList(String data){
		StringTokenizer st = new StringTokenizer(data, ",");
		int[] buf = new int[st.countTokens()];
		for(int n = 0; st.hasMoreTokens(); n++){
			buf[n] = Integer.parseInt(st.nextToken());
		}
		return buf;
	}
}
