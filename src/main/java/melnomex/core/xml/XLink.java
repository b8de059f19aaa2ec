/*
 * Holds link values: href, title and role, plus byte codes for show and actuate. One constructor
 * reads them from a table keyed by the xlink attribute names; the other takes them as given.
 * Defaults are show replace and actuate user.
 */
package melnomex.core.xml;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * <P>
 * xlinkを表現するクラスです。
 * </P>
 */

public class XLink implements Serializable {

	public final static String SIMPLE = "xlink:simple";
	public final static String SHOW = "xlink:show";
	public final static String SHOW_NEW = "new";
	public final static String SHOW_PARSED = "parsed";
	public final static String SHOW_REPLACE = "replace";
	public final static byte ID_SHOW_NEW = 0;
	public final static byte ID_SHOW_PARSED = 1;
	public final static byte ID_SHOW_REPLACE = 2;
	public final static String ACTUATE = "xlink:actuate";
	public final static String ACTUATE_AUTO = "auto";
	public final static String ACTUATE_USER = "user";
	public final static byte ID_ACTUATE_AUTO = 0;
	public final static byte ID_ACTUATE_USER = 1;
	public final static String HREF = "xlink:href";
	public final static String TITLE = "xlink:title";
	public final static String ROLE = "xlink:role";

	/**
	 * These defaults stay when the table lacks a show or actuate value or holds an unlisted one.
	 */
	protected byte show = ID_SHOW_REPLACE;
	protected byte actuate = ID_ACTUATE_USER;
	protected String href;
	protected String title;
	protected String role;

	public XLink(Hashtable h) {
		// A missing href, title or role stays null; a null table throws NullPointerException.
		this.href = (String) h.get(HREF);

		String s;

		s = (String) h.get(ACTUATE);
		if (s != null) {
			// Example: an actuate value of auto gives ID_ACTUATE_AUTO, 0. Any text other than auto
			// or user keeps the default.
			if (s.equals(ACTUATE_AUTO))
				actuate = ID_ACTUATE_AUTO;
			else if (s.equals(ACTUATE_USER))
				actuate = ID_ACTUATE_USER;
		}

		s = (String) h.get(SHOW);
		if (s != null) {
			if (s.equals(SHOW_NEW))
				show = ID_SHOW_NEW;
			else if (s.equals(SHOW_PARSED))
				show = ID_SHOW_PARSED;
			else if (s.equals(SHOW_REPLACE))
				show = ID_SHOW_REPLACE;
		}

		this.title = (String) h.get(TITLE);

		this.role = (String) h.get(ROLE);

	}

	/**
	 * The byte codes are stored without checking that they match one of the ID_ constants.
	 */
	public XLink(String href, String title, String role, byte actuate, byte show) {
		this.href = href;
		this.title = title;
		this.role = role;
		this.actuate = actuate;
		this.show = show;
	}

	public byte getActuate() {
		return actuate;
	}

	public byte getShow() {
		return show;
	}

	public String getHref() {
		return href;
	}

	public String getTitle() {
		return title;
	}

	public String getRole() {
		return role;
	}

}
