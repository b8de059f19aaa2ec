/*
 * Models an XML element as a tag name, a table of string attributes and an ordered content list.
 * That list mixes child elements, short text as String and long text as char[]. Children get their
 * parent link set when added or exchanged. The link is transient, so it is lost on serialization.
 * Child queries walk a snapshot of the element entries, while text queries and rendering walk the
 * raw content list in insertion order.
 */
package melnomex.core.xml;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <P>
 * XMLの<Tag>を表現するクラスです。
 * </P>
 */

public class XElement implements Serializable {

	/**
	 * 属性リストの初期サイズです。デフォルトは7です。
	 */
	static final int INITIAL_ATTLIST_SIZE = 7;
	/**
	 * Text longer than this many chars is stored as a char[] rather than a String, and every
	 * reader converts it back.
	 */
	private final static int CDATA_MAX = 8000;

	/**
	 * 親要素です。
	 */
	private transient XElement par;

	private String tagname;

	/**
	 * Attribute name to String value. Output order follows Hashtable enumeration, not insertion
	 * order.
	 */
	private Hashtable attlist;

	/**
	 * Holds content in insertion order: XElement children, String text, or char[] text over
	 * CDATA_MAX chars.
	 */
	private Vector contents;

	private XLink xlink;

	/**
	 * コンストラクタです．子供にする場合は，super("タグ名")で．
	 */
	public XElement() {
		// Without a given name, the fully qualified class name becomes the tag, e.g.
		// melnomex.core.xml.XBinary.
		tagname = getClass().getName();
		attlist = new Hashtable(INITIAL_ATTLIST_SIZE);
		contents = new Vector();
	}

	/**
	 * コンストラクタです．タグ名称を与えるものです．
	 * 
	 * @param tagname
	 *            タグ名称です．
	 */
	public XElement(String tagname) {
		this.tagname = tagname;
		attlist = new Hashtable(INITIAL_ATTLIST_SIZE);
		contents = new Vector();
	}

	void setParent(XElement par) {
		this.par = par;
	}

	/**
	 * タグ名称を与えます．
	 * 
	 * @param tagname
	 *            タグ名称です．
	 */
	public void setTagName(String tagname) {
		this.tagname = tagname;
	}

	/**
	 * タグ名称を取得します．
	 * 
	 * @return タグ名称です．
	 */
	public String getTagName() {
		return tagname;
	}

	/**
	 * 親要素を取得します．
	 * 
	 * @return XElementクラスです．
	 */
	public XElement getParent() {
		return par;
	}

	/**
	 * 属性をまとめてセットします．
	 * 
	 * @param attlist
	 *            属性リスト
	 */
	public void setAttributes(Hashtable attlist) {
		// Each entry goes through setAttribute, so existing attributes absent from the table are
		// kept and same-named ones are overwritten.
		Enumeration k = attlist.keys();
		while (k.hasMoreElements()) {
			String key = (String) k.nextElement();
			setAttribute(key, (String) attlist.get(key));
		}
	}

	/**
	 * 属性をセットします．valueがnullの場合は属性を削除します．
	 * 
	 * @param name
	 *            属性名です．
	 * @param value
	 *            値です．
	 */
	public XElement setAttribute(String name, String value) {
		if (value != null) {
			attlist.put(name, value);
		}
		else {
			attlist.remove(name);
		}

		return this;
	}

	/**
	 * 属性を直接セットします．
	 * 
	 * @param name
	 *            属性名です．
	 * @param value
	 *            値です．
	 */
	public XElement setAttributeDirect(String name, String value) {
		// Unlike setAttribute, a null value is passed straight to Hashtable.put, which throws
		// NullPointerException.
		attlist.put(name, value);
		return this;
	}

	/**
	 * int値で属性をセットします．
	 * 
	 * @param name
	 *            属性名です．
	 * @param value
	 *            値です．
	 */
	public XElement setAttribute(String name, int value) {
		attlist.put(name, Integer.toString(value));
		return this;
	}

	/**
	 * long値で属性をセットします．
	 * 
	 * @param name
	 *            属性名です．
	 * @param value
	 *            値です．
	 */
	public XElement setAttribute(String name, long value) {
		attlist.put(name, Long.toString(value));
		return this;
	}

	/**
	 * 属性を取得します．
	 * 
	 * @param name
	 *            属性名です．
	 */
	public String getAttribute(String name) {
		return (String) attlist.get(name);
	}

	public String getAttribute(String name, String defaultValue) {
		String value = (String) attlist.get(name);
		return value == null ? defaultValue : value;
	}

	public int getAttributeByInt(String name) {
		// Throws NumberFormatException when the attribute is missing or not a decimal int, since
		// parseInt receives null or the raw text.
		return Integer.parseInt(getAttribute(name));
	}

