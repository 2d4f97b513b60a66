/*
 * Turns strings into hex text, and back, by XOR-ing their bytes with pseudo-random streams from
 * two SHA1PRNG generators seeded with the constructor keys. Both encryptString and decryptString
 * funnel into cryptBytes, which draws fresh stream bytes on each call. The generators are
 * therefore state shared by every call. Text only comes back if an instance built with the same
 * keys decrypts it after drawing the same byte counts in the same order.
 */
package com.pellarix.common.util;

import com.dranora.util.DebugUtils;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

/**
 * This class is responsible for simple encryption/decryption.
 * It can be used to swap between plain and encrypted text in
 * files.
 */
public class Crypt
{
    /**
     * The first generator feeds encode, and the second feeds decode, which runs only in three-pass
     * mode.
     */
    private SecureRandom mRandomGenerator;
    private SecureRandom mRandomGenerator2;

    /**
     * Set when the SHA1PRNG algorithm is unavailable, so callers can tell the generators were not
     * created; a missing provider only prints a message.
     */
    public boolean mNoSuchAlgorithmException = false;

    private boolean mUseTripleDES = true;

    /**
     * Runs once at class load and points the SUN provider's SecureRandom.SHA1PRNG entry at the
     * named class before any instance requests that algorithm.
     */
    static
    {
        Provider provider = Security.getProvider("SUN");

        // Replace the SecureRandom
        provider.put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }

    /**
     * Seeds both generators with one key, then switches to a single pass, so only the first
     * generator's stream is applied.
     */
    public Crypt(byte[] aKey)
    {
        this(aKey, aKey);
        mUseTripleDES = false;
    }

    /** Constructor */
    public Crypt(byte[] aKey1, byte[] aKey2)
    {
        try
        {
            mRandomGenerator = SecureRandom.getInstance("SHA1PRNG", "SUN");
            mRandomGenerator2 = SecureRandom.getInstance("SHA1PRNG", "SUN");

            // Each generator is seeded before any bytes are drawn, so a second instance with the
            // same keys can reproduce the same streams.
            mRandomGenerator.setSeed(aKey1);
            mRandomGenerator2.setSeed(aKey2);
        }
        catch (NoSuchProviderException e)
        {
            DebugUtils.println(e.toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            DebugUtils.println(e.toString());
            mNoSuchAlgorithmException = true;
        }
    }

    /** Encrypt with the pseudo-random streams seeded by the keys in the constructor, returning hex text */
    public String encryptString(String aSrcString)
    {
        if (aSrcString == null)
        {
            return null;
        }

        // Convert the string into a byte array
        byte[] dataBytes = aSrcString.getBytes();
        // The bytes use the default charset, and decryptString rebuilds text with that same
        // default charset.
        cryptBytes(dataBytes);

        char[] hex = new char[dataBytes.length * 2];
        for (int i = 0; i < (dataBytes.length * 2); i++)
        {
            // Even positions take the high nibble and odd positions the low one. The shift
            // sign-extends negative bytes, but the mask keeps four bits, so byte 0xA7 gives 'A'
            // then '7'.
            int val = ((i % 2) == 0) ? (dataBytes[i / 2] >> 4) : dataBytes[i / 2];

            switch (val & 0xF)
            {
                case 0: hex[i] = '0'; break;
                case 1: hex[i] = '1'; break;
                case 2: hex[i] = '2'; break;
                case 3: hex[i] = '3'; break;
                case 4: hex[i] = '4'; break;
                case 5: hex[i] = '5'; break;
                case 6: hex[i] = '6'; break;
                case 7: hex[i] = '7'; break;
                case 8: hex[i] = '8'; break;
                case 9: hex[i] = '9'; break;
                case 10: hex[i] = 'A'; break;
                case 11: hex[i] = 'B'; break;
                case 12: hex[i] = 'C'; break;
                case 13: hex[i] = 'D'; break;
                case 14: hex[i] = 'E'; break;
                case 15: hex[i] = 'F'; break;
                default: throw new IllegalStateException();
            }
        }

        return new String(hex);
    }

    /** Decrypt hex text with the pseudo-random streams seeded by the keys in the constructor; non-hex characters are skipped */
    public String decryptString(String aSrcString)
    {
        if (aSrcString == null)
        {
            return null;
        }

        int stringLength = aSrcString.length();

        // Upper bound of one byte per two characters; the array is trimmed once the count of real
        // hex digits is known.
        byte[] cryptBytes = new byte[(stringLength + 1) / 2];
        int hexFoundCount = 0;

        for (int i = 0; i < stringLength; i++)
        {
            int nextVal;

            switch (aSrcString.charAt(i))
            {
                case '0': nextVal = 0; break;
                case '1': nextVal = 1; break;
                case '2': nextVal = 2; break;
                case '3': nextVal = 3; break;
                case '4': nextVal = 4; break;
                case '5': nextVal = 5; break;
                case '6': nextVal = 6; break;
                case '7': nextVal = 7; break;
                case '8': nextVal = 8; break;
                case '9': nextVal = 9; break;
                case 'A':
                case 'a': nextVal = 10; break;
                case 'B':
                case 'b': nextVal = 11; break;
                case 'C':
                case 'c': nextVal = 12; break;
                case 'D':
                case 'd': nextVal = 13; break;
                case 'E':
                case 'e': nextVal = 14; break;
                case 'F':
                case 'f': nextVal = 15; break;
                default: nextVal = -1; break;
            }

            if (nextVal >= 0)
            {
                // An even count starts a new byte with the digit as its high nibble: 'A' stores
                // (byte)160, which is -96, and a following '7' adds 7 to make -89, the byte 0xA7.
                if ((hexFoundCount % 2) == 0)
                {
                    cryptBytes[hexFoundCount / 2] = (byte)(nextVal * 16);
                }
                else
                {
                    cryptBytes[hexFoundCount / 2] += nextVal;
                }

                hexFoundCount++;
            }
        }

        // Keeps one byte per pair of digits found. An odd count leaves the last byte with only its
        // high nibble set, so "A" decodes as 0xA0.
        cryptBytes = Arrays.copyOf(cryptBytes, (hexFoundCount + 1) / 2);
        cryptBytes(cryptBytes);

        return new String(cryptBytes);
    }

    /** Crypt the byte buffer in place */
    public void cryptBytes(byte[] aBytes)
    {
        if (aBytes != null)
        {
            if (mUseTripleDES)
            {
                // Applies three XOR passes: the first generator, then the second, then the first
                // again. Running the same passes over the output with identically seeded
                // generators restores the input.
                encode(decode(encode(aBytes)));
            }
            else
            {
                encode(aBytes);
            }
        }
    }

    /** XOR the array in place with bytes from the first random generator */
    private byte[] encode(byte[] aArrayToCipher)
    {
        // Draws one stream byte per input byte, which advances the generator for every later call.
        byte[] cryptBytes = new byte[aArrayToCipher.length];

        mRandomGenerator.nextBytes(cryptBytes);

        for (int i = 0; i < aArrayToCipher.length; i++)
        {
            aArrayToCipher[i] ^= cryptBytes[i];
        }

        return aArrayToCipher;
    }

    /** XOR the array in place with bytes from the second random generator */
    private byte[] decode(byte[] aArrayToCipher)
    {
        byte[] cryptBytes = new byte[aArrayToCipher.length];

        mRandomGenerator2.nextBytes(cryptBytes);

        for (int i = 0; i < aArrayToCipher.length; i++)
        {
            aArrayToCipher[i] ^= cryptBytes[i];
        }

        return aArrayToCipher;
    }

}
