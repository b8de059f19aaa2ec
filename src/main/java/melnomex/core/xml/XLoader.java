package melnomex.core.xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lightweight XML Loader.
 */
public class XLoader {

  /**
   * default class resource path.
   */
  private static String RESOURCES = "/melnomex/server/resources/";

  /**
   * read position counter.
   */
  private long pos;

  /**
   * line counter.
   */
  private long line = 1;

  /**
   * Indicates whether the extension of XElement is initialized or not.
   */
  private boolean mapTagToClass = true;

  /**
   * Table for character code references.
   */
  private Hashtable charRefTable;

  /**
   * Input stream.(ignored when specifiec reader)
   */
  private InputStream input;

  /**
   * Reader stream
   */
  private Reader reader;

  /**
   * encoding.
   */
  private String encoding;

  /**
   * Decode character set.
   */
  private String javaEncoding;

  /**
   * Encoding Table.(from description at <?xml> tag's encoding)
   */
  private static Hashtable encodingTable = new Hashtable(13);
  static {
    // Lookup is by exact string, which is why upper- and lower-case spellings are listed as
    // separate keys.
    encodingTable.put("ISO-8859-1", "8859_1");
    encodingTable.put("ISO-2022-JP", "JIS");
    encodingTable.put("Shift_JIS", "SJIS");
    encodingTable.put("shift_jis", "SJIS");
    encodingTable.put("EUC-JP", "EUCJIS");
    encodingTable.put("euc-jp", "EUCJIS");
    encodingTable.put("euc_jis", "EUCJIS");
    encodingTable.put("UTF-8", "UTF8");
    encodingTable.put("utf-8", "UTF8");
    encodingTable.put("UTF-16", "UTF8");
  }

  /**
   * aliases for class names.
   */
  private Hashtable aliases = new Hashtable(19);

  /**
   * size of buffer allocations.
   */
  private static final int bufsiz = 8192;

  /**
   * use the reflection methods or not.
   */
  private boolean useReflection = false;

  /** Color table for resolving predefined color	*/
  private transient Hashtable colorTable = new Hashtable();

  /**
   * Element currently being loaded
   */
  private transient XElement currentElement;

  /**
   * rootElement.
   */
  private transient XElement rootElement;

  /**
   * attributes list.
   */
  private transient Hashtable attlist;

  /**
   * parameterTypes.
   */
  private transient Class[] parameterTypes = new Class[1];

  /**
   * parameters.
   */
  private transient Object[] parameters = new Object[1];

  /**
   * temporary attributes list.
   */
  private transient Hashtable tmplist = new Hashtable(7);

  /**
   * loader state.
   */
  private transient byte state = STS_INITIAL;

  /**
   * buffer.
   */
  private transient XBuffer sbuf = new XBuffer(bufsiz);

  /**
   * length of sbuf whose references are already resolved.
   */
  private transient int resolved;

  /**
   * Tag Mapper.
   */
  private XTagMapper tagMapper;

  /**
   * SAX like traverser.
   */
  private XTraverser traverser;

  /**
   * classpath list.
   */
  private Vector classpath;

  /**
   * ClassLoader.
   */
  private ClassLoader classLoader;

  /**
   * loading reader buffer.
   */
  private transient char[] rbuf = new char[bufsiz];
  /**
   * current position in rbuf.
   */
  private transient int rbufpos = 0;
  /**
   * length of the rbuf
   */
  private transient int rbuflen = 0;

  /**
   * backup character buffer.
   */
  private transient char[] pbuf = new char[bufsiz];
  /**
   * length of the pbuf
   */
  private transient int pbuflen = 0;

  /**
   * Indicates whether it should keep the white spaces.
   */
  private boolean space_preserve = false;

