/*
 * Tests Crypt's string encryption with one or two byte keys, and the FormattedWriter and
 * FormattedReader pair that writes lines encrypted and reads them back. Each check uses a fresh
 * Crypt, so decryption depends only on the keys passed in.
 */
package com.pellarix.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class CryptTest
{
    private static final byte[] KEY = "first key".getBytes();
    private static final byte[] KEY2 = "second key".getBytes();

    @Test
    void newCryptWithTheSameKeysDecrypts()
    {
        String secret = new Crypt(KEY).encryptString("Plain text 123");
        // Output is upper-case hex with two digits per byte: 14 characters of plain text give 28
        // digits here.
        assertTrue(secret.matches("[0-9A-F]{28}"), secret);
        assertEquals("Plain text 123", new Crypt(KEY).decryptString(secret));
        // Decryption also accepts lower-case digits and spaces between byte pairs.
        assertEquals("Plain text 123", new Crypt(KEY).decryptString(secret.toLowerCase()));
        assertEquals("Plain text 123", new Crypt(KEY).decryptString(secret.replaceAll("(..)", "$1 ")));

        // Adding a second key changes the cipher text, and decrypting needs the same two keys.
        String secret2 = new Crypt(KEY, KEY2).encryptString("Plain text 123");
        assertNotEquals(secret, secret2);
        assertEquals("Plain text 123", new Crypt(KEY, KEY2).decryptString(secret2));
        // Encrypting null gives null rather than throwing.
        assertNull(new Crypt(KEY).encryptString(null));
    }

    @Test
    void wrongKeyDoesNotDecrypt()
    {
        String secret = new Crypt(KEY, KEY2).encryptString("Plain text");
        // Key order matters: swapping the keys or dropping the second does not recover the text.
        assertNotEquals("Plain text", new Crypt(KEY2, KEY).decryptString(secret));
        assertNotEquals("Plain text", new Crypt(KEY).decryptString(secret));
    }

    @Test
    void formattedWriterLinesReadBackPlain() throws Exception
    {
        StringWriter file = new StringWriter();
        FormattedWriter writer = new FormattedWriter(file, KEY, KEY2);
        writer.writeLine("line one");
        writer.writeLine("line two");
        writer.close();
        // The written text holds no plain line, yet a reader with the same keys returns the lines
        // in order and then null at the end.
        assertFalse(file.toString().contains("line"));

        FormattedReader reader = new FormattedReader(new StringReader(file.toString()), KEY, KEY2);
        assertEquals("line one", reader.readLine());
        assertEquals("line two", reader.readLine());
        assertNull(reader.readLine());
    }
}
