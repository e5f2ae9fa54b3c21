/*
 * Checks DigestBuilder, an incremental MD4 digest, against the RFC 1320 test suite, and checks
 * that splitting input into pieces leaves the hash unchanged. The md4 helper feeds each piece to
 * update as US-ASCII bytes and hex-encodes the digest.
 */
package com.fenbetia;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestBuilderTest {
    private static String md4(String... parts) {
        DigestBuilder builder = new DigestBuilder();
        for (String part : parts)
            builder.update(part.getBytes(StandardCharsets.US_ASCII));
        StringBuilder hex = new StringBuilder();
        for (byte b : builder.digest())
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    @Test
    public void digestsTheTestSuiteOfRfc1320() {
        assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", md4(""));
        assertEquals("bde52cb31de33e46245e05fbdbd6fb24", md4("a"));
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", md4("abc"));
        assertEquals("d9130a8164549fe818874806e1c7014b", md4("message digest"));
        assertEquals("d79e1c308aa5bbcdeea8ed63df412da9", md4("abcdefghijklmnopqrstuvwxyz"));
        assertEquals("043f8582f241db351ce627e153e7f0e4",
                md4("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536",
                md4("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }

    @Test
    public void longInputHashesAsWhenFedInPiecesShorterThanABlock() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 40; i++)
            s.append("block ").append(i).append(';');
        String text = s.toString();
        // The text is 350 characters: ten 8-character entries for 0 to 9 and thirty 9-character
        // ones. Ceiling division (350 + 9) / 10 therefore gives 35 pieces of 10 characters each,
        // every one shorter than MD4's 64-byte block.
        String[] pieces = new String[(text.length() + 9) / 10];
        for (int i = 0; i < pieces.length; i++)
            pieces[i] = text.substring(i * 10, Math.min(text.length(), i * 10 + 10));
        // one update of several blocks hashes them from their own offsets
        assertEquals(md4(pieces), md4(text));
    }
}
