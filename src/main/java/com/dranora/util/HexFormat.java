package com.dranora.util;

/**
 * Format hexadecimal numbers using a fixed number of digits. Leading
 * digits are filled with 0 and higher digits that do not fit are dropped.
 * <P>
 *
 * Example:<BR>
 *
 * <PRE>
 *    HexFormat formatter = new HexFormat(16);
 *    StringBuffer str = formatter.format(b);
 * </PRE>
 *
 */
public class HexFormat {

    /**
     * Used as a default format width when a byte (8 bit)
     * number is to be displayed.
     */
    public final static HexFormat HEX_2 = new HexFormat(2);

    /**
     * Used as a default format width when a short (16 bit)
     * number is to be displayed.
     */
    public final static HexFormat HEX_4 = new HexFormat(4);

    /**
     * Used as a default format width when an int (32 bit)
     * numbers are to be displayed.
     */
    public final static HexFormat HEX_8 = new HexFormat(8);

    /**
     * Used as a default format width when a long (64 bit)
     * number is to be displayed.
     */
    public final static HexFormat HEX_16 = new HexFormat(16);

    /**
     * Both constructors overwrite this default. In format(byte[]) the width counts bytes, not
     * digits.
     */
    private int mFieldWidth = 8;

    /**
     * Construct instance with the specified number of
     * hexadecimal digits.
     *
     * @param fieldWidth Field width. Numbers that need more
     * digits are truncated to the lowest fieldWidth digits.
     */
    public HexFormat(int fieldWidth) {
        mFieldWidth = fieldWidth;
    }

    /**
     * Construct instance with a default field width of
     * eight hexadecimal digits (i.e. enough to display
     * an int).
     */
    public HexFormat() {
        // Eight digits is the width of a full int, the same as HEX_8.
        this(8);
    }

    /**
     * Format the 32bit number as specified number of
     * hexadecimal digits. Negative numbers are sign extended.
     *
     * @param num Number to be formated.
     *
     * @return A stringbuffer containing the formated number.
     */
    public StringBuffer format(int num) {
        // OR with 0L widens with sign extension, so -1 becomes all ones. HEX_8 then gives
        // "FFFFFFFF" and HEX_16 gives sixteen F's.
        return format(0L | num);
    }

    /**
     * Format the 16bit number as specified number of
     * hexadecimal digits. Negative numbers are sign extended.
     *
     * @param num Number to be formated.
     *
     * @return A stringbuffer containing the formated number.
     */
    public StringBuffer format(short num) {
        // A negative short fills the upper bits with ones, so (short)-1 gives "FFFF" with HEX_4
        // but "FFFFFFFF" with HEX_8.
        return format(0L | num);
    }

    /**
     * Format the 8bit number as specified number of
     * hexadecimal digits. Negative numbers are sign extended.
     *
     * @param num Number to be formated.
     *
     * @return A stringbuffer containing the formated number.
     */
    public StringBuffer format(byte num) {
        // (byte)-1 gives "FF" with HEX_2 and "FFFF" with HEX_4 because of the sign extension.
        return format(0L | num);
    }

    /**
     * Format the set of 8bit numbers as two hexadecimal digits
     * each, separated by spaces. Only the first
     * <code>mFieldWidth</code> bytes are formatted.
     *
     * @param bytes Array of bytes to be formated.
     *
     * @return A stringbuffer containing the formated number.
     */
    public StringBuffer format(byte [] bytes) {
        int count = bytes.length;
        // At most mFieldWidth bytes are written, so HEX_2 on three bytes shows only the first two.
        // An empty array gives an empty buffer.
        if (count > mFieldWidth)
            count = mFieldWidth;

        StringBuffer out = new StringBuffer();
        for (int i =0; i < count; i++)
        {
            // The shift sign-extends negative bytes, but formatNibble keeps only the low four
            // bits. For example, (byte)0xAB shifted right by four is -6, which still maps to 'A'.
            out.append( formatNibble( bytes[i]>>4 ) );
            out.append( formatNibble( bytes[i] )  ) ;
            // Every byte, including the last, is followed by a space, so {0x1F, 0x20} gives "1F 20
            // ".
            out.append(' ');
        }
        return out;
    }

    /**
     * Format the 64bit number as specified number of
     * hexadecimal digits.
     *
     * @param num Number to be formated.
     *
     * @return A stringbuffer containing the formated number.
     */
    public StringBuffer format(long num) {
        // A negative width makes this allocation throw NegativeArraySizeException, and a width of
        // 0 yields an empty result.
        char[] buff = new char[mFieldWidth];    // result buffer
        int i = mFieldWidth - 1;    // initialize to the end
        // Digits are filled from the right, so higher digits that do not fit are dropped. For
        // example, HEX_4.format(0x12345L) gives "2345".
        while (i >= 0) {
        	buff[i] = formatNibble(num);
            // The unsigned shift brings in zeros, so a width above 16 pads a negative number with
            // leading '0's ahead of its sixteen digits.
            num >>>= 4;
        	i--;
        }
        StringBuffer rtn = new StringBuffer(mFieldWidth);
        rtn.append(buff);
        return rtn;
    }

    /**
     * Create the character that represents the lowest
     * nibble.
     *
     * @param nibble The lowest four bits of this value are converted.
     *
     * @return A character in the range 0-9 or A-F.
     */
    private char formatNibble(long nibble) {
        // Masking limits the switch value to 0-15, so every call lands on one of the sixteen digit
        // cases.
        switch ((int) (nibble & 0x0F)) {
            case 0:
                return ('0');
            case 1:
                return ('1');
            case 2:
                return ('2');
            case 3:
                return ('3');
            case 4:
                return ('4');
            case 5:
                return ('5');
            case 6:
                return ('6');
            case 7:
                return ('7');
            case 8:
                return ('8');
            case 9:
                return ('9');
            case 10:
                return ('A');
            case 11:
                return ('B');
            case 12:
                return ('C');
            case 13:
                return ('D');
            case 14:
                return ('E');
            case 15:
                return ('F');
            default:
                throw new IllegalStateException("HexFormat.formatNibble( " + nibble + ") illegal digit (" + (nibble & 0xFF) + ").");
        }
    }
}