	public int getAttributeByInt(String name, int emptyValue) {
		String value = getAttribute(name);
		// Only a missing attribute falls back; present but non-numeric text still throws
		// NumberFormatException.
		if (value == null) return emptyValue;
		return Integer.parseInt(value);
	}

	/**
	 * 属性の列挙を取得します．
	 */
	public Enumeration getAttributes() {
		return attlist.elements();
	}

	/**
	 * 属性名の列挙を取得します．
	 */
	public Enumeration getAttNames() {
		return attlist.keys();
	}

	/**
	 * 属性を全てリセットします．
	 */
	public void removeAllAttributes() {
		attlist.clear();
	}

	/**
	 * 子要素を追加します．
	 * 
	 * @param child
	 *            子XElementのインスタンスです．
	 */
	public XElement addChild(XElement child) {
		// Duplicates are not checked, so adding the same child twice lists it twice. The parent
		// link lets XUtil.getRoot and XRecorder.save tell this child is not a root.
		contents.addElement(child);
		child.par = this;
		return this;
	}

	/**
	 * 子要素を取り外します．
	 * 
	 * @param child
	 *            子XElementのインスタンスです．
	 */
	public void removeChild(XElement child) {
		// Removes the first entry equal to child; the child's parent link is left as it was.
		contents.removeElement(child);
	}

