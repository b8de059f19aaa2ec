/*
 * Writes an XElement tree as an XML document through PrintWriter. save prints an XML declaration,
 * plus an optional DOCTYPE declaring extra character entities, before the root. It writes tags
 * with escaped attributes, puts text in CDATA sections and recurses into children. After the root
 * it flushes and resets. Tag names come from per-instance class aliases or the element's own tag
 * name. The character-reference tables are static, so every instance shares them.
 */
package melnomex.core.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;

public class XRecorder extends PrintWriter {

	/**
	 * XML標準の文字参照のテーブル
	 * 
	 */
	static private Hashtable defaultCharEntities;

	/**
	 * Maps characters to entity references. Only entries whose character is absent from
	 * defaultCharEntities are declared in the DOCTYPE.
	 */
	private static Hashtable charRefTable;

	private String docType;

	/**
	 * Maps Java encoding names to the labels written in the XML declaration, e.g. SJIS to
	 * Shift_JIS.
	 */
	private static Hashtable encodingTable = new Hashtable(13);

	static {
		encodingTable.put("8859-1", "ISO-8859-1");
		encodingTable.put("JIS", "ISO-2022-JP");
		encodingTable.put("SJIS", "Shift_JIS");
		encodingTable.put("MS932", "Shift_JIS");
		encodingTable.put("EUCJIS", "EUC-JP");
		encodingTable.put("UTF8", "UTF-8");
		encodingTable.put("UTF16", "UTF-16");
		initCharRefTable();
	}

	private String javaEncoding;

	private int nobjs;

	/**
	 * Set by printHeader and cleared by init, so each root save after finish prints the header
	 * again.
	 */
	private boolean headerPrinted = false;

	private Hashtable aliases = new Hashtable(31);

	/**
	 * Rebuilds both static tables from scratch. Each constructor calls this, so references added
	 * with addCharReference are dropped whenever another XRecorder is created.
	 */
	private static void initCharRefTable() {
		defaultCharEntities = new Hashtable(13);
		defaultCharEntities.put(new Character('<'), "&#38;#60");
		defaultCharEntities.put(new Character('>'), "&#62;");
		defaultCharEntities.put(new Character('&'), "&#38;#38;");
		defaultCharEntities.put(new Character('\''), "&#39;");
		defaultCharEntities.put(new Character('\"'), "&#34;");

		charRefTable = new Hashtable(13);
		charRefTable.put(new Character('&'), "&amp;");
		charRefTable.put(new Character('<'), "&lt;");
		charRefTable.put(new Character('>'), "&gt;");
		charRefTable.put(new Character('\"'), "&quot;");
		charRefTable.put(new Character('\''), "&apos;");

		charRefTable.put(new Character(' '), "&nbsp;");
		charRefTable.put(new Character('\t'), "&tab;");
		charRefTable.put(new Character('　'), "&ksp;");
		charRefTable.put(new Character('\n'), "&ln;");
		charRefTable.put(new Character('\r'), "&cr;");
	}

	public XRecorder(OutputStream out, String javaEncoding) {
		// Output bytes use the named charset, and javaEncoding also picks the header label. An
		// unknown name makes Charset.forName throw.
		super(out, false, Charset.forName(javaEncoding));
		this.javaEncoding = javaEncoding;
		initCharRefTable();
		init();
	}

	public XRecorder(Writer out, String javaEncoding) {
		// The Writer keeps its own encoding, and javaEncoding only chooses the header label.
		// Auto-flush is on, so each println flushes.
		super(out, true);
		this.javaEncoding = javaEncoding;
		initCharRefTable();
		init();
	}

	public XRecorder(OutputStreamWriter out) {
		super(out);
		// The label comes from the writer's historical encoding name, e.g. UTF8, which
		// encodingTable maps to UTF-8.
		javaEncoding = out.getEncoding();
		initCharRefTable();
	}

	public String format(double d) {
		return Double.toString(d);
	}

	public String format(float f) {
		return Float.toString(f);
	}

	public void init() {
		nobjs = 0; // The number of objects saved so far
		headerPrinted = false;
	}

	public void finish() {
		flush();
		init();
	}

	/**
	 * 現在のプラットフォームのデフォルトのエンコードを返します。
	 * 
	 * @return 現在のプラットフォームのデフォルトエンコードです。
	 */
	public static String getDefaultEncoding() {
		// Returns null when file.encoding is not a key: "UTF8" maps, but "UTF-8" does not.
		return (String) encodingTable.get(System.getProperty("file.encoding"));
	}

	public void printHeader() {
		// Example: SJIS is labelled Shift_JIS.
		String encoding = (String) encodingTable.get(javaEncoding);
		// An unmapped Java encoding is labelled with the standard name of its charset.
		if (encoding == null) encoding = Charset.forName(javaEncoding).name();
		write("<?xml version=\"1.0\" encoding=\"");
		write(encoding);
		write("\" ?>");
		println();
		// The DOCTYPE follows the declaration only when setDocType was given a value.
		if (docType != null) printDocType();
		headerPrinted = true;
	}

	private void printDocType() {
		write("<!DOCTYPE ");
		write(docType);
		write('[');
		println();
		Character ch;
		int len;
		String s;
		// Example: the tab entry &tab; is written as <!ENTITY tab "&#9;">. The order of
		// declarations follows Hashtable enumeration.
		for (Enumeration e = charRefTable.keys(); e.hasMoreElements();) {
			ch = (Character) e.nextElement();
			if (defaultCharEntities.get(ch) == null) {
				s = (String) charRefTable.get(ch);
				// Strips the leading '&' and trailing ';', so "&nbsp;" becomes "nbsp".
				len = s.length() - 1;
				write("<!ENTITY ");
				write(s.substring(1, len));
				write(" \"&#");
				write(Integer.toString(ch.charValue()));
				write(";\">");
				println();
			}
		}
		println("]>");
	}