  //
  // Reader Status
  //
  /**
   * status
   */
  private static final byte STS_INITIAL = 0;
  /**
   * status.<br>
   * <pre>transit by "&lt;"</pre>
   */
  private static final byte STS_TAG_OPENED = 1;
  /**
   * status.<br>
   * <pre>transit by "&lt;name"</pre>
   */
  private static final byte STS_STTAG_OPENED = 10;
  /**
   * status.<br>
   * <pre>transit by "&lt;name "</pre>
   */
  private static final byte STS_STTAG_LOADING = 11;
  /**
   * status.<br>
   * <pre>transit by "&lt;name /"</pre>
   */
  private static final byte STS_STTAG_CLOSING = 12;
  /**
   * status.<br>
   * <pre>transit by "&lt;name ... >"</pre>
   */
  private static final byte STS_STTAG_CLOSED = 13;
  /**
   * status.<br>
   * <pre>transit by "&lt;/"</pre>
   */
  private static final byte STS_EDTAG_LOADING = 20;
  /**
   * status.<br>
   * <pre>transit by "&lt;/name"</pre>
   */
  private static final byte STS_EDTAG_CLOSING = 21;
  /**
   * status.<br>
   * <pre>transit by "&lt;/name>"</pre>
   */
  private static final byte STS_EDTAG_CLOSED = 22;
  /**
   * status.<br>
   * <pre>transit by "&lt;name /"</pre>
   */
  private static final byte STS_EMPTYTAG_CLOSING = 30;
  /**
   * <pre>transit by "&lt;name ... />"</pre>
   */
  private static final byte STS_EMPTYTAG_CLOSED = 31;
  /**
   * status.<br>
   * <pre>transit by "&lt;!"</pre>
   */
  private static final byte STS_DECLTAG_OPENED = 40;
  /**
   * status.<br>
   * <pre>transit by "&lt;!name"</pre>
   */
  private static final byte STS_DECLTAG_LOADING = 41;
  /**
   * status.<br>
   * <pre>transit by "&lt;!name ... >"</pre>
   */
  private static final byte STS_DECLTAG_CLOSED = 42;
  /**
   * status.<br>
   * <pre>transit by "&lt;?"</pre>
   */
  private static final byte STS_PITAG_STARTED = 50;
  /**
   * status.<br>
   * <pre>transit by "&lt;?" [a-zA-Z]*</pre>
   */
  private static final byte STS_PITAG_OPENED = 51;
  /**
   * status.<br>
   * <pre>transit by "&lt;? args"</pre>
   */
  private static final byte STS_PITAG_LOADING = 52;
  /**
   * status.<br>
   * <pre>transit by "&lt;? lang ?"</pre>
   */
  private static final byte STS_PITAG_CLOSING = 53;
  /**
   * status.<br>
   * <pre>transit by "&lt;? lang ? ... >"</pre>
   */
  private static final byte STS_PITAG_CLOSED = 54;
  /**
   * status.<br>
   * <pre>transit by "&lt;!" [1-]</pre>
   */
  private static final byte STS_COMMENT_OPENED = 60;
  /**
   * status.<br>
   * <pre>transit by "&lt;![CDATA[..." CDATA section</pre>
   */
  private static final byte STS_CDATA = 70;
  /**
   * status.
   */
  private static final byte STS_ASCII85_ENCODING = 71;
  /**
   * status.
   */
  private static final byte STS_ASCII85_CLOSING = 72;
  /**
   * status.
   */
  private static final byte STS_ASCII85_CLOSED = 73;

  /**
   * Count of start tags still open. Start tags add one, and end tags and empty tags subtract one.
   */
  private int nest;

  /*
   * Table Initializer
   */
  private void setupCharRefTable() {
    // Besides the five XML entities this table holds extra names. addCharReference can add or
    // replace entries at any time before or during loading.
    charRefTable = new Hashtable(13);
    charRefTable.put("lt", new Character('<'));
    charRefTable.put("gt", new Character('>'));
    charRefTable.put("amp", new Character('&'));
    charRefTable.put("quot", new Character('\"'));
    charRefTable.put("apos", new Character('\''));
    charRefTable.put("ln", new Character('\n'));
    charRefTable.put("nbsp", new Character(' '));
    charRefTable.put("tab", new Character('\t'));
    charRefTable.put("ksp", new Character('\uFFFD'));
  }

  /**
   * XML Loader Constructor.
   * @param in  Source InputStream
   * @throws java.io.UnsupportedEncodingException
   */
  public XLoader(InputStream in) throws UnsupportedEncodingException {
    setupCharRefTable();
    input = in;
    classpath = new Vector();
    tagMapper = new DefaultTagMapper();
  }

  /**
   * XML Loader Constructor.
   * @param reader
   */
  public XLoader(Reader reader) {
    javaEncoding = System.getProperty("file.encoding");
    setupCharRefTable();
    if (reader instanceof BufferedReader) {
      this.reader = reader;
    } else {
      this.reader = new BufferedReader(reader, bufsiz);
    }
    classpath = new Vector();
    tagMapper = new DefaultTagMapper();
  }

  /**
   * get character encoding.
   * 'UTF-8' or 'Shift_JIS' or  'EUC-JP' or 'ISO-2022-JP' etc..
   * @return encoding
   */
  public String getEncoding() {
    return encoding;
  }

  /**
   * get java character encoding.
   * 'UTF8' or 'SJIS' or  'EUCJIS' or 'JIS' etc..
   * @return java encoding
   */
  public String getJavaEncoding() {
    return javaEncoding;
  }

