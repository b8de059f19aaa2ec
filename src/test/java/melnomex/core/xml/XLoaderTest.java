package melnomex.core.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * XLoader: documents read from a stream (first line, declared encoding) and from a reader
 * (comments, references, CDATA).
 */
class XLoaderTest {

    private static XElement read(String xml) throws Exception {
        return new XLoader(new StringReader(xml)).load();
    }

    private static XElement read(String xml, String charset) throws Exception {
        return new XLoader(new ByteArrayInputStream(xml.getBytes(charset))).load();
    }

    @Test
    void streamWithoutDeclarationKeepsItsFirstLine() throws Exception {
        // No declaration, so the first line is the root element itself and must not be skipped as
        // a header.
        XElement root = read("<root><a/></root>", "UTF-8");
        assertEquals("root", root.getTagName());
        assertEquals(1, root.getChildrenCount());
    }

    @Test
    void isoLatin1DocumentLoads() throws Exception {
        // The declared encoding matches the bytes, so the single byte for é must decode back to é.
        XElement root = read("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<root>caf\u00e9</root>", "ISO-8859-1");
        assertEquals("caf\u00e9", root.getContents());
    }

    @Test
    void lowerCaseUtf8DocumentLoads() throws Exception {
        // The encoding name in lower case must be accepted too.
        XElement root = read("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\u6728</root>", "UTF-8");
        assertEquals("\u6728", root.getContents());
    }

    @Test
    void textAfterCommentIsKept() throws Exception {
        assertEquals("text", read("<root><!-- note -->text</root>").getContents());
    }

    @Test
    void escapedAmpersandIsDecodedOnce() throws Exception {
        // &amp; becomes &, and the "lt;" after it stays literal text.
        assertEquals("&lt;", read("<root>&amp;lt;</root>").getContents());
    }

    @Test
    void cdataEndingWithBracketCloses() throws Exception {
        // In "]]]>" the first bracket is content; the element after the section must still be
        // read.
        XElement root = read("<root><![CDATA[a]]]><b/></root>");
        assertEquals("a]", root.getCDataAt(0));
        assertEquals(1, root.getChildrenCount());
    }
}