	/**
	 * 出力されるDOCTYPEをセットします
	 * 
	 * @param doctype
	 */
	public void setDocType(String doctype) {
		this.docType = doctype;
	}

	/**
	 * この XML Writer instanceにXMLオブジェクトを保存します。
	 * 
	 */
	public void save(XElement obj) {
		// Only a parentless element prints the header, and only once until finish resets
		// headerPrinted.
		if (obj.getParent() == null && !headerPrinted) printHeader();
		// Alias lookup is by exact class, so a subclass of an aliased class uses its own tag name.
		String type = getAlias(obj.getClass());
		if (type == null) type = obj.getTagName();
		write('<');
		write(type);
		boolean noCData = obj.isEmpty();
		String name, val;
		Enumeration attNames = obj.getAttNames();
		Enumeration contents = obj.contents();
		if (attNames.hasMoreElements()) {
			while (attNames.hasMoreElements()) {
				name = (String) attNames.nextElement();
				val = obj.getAttribute(name);
				write(' '); // space
				write(name);
				write("=\"");
				write(XUtil.escapeChar(val));
				write('"');
			}
			if (noCData) {
				write("/>");
			}
			else {
				write('>');
			}
		}
		else {
			// With no attributes, the tag closes as /> exactly when contents is empty, which
			// matches noCData.
			if (!contents.hasMoreElements())
				write("/>");
			else
				write('>');
		}
		if (!noCData) {
			Object o;
			while (contents.hasMoreElements()) {
				o = contents.nextElement();
				if (o instanceof XElement) {
					// Children have a parent, so the recursive call prints no header and does not
					// call finish.
					save((XElement) o);
				}
				else
					if (o instanceof String) {
						// Each text entry becomes its own CDATA section followed by a line break.
						printCData((String) o);
					}
					else
						if (o.getClass().isArray()) {
							printCData(new String((char[]) o));
						}
			}
			write("</");
			write(type);
			write('>');
		}
		println();
		// After the root closes, finish flushes and resets, so the next root save starts a new
		// document with its own header.
		if (obj.getParent() == null) {
			finish();
		}
	}

	/**
	 * Public api to register an Alias for a particular Class. The alias is written as the tag
	 * name when an element of that Class is saved.
	 */
	synchronized public void addAlias(Class cls, String name) {
		// Hashtable rejects a null class or name with NullPointerException.
		aliases.put(cls, name);
	}

	/**
	 * Public api to get the Enumeration of Classes that have an alias.
	 */
	public Enumeration getAliases() {
		return aliases.keys();
	}

	public String getAlias(Class cls) {
		return (String) aliases.get(cls);
	}

	/**
	 * Public api to register an explicit Character Reference for an Alias Character.
	 */
	synchronized public void addCharReference(char ch, String name) {
		// Example: the name x is stored as &x; in the shared table until another XRecorder is
		// constructed.
		charRefTable.put(new Character(ch), new StringBuffer("&").append(name).append(";")
				.toString());
	}

	/**
	 * XMLのCDATAセクションのフォーマットでテキストを印刷します。
	 * 
	 * @param s
	 *            テキストの値
	 */
	public void printCData(String s) {
		// Null or empty text writes nothing, not even an empty section.
		if (s == null || s.length() == 0) return;
		print("<![CDATA[");
		// A literal ]]> would end the section early, so each one is rewritten; e.g. a]]>b prints
		// as a]]&gt;b.
		if (s.indexOf("]]>") != -1) {
			print(replace(s, "]]>", "]]&gt;"));
		}
		else {
			print(s);
		}
		println("]]>");
	}

	/**
	 * 指定の文字列中の特殊文字をエスケープ処理しながら出力します。
	 * 
	 * @param s
	 *            処理する文字列
	 */
	private void printString(String s) {
		if (s == null) return;
		int length = s.length();
		Character key; // 検索キー用に使用します。
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			key = new Character(c);
			String code = (String) charRefTable.get(key);
			if (code == null) {
				print(c);
			}
			else {
				print(code);
			}
		}
	}

	public static String toString(double d) {
		// Writes the exact bit pattern, so no precision is lost; e.g. 1.0 gives
		// D:4607182418800017408.
		return new StringBuffer("D:").append(Long.toString(Double.doubleToLongBits(d))).toString();
	}

	public static String toString(float f) {
		// Example: 1.0f gives F:1065353216.
		return new StringBuffer("F:").append(Integer.toString(Float.floatToIntBits(f))).toString();
	}

	/**
	 * 指定の文字列中のパターンを全て置換します。
	 * 
	 * @param base
	 *            処理する文字列
	 * @param pattern
	 *            置換されるパターン
	 * @param dst
	 *            置換後の文字列
	 */
	static String replace(final String base, final String pattern, final String dst) {
		int pos = 0;
		final int patternLen = pattern.length();
		final StringBuffer buff = new StringBuffer(patternLen);
		char[] baseArray = base.toCharArray();
		int pos2;
		// Copies the text before each match, then dst, and moves pos past the match, so matches
		// never overlap. pattern must be non-empty, since pos advances by its length.
		while ((pos2 = base.indexOf(pattern, pos)) != -1) {
			buff.append(baseArray, pos, pos2 - pos);
			buff.append(dst);
			pos = pos2 + patternLen;
		}
		// Appends the tail after the last match, or the whole string when nothing matched.
		if (baseArray.length > pos) buff.append(baseArray, pos, baseArray.length - pos);
		return new String(buff);
	}
}