  /**
   * get character encoding.
   * 'UTF8' or 'SJIS' or  'EUCJIS' or 'JIS' etc..
   * @return java encoding
   */
  private String getEncoding(InputStream in) {

    String localNames[] = {"encoding"};

    StringBuffer sb = new StringBuffer();
    String token;
    int index;
    int cint;

    try {
      // The first line is read byte by byte; load() resets the stream afterwards, so the reader
      // built later reads the document from its start. The bytes are taken as single chars, so
      // this only reads an ASCII declaration.
      while ((cint = in.read()) != -1) {
        if (cint == '\n' || cint == '\r') {
          break;
        }
        sb.append((char) cint);
        pos++;
      }

      token = new String(sb);

      // Splitting on "<", ">", space and "?" turns `<?xml version="1.0" encoding="Shift_JIS"?>`
      // into tokens such as `encoding="Shift_JIS"`. Stripping the quotes then gives "Shift_JIS",
      // which the table maps to "SJIS".
      StringTokenizer st = new StringTokenizer(token, "<> ?");
      String key, value;

      while (st.hasMoreTokens()) {
        token = st.nextToken();
        index = token.indexOf("=");
        if (index != -1) {
          key = token.substring(0, index);
          value = token.substring(index + 1);
          // An empty value such as `encoding=` throws here. The catch below then returns null, and
          // load() turns that into UnsupportedEncodingException.
          if (value.charAt(0) == '\"' &&
                  value.charAt(value.length() - 1) == '\"') {
            value = value.substring(1, value.length() - 1);
          }
          for (int i = 0; i < localNames.length; ++i) {
            if (key.equals(localNames[i])) {
              encoding = value;
              // A declared name missing from the table returns null, so load() rejects it. Only
              // double quotes are stripped, so a single-quoted name is looked up with its quotes.
              return (String) encodingTable.get(value);
            }
          }
        }
      }

      // A first line without an encoding attribute falls back to automatic Japanese detection.
      return "JISAutoDetect";

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }

  /**
   * get the reader.
   */
  public Reader getReader() {
    return reader;
  }

  /**
   * Indicates whether it should generate the extension element.
   * @param use
   */
  public void setMapTagToClass(boolean use) {
    mapTagToClass = use;
  }

  /**
   * Indicates whether it should generate the extension element.
   * @return true or false
   */
  public boolean isMapTagToClass() {
    return mapTagToClass;
  }

  /**
   * Indicates whether it uses reflection on loading the attributes.
   * @param use
   */
  public void setUseReflection(boolean use) {
    useReflection = use;
  }

  /**
   * Set SAX like traverser.
   * @param traverser
   */
  public void setTraverser(XTraverser traverser) {
    this.traverser = traverser;
  }

  /**
   * Get SAX like traverser.
   * @return traverser
   */
  public XTraverser getTraverser() {
    return traverser;
  }

  ////////////////////////////////////////////////////////////////

  /**
   * Read one character from the reader.
   * @return character, or 0 at the end of the input
   */
  private char getChar() throws IOException {

    char ch1;

    // It gets the 'pushback' character from the pbuffer.
    if (pbuflen != 0) {
      // Pushed-back characters are returned first and in reverse order, before anything from the
      // read buffer.
      ch1 = pbuf[--pbuflen];
    } else {
      if (rbuflen != 0 && rbuflen != rbufpos) {
        ch1 = rbuf[rbufpos++];
      } else {

        // End of input is reported as char 0. A literal NUL in the text therefore also ends every
        // loop that reads characters.
        rbuflen = reader.read(rbuf);

        if (rbuflen == -1) {
          rbuflen = 0;
          return (char) 0;
        }

        // pos grows by whole chunks as they are read, not per character handed out.
        pos += rbuflen;

        // The first character of a new chunk is returned directly, so the next read starts at
        // index 1.
        rbufpos = 1;
        ch1 = rbuf[0];

      }
    }

    if (!Character.isDefined(ch1)) {
      System.err.println("WARNING : cannot mapping to unicode[" + ch1 + "]");
    }

    return ch1;
  }

  /**
   * close the loader.
   */
  public void close() {
    // close the streams
    try {
      reader.close();
    } catch (Exception ignored) {
    }

    // unlink the elements which were holding.
    currentElement = null;
    rootElement = null;

    // clear the attribute vector.
    if (attlist != null) {
      attlist.clear();
    }

    // Drops references held in the reusable arrays so loaded objects are not kept alive by the
    // loader.
    parameterTypes[0] = null;
    parameters[0] = null;
    tmplist.clear();

    // reset the fields.
    state = STS_INITIAL;
    rbufpos = 0;
    rbuflen = 0;
    pbuflen = 0;
    nest = 0;

  }

  /**
   * Only one push-back is allowed.
   * @param c
   */
  private void putBack(char c) {
    // The array grows by half when one slot is left, so pushing back never overruns it.
    if (pbuflen == pbuf.length - 1) {
      char[] tmp = new char[pbuf.length + pbuf.length / 2];
      System.arraycopy(pbuf, 0, tmp, 0, pbuf.length);
      pbuf = tmp;
    }
    pbuf[pbuflen++] = c;
    if (pbuflen > 1) {
      System.err.println(pbuflen);
    }
  }

  /**
   * drop the rest of comment.
   */
  private void skipComment() throws IOException {
    char ch;
    int state = 0;

    // Counts consecutive '-' characters. A '>' ends the comment only right after two of them.
    // Input that ends before "-->" simply returns at end of input.
    while ((ch = getChar()) != (char) 0) {
      switch (ch) {
        case '\r':
        case '\n':
          line++;
          break;
        case '-':
          if (state == 0 || state == 1) {
            ++state;
          } else {
            state = 0;
          }
          break;
        case '>':
          if (state == 2) {
            return;
          }
          break;
        default:
          if (state == 2) {
            System.err.println("WARNING(#" + line + "): " + "\"--\" used in comment.");
          }
          state = 0;
          break;
      }
    }
  }

  /**
   * skip the white spaces.
   */
  private void skipWhiteSpaces() throws IOException {
    char ch;
    while ((ch = getChar()) != (char) 0 &&
            (ch == ' ' &&
              ch == '\n' &&
              ch == '\r' &&
              ch == '\t' &&
              ch == '0')) {
    }
    putBack(ch);
  }

  /**
   * parsing CDATA section.
   */
  private int parseCData(XBuffer buffer) throws IOException {
    char ch;
    int len = 0;
    int state = 0;
    // state counts ']' characters seen in a row, up to two. A '>' after two of them closes the
    // section, and the "]]" already appended is cut off again.
    while ((ch = getChar()) != (char) 0) {
      if (state == 2 && ch == '>') {
        buffer.setLength(len - 2);
        break;
      } else if (ch == ']') {
        state = (state == 1 || state == 2) ? 2 : 1;
      } else if (state == 2 && ch == '&') {
        ++state;
      } else if (state == 3 && ch == 'g') {
        ++state;
      } else if (state == 4 && ch == 't') {
        ++state;
      } else if (state == 5 && ch == ';') {
        len -= 3;
        buffer.setLength(len);
        ch = '>';
        state = 0;
      } else {
        state = 0;
      }
      buffer.append(ch);
      ++len;
    }
    // Returns -1 when input ends inside the section.
    if (ch == (char) 0) {
      return -1;
    }
    return len;
  }

  /**
   * resolve SGML references.
   * @param buffer
   * @param len
   * @return the new length of the buffer
   */
  private int resolveReference(XBuffer buffer, int len) {

    // Called on ';'. This scans back to the nearest '&' or '%' after the last resolved reference,
    // and the characters after it form the reference name. Example: "a&lt" becomes "a<" with
    // length 2.
    int pos = len - 1;
    char ch = 0;

    while (pos >= resolved) {
      ch = buffer.get(pos);
      if (ch == '&' || ch == '%') {
        break;
      }
      --pos;
    }

    if (pos < resolved) {
      // ignored.
      buffer.append(';');
      ++len;
    } else {
      if (ch == '&') {

        char name[] = new char[len - pos - 1];

        buffer.getChars(pos + 1, len - pos - 1, name, 0);

        // Numeric references: "&#60" and "&#x3C" both become '<'. If the number does not parse,
        // the text is left unchanged and no ';' is appended.
        if (name[0] == '#') {
          try {
            int i = 1;
            int ch2;
            if (name[1] == 'x') {
              i = 2;
              ch2 = Integer.parseInt(new String(name, i, name.length - i), 16);
            } else {
              ch2 = Integer.parseInt(new String(name, i, name.length - i));
            }
            buffer.setLength(pos);
            buffer.append((char) ch2);
            len = resolved = pos + 1;
            return len;
          } catch (NumberFormatException ex) {
          }
        } else {

          boolean error = false;
          Character ch2 = (Character) charRefTable.get(new String(name));
          if (ch2 != null) {
            buffer.setLength(pos);
            buffer.append(ch2);
            len = resolved = pos + 1;
            return len;
          } else {
            // An unknown name keeps its text and gets its ';' back, so "&foo;" stays literal apart
            // from the warning.
            buffer.append(';');
            ++len;
            error = true;
          }

          if (error) {
            System.err.println("Reference:[" + new String(name) + "]");
          }
        }
      } else if (ch == '%') {
        // Parameter references beginning with '%' are always kept literally.
        buffer.append(';');
        ++len;
      }
    }

    return len;
  }

  /**
   * declare DOCTYPE.
   * @param buffer
   */
  private void declareTag(XBuffer buffer) {

    if (buffer.isMatching("<!DOCTYPE")) {
    } else if (buffer.isMatching("<!ELEMENT")) {
    } else if (buffer.isMatching("<!ENTITY")) {
    } else if (buffer.isMatching("<!ATTRLIST")) {
    } else if (buffer.isMatching("<!NOTATION")) {
    }
  }

  /**
   * returns a XML Token.
   * @return point to the token.
   */
  private XBuffer getToken() throws IOException {

    char ch;

    boolean string_mode = false;
    boolean non_ascii = false;

    int len = 0;

    sbuf.setLength(0);
    resolved = 0;

    // A closed tag state lasts for exactly one returned token, so loadElement() sees it once. The
    // next call starts again from STS_INITIAL.
    switch (state) {
      case STS_EDTAG_CLOSED:
      case STS_STTAG_CLOSED:
      case STS_EMPTYTAG_CLOSED:
      case STS_DECLTAG_CLOSED:
      case STS_PITAG_CLOSED:
        state = STS_INITIAL;
        break;
    }

    loop:
    while ((ch = getChar()) != (char) 0) {

      switch (ch) {

        case '/':
          if (string_mode) {
            sbuf.append(ch);
            ++len;
          } else {
            if (state == STS_TAG_OPENED) {
              state = STS_EDTAG_LOADING;
              sbuf.append(ch);
              ++len;
            } else if (state == STS_EDTAG_LOADING) {
              state = STS_EDTAG_CLOSING;
              sbuf.append(ch);
              ++len;
            } else if (state == STS_STTAG_LOADING) {
              if (len == 0) {
                state = STS_EMPTYTAG_CLOSING;
                sbuf.append(ch);
                ++len;
              } else {
                putBack(ch);
                break loop;
              }
            } else if (state == STS_EMPTYTAG_CLOSING) {
              sbuf.append(ch);
              ++len;
            } else if (state == STS_STTAG_OPENED) {
              //
              // '</' means '/' is the first char of the string.
              //
              if (len == 0) {
                state = STS_EMPTYTAG_CLOSING;
              } else {
                putBack(ch);
                break loop;
              }
            } else {
              sbuf.append(ch);
              ++len;
            }
          }
          continue;

        // Quotes are never stored. In attribute loading the closing quote ends the token, so an
        // attribute arrives as `name=value` without quotes.
        case '"':
          string_mode = string_mode ? false : true;
          if (state == STS_STTAG_LOADING && string_mode == false) {
            break loop;
          }
          continue;

        case '-':
          if (string_mode) {
            sbuf.append(ch);
            ++len;
          } else if (!non_ascii && sbuf.isMatching("<!-")) {
            // drop the comment and restart the token.
            skipComment();
            sbuf.setLength(0);
            len = 0;
            state = STS_INITIAL;
          } else {
            sbuf.append(ch);
            ++len;
          }
          continue;

        case ';':
          // With two or fewer characters there is no room for a reference, so the ';' is kept as
          // plain text.
          if (len <= 2) {
            sbuf.append(ch);
            ++len;
          } else {
            len = resolveReference(sbuf, len);
          }
          continue;

        case '<':
          // '<' is the first char of the string.
          if (len == 0) {
            state = STS_TAG_OPENED;
            sbuf.append(ch);
            ++len;
            continue;
          } else {
            // A '<' after text is pushed back, so the text is returned first and the tag starts
            // with the next call.
            putBack(ch);
            break loop;
          }

        case '>':

          if (string_mode) {
            sbuf.append(ch);
            ++len;
            continue;
          }

          //
          // <>
          //
          if (len == 0) {
            // A '>' on an empty token closes whatever tag is open. The state decides which kind of
            // close loadElement() will see.
            switch (state) {
              case STS_STTAG_OPENED:
              case STS_STTAG_LOADING:
              case STS_STTAG_CLOSING:
                state = STS_STTAG_CLOSED;
                break;
              case STS_EDTAG_LOADING:
              case STS_EDTAG_CLOSING:
                state = STS_EDTAG_CLOSED;
                break;
              case STS_EMPTYTAG_CLOSING:
                state = STS_EMPTYTAG_CLOSED;
                break;
              case STS_DECLTAG_OPENED:
              case STS_DECLTAG_LOADING:
                state = STS_DECLTAG_CLOSED;
                break;
              case STS_PITAG_STARTED:
              case STS_PITAG_OPENED:
              case STS_PITAG_LOADING:
              case STS_PITAG_CLOSING:
                state = STS_PITAG_CLOSED;
                break;
            }
            sbuf.append(ch);
            ++len;
            break loop;
          } // < ... /> or < ... ?>
          else if (state == STS_EMPTYTAG_CLOSING) {
            state = STS_EMPTYTAG_CLOSED;
            sbuf.append(ch);
            ++len;
            break loop;
          } else if ((len == 1 && sbuf.get(0) == '/') ||
                  sbuf.get(len - 1) == '/') {
            state = STS_EMPTYTAG_CLOSED;
            sbuf.append(ch);
            ++len;
            break loop;
          } else if ((len == 1 && sbuf.get(0) == '?')) {
            state = STS_PITAG_CLOSED;
            sbuf.append(ch);
            ++len;
            break loop;
          }

          //
          // </>
          //
          else if (state == STS_EDTAG_LOADING) {
            state = STS_EDTAG_CLOSED;
            sbuf.append(ch);
            ++len;
            break loop;
          }
          // 
          // ]]>
          //
          else if (state == STS_ASCII85_CLOSING) {
            state = STS_ASCII85_CLOSED;
            sbuf.append(ch);
            ++len;
            break loop;
          }

          // this is not white space use.
          putBack(ch);
          break loop;

        case '!': // <!
          if (!string_mode && state == STS_TAG_OPENED) {
            state = STS_DECLTAG_OPENED;
          }
          sbuf.append(ch);
          ++len;
          continue;

        case '?':
          if (string_mode) {
            sbuf.append(ch);
            ++len;
          } else {
            if (state == STS_TAG_OPENED) {
              state = STS_PITAG_STARTED;
              sbuf.append(ch);
              ++len;
            } else if (len == 0) {
              sbuf.append(ch);
              ++len;
            } else if (state == STS_PITAG_LOADING) {
              putBack(ch);
              break loop;
            }
          }
          continue;

        // * CDATA section
        case '[':
          // "<![CDATA" is exactly 8 characters, and the '[' after it opens the section. The whole
          // section is returned as one token in STS_CDATA.
          if (!string_mode && len == 8 && sbuf.toString().equals("<![CDATA")) {
            len = 0;
            sbuf.setLength(0);
            len = len + parseCData(sbuf);
            state = STS_CDATA;
            break loop;
          } else {
            sbuf.append(ch);
            ++len;
          }
          continue;

        // white spaces are handled after the switch.
        case '\n':
          line++;
        case '\t':
        case '\r':
        case ' ':
          break;

        default:

          if (string_mode == false && state == STS_TAG_OPENED) {
            state = STS_STTAG_OPENED;
          }
          if (len == 0) {
            switch (state) {
              case STS_STTAG_OPENED:
                state = STS_STTAG_LOADING;
                break;
              case STS_DECLTAG_OPENED:
                state = STS_DECLTAG_LOADING;
                break;
            }
          }
          sbuf.append(ch);
          len++;
          continue;
      }

      // white spaces inside a string are kept as they are; outside,
      // they end the token or become a single space character(0x20).
      if (string_mode) {
        sbuf.append(ch);
        ++len;
        continue;
      } else if (len == 0) {
        continue;
      }

      if (space_preserve == false) {
        skipWhiteSpaces();
      }

      // for DECLATION
      if (state == STS_DECLTAG_OPENED) {
        declareTag(sbuf);
        break;
      } else if (state == STS_PITAG_STARTED) {
        state = STS_PITAG_OPENED;
        break;
      } else if (state == STS_EMPTYTAG_CLOSING ||
              state == STS_EDTAG_LOADING) {
        continue;
      } else if (state == STS_STTAG_LOADING) {
        sbuf.append(' ');
        ++len;
      } else {
        sbuf.append(' ');
        ++len;
        break;
      }
    }

    // End of input inside a token discards the partial token.
    if (ch == (char) 0) {
      return null;
    }
    // A single trailing space left by the folding is removed, except from CDATA text.
    if (state != STS_CDATA && state != STS_ASCII85_ENCODING) {
      if (len > 0 && sbuf.get(len - 1) == ' ') {
        sbuf.setLength(len - 1);
      }
    }

    return sbuf;
  }

  ////////////////////////////////////////////////////////////////

  /**
   * add aliases alias.
   * @param name
   * @param cls
   */
  public synchronized void addAlias(String name, Class cls) {
    aliases.put(name, cls);
  }

  /**
   * returns the aliases list.
   * @return aliases enumeration
   */
  public Enumeration getAliases() {
    return aliases.keys();
  }

  /**
   * get the aliases class from name.
   * @param name
   * @return the class
   */
  public Class getAlias(String name) {
    return (Class) aliases.get(name);
  }

  /**
   * add the special-character references.
   * @param name
   * @param ch
   */
  public void addCharReference(String name, char ch) {
    charRefTable.put(name, new Character(ch));
  }

  /**
   * add the classpath.
   * @param clsPath
   */
  public void addClasspath(String clsPath) {
    // Paths are stored with a trailing dot, so "a.b" and "a.b." are the same entry and a duplicate
    // is not added twice.
    if (!clsPath.endsWith(".")) {
      clsPath = clsPath + ".";
    }
    if (classpath.contains(clsPath)) {
      return;
    }
    classpath.addElement(clsPath);
  }

  /**
   * Remove the target classpath from the XLoader.
   * @param clsPath
   */
  public void removeClasspath(String clsPath) {
    // The same normalization as addClasspath, so either spelling removes the entry.
    if (!clsPath.endsWith(".")) {
      clsPath = clsPath + ".";
    }
    classpath.removeElement(clsPath);
  }

  /**
   * Returns the ClassPath slected.
   * @return ClassPath enumeration
   */
  public Enumeration getClasspaths() {
    return classpath.elements();
  }

  /**
   * Set the external class loader
   * @param loader
   */
  public void setClassLoader(ClassLoader loader) {
    classLoader = loader;
  }

  /**
   * Get the external class loader
   * @return ClassLoader
   */
  public ClassLoader getClassLoader() {
    return classLoader;
  }

  /**
   * Set the external tag mapper
   * @param mapper
   */
  public void setTagMapper(XTagMapper mapper) {
    tagMapper = mapper;
  }

  /**
   * get the tag mapper
   * @return XTagMapper
   */
  public XTagMapper getTagMapper() {
    return tagMapper;
  }

  /**
   * load a XML Element
   * @param token
   * @return an Element
   */
  private XElement loadElement(XBuffer token) throws IOException {

    // Drops the leading '<', so the token "<item" gives the tag name "item".
    String ident = token.toString().substring(1);

    // With mapping off every tag becomes a plain XElement. Otherwise the tag mapper chooses the
    // element type.
    if (mapTagToClass == false) {
      return new XElement(ident);
    }

    return tagMapper.loadElement(this, ident);
  }

  /**
   * pop the parent's element.
   */
  private XElement popPar() {

    // A child is attached to its parent only when it closes, after its content and attributes are
    // complete.
    XElement parent = currentElement.getParent();

    if (parent != null) {
      parent.addChild(currentElement);
    }

    return parent;
  }

  /**
   * open a start-tag.
   * @param token
   */
  private void openTag(XBuffer token) throws IOException {

    XElement element = loadElement(token);

    // One attribute table is shared by all tags and cleared for each new start tag. The attributes
    // must therefore be applied before the next start tag is opened.
    if (attlist != null) {
      attlist.clear();
    } else {
      attlist = new Hashtable(7);
    }

    if (currentElement != null) {
      element.setParent(currentElement);
      currentElement = element;
    } else {
      // The first start tag becomes the root. Later ones are nested under the element currently
      // open.
      currentElement = element;
      rootElement = element;
    }
  }

  /**
   * close a tag.
   */
  private void closeTag() {
    currentElement = popPar();
  }

  /**
   * create the method name string.
   * @param prefix
   * @param desc
   */
  private String methodName(String prefix, String desc) {
    // Example: "set" and "width" give "setWidth". An empty name throws here, and setAttributes
    // catches that and keeps the value as a string.
    return prefix + Character.toUpperCase(desc.charAt(0)) + desc.substring(1);
  }

  /**
   * set Attributes to the new Element.
   * @param element
   */
  private void setAttributes(XElement element) {

    // Without reflection every attribute is stored as a string.
    if (useReflection != true) {
      Enumeration e = attlist.keys();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        element.setAttribute(key, (String) attlist.get(key));
      }
      return;
    }

    final Class cls = element.getClass();

    tmplist.clear();

    Enumeration e = attlist.keys();

    while (e.hasMoreElements()) {

      String key = (String) e.nextElement();
      String value = (String) attlist.get(key);

      if (useReflection == false) {
        tmplist.put(key, value);
        continue;
      }

      try {

        Method getm = null;
        Method setm = null;

        // The getter, either getX or isX, fixes the type the setter must accept. Missing methods
        // end up in the string fallback below.
        try {
          getm = cls.getMethod(methodName("get", key), null);
        } catch (NoSuchMethodException ex) {
          getm = cls.getMethod(methodName("is", key), null);
        }

        final Class retType = getm.getReturnType();

        // parameterTypes and parameters are instance fields reused for every attribute. One loader
        // can therefore run only one load at a time.
        parameterTypes[0] = retType;

        setm = cls.getMethod(methodName("set", key), parameterTypes);

        Object arg = null;
        if (retType.isPrimitive()) {
          if (retType == int.class) {
            arg = Integer.valueOf(value);
          } else if (retType == double.class) {
            // The "D:" and "F:" prefixes carry raw IEEE bits, so values round-trip exactly.
            if (value.startsWith("D:")) {
              arg = new Double(toDouble(value));
            } else {
              arg = Double.valueOf(value);
            }
          } else if (retType == boolean.class) {
            arg = Boolean.valueOf(value);
          } else if (retType == byte.class) {
            arg = Byte.valueOf(value);
          } else if (retType == short.class) {
            arg = Short.valueOf(value);
          } else if (retType == long.class) {
            arg = Long.valueOf(value);
          } else if (retType == float.class) {
            if (value.startsWith("F:")) {
              arg = new Float(toFloat(value));
            } else {
              arg = Float.valueOf(value);
            }
          } else if (retType == char.class) {
            arg = new Character(value.charAt(0));
          }
        } else {
          // A non-primitive property must have a constructor taking one String. Otherwise the
          // value is kept as a string attribute.
          parameterTypes[0] = String.class;
          Constructor mcon = retType.getConstructor(parameterTypes);
          parameters[0] = value;
          arg = mcon.newInstance(parameters);
        }

        if (arg == null) {
          tmplist.put(key, value);
          continue;
        }

        parameters[0] = arg;
        setm.invoke(element, parameters);

      } catch (Exception ex) {
        tmplist.put(key, value);
      }
    }

    if (tmplist.size() > 0) {
      e = tmplist.keys();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        element.setAttribute(key, (String) tmplist.get(key));
      }
      return;
    }
  }

  /**
   * set a XLink to the element.
   * @param element
   * @param attlist
   */
  private void setXLink(XElement element, Hashtable attlist) {

    // A link is built only when "xlink:href" is present. It receives the full attribute table.
    String href = (String) attlist.get("xlink:href");

    if (href == null) {
      return;
    }

    element.setLink(new XLink(attlist));
  }


  /**
   * load an Element
   */
  private int loadElement() throws IOException {

    final XBuffer token = getToken();

    if (token == null) {
      return -1;
    }

    switch (state) {

      case STS_CDATA:
      case STS_INITIAL:
        if (currentElement != null && token.getLength() > 0) {
          currentElement.addContent(token.getStringBuffer().toString());
          token.clear();
        }
        break;

      case STS_STTAG_OPENED:
        openTag(token);
        nest++;
        break;

      case STS_STTAG_LOADING:
        String attribute = token.toString();
        int p = attribute.indexOf('=');
        // Splits at the first '='. Only the name is trimmed, and tokens without a name before '='
        // are ignored.
        if (p > 0) {
          String att = chop(attribute.substring(0, p));
          String val = attribute.substring(p + 1);
          // When an attribute repeats, the first value wins.
          if (attlist.containsKey(att) == false) {
            attlist.put(att, val);
          }
        }
        break;

      case STS_STTAG_CLOSED:
        setXLink(currentElement, attlist);
        // Only exact XElement instances take the table directly. Subclasses go through
        // setAttributes, which may use reflection.
        if (currentElement.getClass() == XElement.class) {
          currentElement.setAttributes(attlist);
        } else {
          setAttributes(currentElement);
        }
        break;

      case STS_EDTAG_LOADING:
        break;

      case STS_EDTAG_CLOSED:
        --nest;
        // Extra end tags are reported and ignored, so nest never drives closing past the root.
        if (nest < 0) {
          System.err.println("Error at [" + line + "]");
          break;
        }
        closeTag();
        // Closing the root stops the parse, so anything after the root element is never read.
        if (currentElement == null) {
          return -1;
        }
        break;

      case STS_EMPTYTAG_CLOSED:
        --nest;
        if (nest < 0) {
          System.err.println("Error at [" + line + "]");
          break;
        }
        setXLink(currentElement, attlist);
        if (currentElement.getClass() == XElement.class) {
          currentElement.setAttributes(attlist);
        } else {
          setAttributes(currentElement);
        }
        closeTag();
        if (currentElement == null) {
          return -1;
        }
        break;

      case STS_PITAG_OPENED:
        break;

      case STS_DECLTAG_OPENED:
      case STS_DECLTAG_CLOSED:
      case STS_DECLTAG_LOADING:
        break;

      case STS_PITAG_LOADING:
        break;

      case STS_PITAG_CLOSED:
        break;

      case STS_ASCII85_ENCODING:
        if (currentElement != null && token.getLength() > 0) {
          currentElement.addContent(token.getStringBuffer().toString());
          token.clear();
        }
        state = STS_ASCII85_CLOSING;
        break;

      case STS_ASCII85_CLOSING:
        break;

      case STS_ASCII85_CLOSED:
        state = STS_INITIAL;
        break;

      default:
        System.err.println("ERROR[" + state + "]" + token);
        break;
    }

    return 0;
  }

  /**
   * load document.
   */
  public XElement load() throws IOException {

    if (reader == null) {
      // Only the InputStream constructor leaves reader null. The encoding is then taken from the
      // first line before the reader is built.
      if (!input.markSupported()) {
        input = new BufferedInputStream(input, bufsiz);
      }
      input.mark(Integer.MAX_VALUE);
      javaEncoding = getEncoding(input);
      if (javaEncoding == null) {
        throw new UnsupportedEncodingException();
      }
      input.reset();
      reader = new BufferedReader(new InputStreamReader(input, javaEncoding), bufsiz);
    }

    // Any error during parsing is reported with the current line number, and the load returns null
    // instead of a partial tree.
    try {
      while (loadElement() != -1) ;
    } catch (Throwable e) {
      System.err.println("XLoader: Exception occured at Line:" + line);
      e.printStackTrace(System.err);
      return null;
    }

    return rootElement;
  }

  /**
   * load XML document from the class resource path.
   */
  public static XElement load(String table) {
    InputStream in = null;
    XLoader loader = null;
    XElement element = null;
    try {
      in = XLoader.class.getResourceAsStream(RESOURCES + table);
      loader = new XLoader(in);
      element = loader.load();
    } catch (Exception ex) {
      element = null;
    } finally {
      if (loader != null) {
        loader.close();
      }
    }
    return element;
  }

  /**
   * convert a float-string to real-float.
   * @param str
   * @return float value
   */
  public static float toFloat(String str) {
    // Example: "F:1065353216" gives 1.0f, because 1065353216 is the bit pattern of 1.0f. Any other
    // string is parsed as a decimal.
    return (str.startsWith("F:")) ? Float.intBitsToFloat(Integer.parseInt(str.substring(2))) : Float.valueOf(str);
  }

  /**
   * convert a double-string to real-double.
   * @param str
   * @return double value
   */
  public static double toDouble(String str) {
    // Example: "D:4607182418800017408" gives 1.0.
    return (str.startsWith("D:")) ? Double.longBitsToDouble(Long.parseLong(str.substring(2), 10)) : Double.valueOf(str);
  }

  /**
   * Trim the white spaces
   * @param str
   * @return trimmed string
   */
  private static String chop(String str) {

    int st = 0;

    if (str == null) {
      return str;
    }

    int length = str.length();

    if (length == 0) {
      return str;
    }

    int end = length - 1;

    // Trims both ends. Example: "  id " becomes "id", and an all-blank string becomes "".
    while (st < length && Character.isWhitespace(str.charAt(st))) {
      st++;
    }

    if (st == length) {
      return "";
    }

    while (end >= 0 && Character.isWhitespace(str.charAt(end))) {
      end--;
    }

    if (st != 0 || end != length - 1) {
      str = str.substring(st, end + 1);
    }

    return str;
  }
}