	public void exchangeChild(XElement oldChild, XElement newChild) {
		int index = -1;
		Enumeration e = contents.elements();
		// i counts every content entry, text included, so index is the real position in contents.
		// Only the first match is replaced, oldChild keeps its parent link, and nothing happens
		// when oldChild is absent.
		for (int i = 0; e.hasMoreElements(); i++) {
			Object obj = e.nextElement();
			if ((obj instanceof XElement) && obj.equals(oldChild)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			contents.setElementAt(newChild, index);
			newChild.par = this;
		}
	}

	/**
	 * 子要素をリセットします．
	 * 
	 */
	public void removeAllChildren() {
		contents.removeAllElements();
	}

	/**
	 * 指定された位置の子要素を返します．存在しない場合はnullです．
	 * 
	 * @param index
	 *            子要素の位置です．
	 */
	public XElement getChildAt(int index) {
		// index counts element children only, skipping text. For contents ["a", A, "b", B],
		// getChildAt(1) returns B. A negative or too large index returns null.
		XEnumeration e = children();
		XElement tmp = null;
		for (int i = 0; i <= index; i++) {
			if (!e.hasNext()) {
				break;
			}
			tmp = e.next();
			if (i == index) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Matches by identity and counts element children only, unlike XUtil.indexOf, which uses
	 * equals.
	 */
	public int indexOf(XElement target) {
		int i = 0;
		XEnumeration e = children();
		while (e.hasNext()) {
			if (target == e.next()) {
				return i;
			}
			i++;
		}
		return -1;
	}

	public int getChildrenCount() {
		int count = 0;
		// Each children() call copies the element entries, so counting and indexed access take
		// linear time per call.
		XEnumeration e = children();
		while (e.hasNext()) {
			count++;
			e.next();
		}
		return count;
	}

	private Enumeration getEnumerator() {
		// Copies the element entries into a new Vector, so an XEnumeration is unaffected by later
		// changes to this element's contents.
		Vector v = new Vector();
		Enumeration e = contents.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof XElement) {
				v.addElement(o);
			}
		}
		return v.elements();
	}

	public XEnumeration children() {
		return new XEnumeration() {

			Enumeration e = getEnumerator();

			public boolean hasNext() {
				return e.hasMoreElements();
			}

			public XElement next() {
				return ((XElement) e.nextElement());
			}
		};
	}

	/**
	 * 子要素の存在を確認します．
	 * 
	 */
	public boolean hasChild() {
		// True only for element children; text alone gives false, while isEmpty counts text too.
		Enumeration e = contents.elements();
		while (e.hasMoreElements()) {
			if (e.nextElement() instanceof XElement) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmpty() {
		return contents.isEmpty();
	}

	/**
	 * テキストデータを追加します．
	 * 
	 * @param contents
	 *            テキスト文字列データです．
	 */
	public void addContent(String contents) {
		addCData(contents);
	}

	/**
	 * テキストデータを追加します．
	 * 
	 * @param cdata
	 *            テキスト文字列データです．
	 */
	protected void addCData(String cdata) {
		// A null cdata throws NullPointerException here.
		if (cdata.length() > CDATA_MAX) {
			contents.addElement(cdata.toCharArray());
		}
		else {
			contents.addElement(cdata);
		}
	}

	/**
	 * 名前付きのバイナリデータを子要素として追加します．
	 * 
	 * @param name
	 *            データの名前です．
	 * @param bin
	 *            バイナリデータです．Base64エンコードされます．
	 */
	public XElement addBinary(String name, byte[] bin) {
		XBinary xbi = new XBinary();
		xbi.setAttribute("name", name);
		xbi.addBinary(bin);
		addChild(xbi);
		return this;
	}

	/**
	 * 名前付きのバイナリデータを取得します．
	 * 
	 * @param name
	 *            名前です．
	 */
	public byte[] getBinary(String name) {
		// Takes the first element child whose name attribute equals name; a null name throws
		// NullPointerException inside XUtil.getChild.
		XElement xbin = XUtil.getChild(this, "name", name);
		if (xbin == null) return null;
		if (xbin instanceof XBinary) {
			return ((XBinary) xbin).getBinary();
		}
		else {
			// A matching child that is not an XBinary gives null after its class is printed to
			// standard error.
			System.err.println(xbin.getClass());
			return null;
		}
	}

	/**
	 * 追加された文字列データを取り出します．
	 * 
	 */
	public String getContents() {
		// Concatenates text entries and the toString markup of child elements in insertion order,
		// so nested markup is part of the result.
		StringBuffer sb = new StringBuffer();
		Enumeration e = contents.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof XElement) {
				sb.append(o.toString());
			}
			else
				if (o instanceof String) {
					sb.append((String) o);
				}
				else
					if (o.getClass().isArray()) {
						sb.append((char[]) o);
					}
					else {
						System.err.println("UNKNOWN CLASS [" + o.getClass() + "]");
					}
		}
		return sb.toString();
	}

	/**
	 * 文字列データを，追加された順番で指定して取り出します．
	 * 
	 * @param idx
	 *            indexです．
	 */
	public String getCDataAt(int idx) {
		Enumeration e = contents.elements();
		Object o;
		int i = 0;
		// idx counts text entries only, so for ["a", child, "b"], getCDataAt(1) returns "b". A
		// negative or too large idx returns null.
		while (i <= idx && e.hasMoreElements()) {
			o = e.nextElement();
			if (o instanceof String) {
				if (i == idx) {
					return (String) o;
				}
				i++;
			}
			else
				if (o.getClass().isArray()) {
					if (i == idx) {
						return new String((char[]) o);
					}
					i++;
				}
		}
		return null;
	}

	/**
	 * 内容の列挙を，追加された順番で取得します．
	 * 
	 */
	public Enumeration contents() {
		return contents.elements();
	}

	/**
	 * 内容を全て削除します．
	 * 
	 */
	public void removeContents() {
		contents.removeAllElements();
	}

	/**
	 * リンク情報が存在するか否かを返します．
	 * 
	 */
	public boolean hasLink() {
		if (xlink == null) return false;
		return true;
	}

	/**
	 * リンク情報を与えます．
	 * 
	 * @param link
	 *            リンク情報です．
	 */
	public void setLink(XLink link) {
		this.xlink = link;
	}

	/**
	 * リンク情報を取得します．
	 * 
	 */
	public XLink getLink() {
		return xlink;
	}

	/**
	 * 標準的に使われる toStringです．
	 * 
	 */
	public String toString() {
		// Attribute values and text are escaped with XUtil.escapeChar rather than wrapped in
		// CDATA. An element with no content at all closes as a single self-closing tag.
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(tagname);
		boolean noCData = isEmpty();
		if (attlist.size() != 0) {
			Enumeration e = attlist.keys();
			String att, val;
			while (e.hasMoreElements()) {
				att = (String) e.nextElement();
				val = (String) attlist.get(att);
				sb.append(" ").append(att).append("=\"").append(XUtil.escapeChar(val)).append("\"");
			}
			if (noCData) {
				sb.append("/>");
			}
			else {
				sb.append(">");
			}
		}
		else {
			if (noCData) {
				sb.append("/>");
			}
			else {
				sb.append(">");
			}
		}

		if (!noCData) {

			Enumeration e = contents.elements();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				// Checked before the XElement case because XBinary is a subclass, so its Base64
				// payload is shown as a placeholder instead.
				if (o instanceof XBinary) {
					sb.append("--- binary ---");
				}
				else
					if (o instanceof XElement) {
						sb.append(o.toString());
					}
					else
						if (o instanceof String) {
							sb.append(XUtil.escapeChar((String) o));
						}
						else
							if (o.getClass().isArray()) {
								// These char[] entries hold text longer than CDATA_MAX chars.
								sb.append(XUtil.escapeChar(new String((char[]) o)));
							}
			}
			sb.append("</").append(tagname).append(">");
		}
		return sb.toString();
	}

}
