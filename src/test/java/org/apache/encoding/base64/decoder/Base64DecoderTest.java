/*
 * Checks that Base64Decoder.decode turns full and '='-padded groups into bytes, and skips bytes
 * outside the alphabet such as whitespace, '-' and 'é' (one byte under ISO-8859-1).
 */
package org.apache.encoding.base64.decoder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class Base64DecoderTest
{
    private static byte[] decode(String text)
    {
        return Base64Decoder.decode(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void decodesFullAndPaddedGroups()
    {
        assertArrayEquals("Man".getBytes(), decode("TWFu"));
        assertArrayEquals("Ma".getBytes(), decode("TWE="));
        assertArrayEquals("M".getBytes(), decode("TQ=="));
        // '+/8' is 62, 63, 60, or bits 111110 111111 111100, which give 0xfb, 0xff and two spare
        // bits.
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff}, decode("+/8="));
    }

    @Test
    public void skipsBytesOutsideTheAlphabet()
    {
        assertArrayEquals("Man".getBytes(), decode("T W\r\nF-u\u00e9"));
        assertArrayEquals(new byte[0], decode("*\n"));
    }
}
