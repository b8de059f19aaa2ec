package melnomex.core.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * XRecorder: the header's encoding, the bytes written, and the DOCTYPE.
 */
class XRecorderTest {

    private static XElement root(String text) {
        XElement root = new XElement("root");
        root.addContent(text);
        return root;
    }

    @Test
    void byteStreamIsWrittenInTheGivenEncoding() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are written in the named encoding and read back through the declaration in the
        // header.
        new XRecorder(out, "EUCJIS").save(root("\u6728"));
        XElement read = new XLoader(new ByteArrayInputStream(out.toByteArray())).load();
        assertEquals("\u6728", read.getContents());
    }

    @Test
    void headerNamesTheWritersEncoding() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XRecorder(new OutputStreamWriter(out, "ISO-8859-1")).save(root("caf\u00e9"));
        // The header names the writer's encoding, with a space before "?>".
        assertTrue(out.toString("ISO-8859-1").startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"));
    }

    @Test
    void docTypeParses() throws Exception {
        StringWriter out = new StringWriter();
        XRecorder recorder = new XRecorder(out, "UTF8");
        recorder.setDocType("root");
        recorder.save(root("a"));
        InputSource source = new InputSource(new StringReader(out.toString()));
        // The JDK's DOM parser reads the output, so the DOCTYPE line must be well-formed.
        assertEquals("root", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source)
                .getDocumentElement().getTagName());
    }
}
