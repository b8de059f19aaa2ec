package melnomex.core.util;

import melnomex.client.util.Point3D;
import melnomex.core.xml.XElement;

import java.awt.Point;
import java.util.Hashtable;

/**
 *	Melnomex Utility<br>
 *	<br>
 *	便利な小物<br>
 *	<br>
 *	Request、ResponseにおけるXML生成、XLotの座標等<br>
 *
 */
public final class IPUtil {
	public static final String SESSION = "session";
	/**
	 * Keyed by the raw attribute string and shared by getPoint and getPoint3D. Entries are never
	 * removed.
	 */
	private static Hashtable cache = new Hashtable();
	/**
	 * XLotの座標<br>
	 * <br>
	 * XLotの座標を2次元表現するのに使用<br>
	 * <br>
	 * @param element	要素<br>
	 * @param attrName	Attribute名<br>
	 * @return java.awt.Point<br>
	 */
	public static Point getPoint(XElement element, String attrName) {
		String pos = element.getAttribute(attrName);
		
		if(pos == null) return null;

		// The cached Point is shared, so a caller that changes it affects every later call with
		// the same string.
		Point point = (Point)cache.get(pos);
		
		if(point == null) {				
			// Expects "x@y", so "12@-3" gives (12, -3). Without an '@' the index is -1 and
			// substring throws. Non-numeric parts throw NumberFormatException.
			int index = pos.indexOf('@');
			int x = Integer.parseInt(pos.substring(0, index));
			int y = Integer.parseInt(pos.substring(index + 1));
			
			cache.put(pos, point = new Point(x, y));
		}
		return point;
	}
	/**
	 * XLotの座標<br>
	 * <br>
	 * XLotの座標を2次元表現するのに使用<br>
	 * <br>
	 * @param element	要素<br>
	 * @param attrName	Attribute名<br>
	 * @param x 座標(x)<br>
	 * @param y 座標(y)<br>
	 */
	public static void setPoint(XElement element, String attrName, int x, int y) {
		// Writes the "x@y" form that getPoint parses.
		element.setAttribute(attrName, new StringBuffer().append(x).append("@").append(y).toString());
	}
	/**
	 * XLotの座標<br>
	 * <br>
	 * XLotの座標を3次元表現するのに使用<br>
	 * <br>
	 * @param element	要素<br>
	 * @param attrName	Attribute名<br>
	 * @return Point3D<br>
	 */
	public static Point3D getPoint3D(XElement element, String attrName) {
		String pos = element.getAttribute(attrName);
		
		if(pos == null) return null;
		
		Point3D point = (Point3D)cache.get(pos);
		
		if(point == null) {
			// Expects "x@y@z", so "1@2@3" splits at the first and last '@'. Each call builds a new
			// Point3D.
			int index1 = pos.indexOf('@');
			int index2 = pos.lastIndexOf('@');
			int x = Integer.parseInt(pos.substring(0, index1));
			int y = Integer.parseInt(pos.substring(index1 + 1, index2));
			int z = Integer.parseInt(pos.substring(index2 + 1));
			
			point = new Point3D(x, y, z);
		}
		return point;
	}
	/**
	 * XLotの座標<br>
	 * <br>
	 * XLotの座標を3次元表現するのに使用<br>
	 * <br>
	 * @param element	要素<br>
	 * @param attrName	Attribute名<br>
	 * @param x 座標(x)<br>
	 * @param y 座標(y)<br>
	 * @param z 座標(z)<br>
	 */
	public static void setPoint3D(XElement element, String attrName, int x, int y, int z) {
		element.setAttribute(attrName, new StringBuffer().append(x).append('@').append(y).append('@').append(z).toString());
	}
	
	/**
	 * Lotの設定<br>
	 * <br>
	 * 「lotID:x@y」の形式でAttributeに設定する<br>
	 */
	public static void setLot(XElement element, String attrName, String lotID, int lotX, int lotY) {
		// For example, lotID "A" at (3, 4) gives "A:3@4".
		element.setAttribute(attrName, new StringBuffer().append(lotID).append(':').append(lotX).append('@').append(lotY).toString());
	}
	/**
	 * セッションIDの取得<br>
	 * <br>
	 * セッションIDの取得
	 * @param element	要素<br>
	 * @return セッションID<br>
	 */
	public static String getSession(XElement element) {
		return element.getAttribute(SESSION);
	}
	/**
	 * セッションIDの設定<br>
	 * <br>
	 * セッションIDの設定
	 * @param element	要素<br>
	 * @param sessionID セッションID<br>
	 */
	public static void setSession(XElement element, String sessionID) {
		element.setAttribute(SESSION, sessionID);
	}
	
    /**
     * Bare elements, unlike Command.createRequest, which also sets date and session.
     */
    public static XElement createResponse() {
    	return new XElement("response");
    }	
    public static XElement createRequest() {
    	return new XElement("request");
    }
}
