/*
 * Static helpers around XElement: building an XML declaration, escaping the five XML special
 * characters, walking parent links to the root, finding children or later siblings by attribute or
 * tag name, and copying attributes.
 */
package melnomex.core.xml;

import java.util.Enumeration;

public final class XUtil {

	static private final String XMLVERSION = "1.0";

	public final static String getHeader(String enc) {
		return new StringBuffer("<?xml version=\"").append(XMLVERSION).append("\" encoding=\"")
				.append(enc).append("\" ?>").toString();
	}

	/**
	 * Returns the index of the first char needing escape, or -1, so escapeChar can return its
	 * input without copying.
	 */
	private static int checkChar(String s) {
		for (int i = 0, len = s.length(); i < len; i++) {
			switch (s.charAt(i)) {
			case '"':
			case '&':
			case '\'':
			case '<':
			case '>':
				return i;
			}
		}
		return -1;
	}

	/**
	 * xml内で使われる特殊文字を変換します
	 */
	static public String escapeChar(String s) {
		int n = checkChar(s);
		// With nothing to escape, s itself is returned. Otherwise the clean prefix is copied once
		// and the rest is escaped char by char, e.g. a<b gives a&lt;b. A null s throws
		// NullPointerException.
		if (n == -1) return s;
		int len = s.length();

		StringBuffer sb = new StringBuffer(len + 64);
		sb.append(s.substring(0, n));
		char c;
		for (; n < len; n++) {
			c = s.charAt(n);
			switch (c) {
			case '\"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	
	public final static XElement getRoot(XElement xobj){
		XElement r = xobj;
		XElement p;
		// Follows parent links until one is null, so an element with no parent is its own root.
		while((p = r.getParent()) != null){
			r = p;
		}
		return r;
	}

	public final static XElement getChild(XElement xobj,String name,String value){
		XElement x;
		for ( XEnumeration e = xobj.children();e.hasNext();) {
			x = e.next();
			// Calling equals on value skips children lacking the attribute, so value must not be
			// null.
			if (value.equals(x.getAttribute(name))) {
				return x;
			}
		}
		return null;
	}

	public final static XElement getChild(XElement xobj,String name){
		XElement x;
		for ( XEnumeration e = xobj.children();e.hasNext();) {
			x = e.next();
			if (name.equals(x.getTagName())) {
				return x;
			}
		}
		return null;
	}

	public final static XElement getSibling(XElement xobj,String name,String value){
		XElement parent = xobj.getParent();
		boolean found = false;
		XElement x;
		// Only siblings after xobj are searched. xobj needs a parent, and if it is not among the
		// parent's children nothing is found.
		for ( XEnumeration e = parent.children();e.hasNext();) {
			x = e.next();
			if(found == false){
				if(x == xobj){
					found = true;
				}
				continue;
			}
			if (value.equals(x.getAttribute(name))) {
				return x;
			}
		}
		return null;
	}


	public final static int indexOf(XElement xobj,XElement tar){
		XElement x;
		int i = 0;
		for ( XEnumeration e = xobj.children();e.hasNext();i++) {
			x = e.next();
			// Uses equals, unlike XElement.indexOf, which compares by identity.
			if (x.equals(tar)) {
				return i;
			}
		}
		return -1;
	}

	
	
	final static public void copyAttributes(XElement src, XElement dst) {
		String key;
		for (Enumeration e = src.getAttNames(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			// Goes through setAttribute, so same-named attributes in dst are overwritten and the
			// others are kept.
			dst.setAttribute(key, src.getAttribute(key));
		}
	}

}
