package melnomex.core.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Base64Decoder: one decoder used for several strings.
 */
class Base64DecoderTest {

    @Test
    void secondStringDecodesAlone() {
        Base64Decoder decoder = new Base64Decoder();
        decoder.decodeBuffer("YWJj");
        // Decoding "YWJj" first must leave nothing behind; "ZGVm" alone gives "def".
        assertArrayEquals("def".getBytes(), decoder.decodeBuffer("ZGVm"));
    }
}
