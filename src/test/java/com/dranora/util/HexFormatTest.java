/*
 * Checks HexFormat's fixed-width, upper-case hex output for numbers and byte arrays.
 */
package com.dranora.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HexFormatTest {

    @Test
    void fixedWidthsTruncateAndSignExtend() {
        // Values are sign-extended and then cut to the width: (byte) -1 in four digits gives FFFF,
        // and 0x12345 in four digits keeps only its low digits 2345.
        assertEquals("0A", HexFormat.HEX_2.format((byte) 10).toString());
        assertEquals("FFFF", HexFormat.HEX_4.format((byte) -1).toString());
        assertEquals("FFFFFFFF", HexFormat.HEX_8.format((short) -1).toString());
        assertEquals("2345", HexFormat.HEX_4.format(0x12345).toString());
        assertEquals("FFFFFFFFFFFFFFFF", HexFormat.HEX_16.format(-1).toString());
        assertEquals("0123456789ABCDEF", HexFormat.HEX_16.format(0x0123456789ABCDEFL).toString());
        // A width beyond 16 digits pads the 64-bit value with zeros on the left.
        assertEquals("0000FFFFFFFFFFFFFFFF", new HexFormat(20).format(-1L).toString());
    }

    @Test
    void byteArraysShowAtMostTheWidthInBytes() {
        byte[] bytes = {0x1F, (byte) 0xAB, 0x20};
        // For arrays the width caps the number of bytes shown: HEX_2 shows two of the three bytes,
        // each followed by a space, and an empty array gives an empty string.
        assertEquals("1F AB ", HexFormat.HEX_2.format(bytes).toString());
        assertEquals("1F AB 20 ", new HexFormat().format(bytes).toString());
        assertEquals("", HexFormat.HEX_2.format(new byte[0]).toString());
    }
}
