package com.dranora.gui.fields;

import com.dranora.env.i18n.LocaleChangeListener;
import com.dranora.env.i18n.LocaleFactory;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * This utility class provides default number formatting and parsing. There are strict
 * rules for parsing Doubles and Floats. Methods that do not include a parameter are
 * assumed to use the strict rules.
 */
public final class NumberParser {

    /**
     * Fixed English formatters, independent of the application locale, so UK parse and format
     * results never change when the language changes.
     */
    private final static NumberFormat INT_FORMATTER_UK = NumberFormat.getIntegerInstance(Locale.ENGLISH);

    private final static NumberFormat DOUBLE_FORMATTER_UK = NumberFormat.getNumberInstance(Locale.ENGLISH);

    /**
     * These locale formatters are reassigned as whole new instances by
     * FormatterLocaleManager.newLocale on every locale change, never mutated in place.
     */
    private static NumberFormat INT_FORMATTER;

    private static NumberFormat INT_00_FORMATTER;

    private static NumberFormat DOUBLE_FORMATTER;

    private static NumberFormat DOUBLE_0_FORMATTER;

    private static NumberFormat DOUBLE_1_FORMATTER;

    private static NumberFormat DOUBLE_2_FORMATTER;

    private static NumberFormat DOUBLE_3_FORMATTER;

    private static NumberFormat DOUBLE_0_1_FORMATTER;

    private static NumberFormat DOUBLE_1_4_FORMATTER;

    private static NumberFormat DOUBLE_0_4_FORMATTER;

    /**
     * Kept only so the listener instance stays referenced after it registers itself.
     */
    private static FormatterLocaleManager localeHandler;

    static {
        // With grouping off, an English parse of "1,234" stops at the comma, so the strict methods
        // reject it rather than reading 1234.
        DOUBLE_FORMATTER_UK.setGroupingUsed(false);
        INT_FORMATTER_UK.setGroupingUsed(false);
        // Creating the manager runs newLocale at once, so the locale formatters are populated
        // before any static method can be called. Static initializers run in textual order, so
        // mParsePos below is still null at this point and newLocale must not use it.
        localeHandler = new FormatterLocaleManager();
    }

    /**
     * One ParsePosition shared by every parse method. That is why each parse method is
     * synchronized on the class and resets both the index and the error index before parsing.
     */
    private static ParsePosition mParsePos = new ParsePosition(0);

    private NumberParser() {
    }

    /**
     * Parse the specified number using strictly <em>English</em> formatting
     * rules. If the incoming string can not be fully parsed as an integer
     * a <code>ParseException</code> is thrown.
     *
     * @param src
     * The string representation of the number
     * 
     * @return the integer value of the string.
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized int parseIntegerUK(String src) throws ParseException {
        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        Number num = INT_FORMATTER_UK.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        // An empty or non-numeric start leaves the index at 0 and the result null, so the null
        // test is what rejects "". A parse index short of the length means trailing characters,
        // e.g. "12a" stops at 2 of 3 and the exception carries offset 2. The integer formatter
        // stops at a decimal point, so "12.5" is rejected too.
        if (lastCharRead < src.length() || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }

        // intValue narrows the parsed Number, so text beyond the int range does not raise an
        // exception here.
        return num.intValue();
    }

    /**
     * Parse the specified number using the default formatting for the
     * current locale. If the incoming string can not be fully parsed as
     * an integer a <code>ParseException</code> is thrown.
     * 
     * @param src
     * The string representation of the number
     * 
     * @return the integer value of the string.
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized int parseInteger(String src) throws ParseException {
        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        Number num = INT_FORMATTER.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        if (lastCharRead < src.length() || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }

        return num.intValue();
    }

    /**
     * Parse the specified number using strictly <em>English</em> formatting. If
     * the incoming string can not be fully parsed as a <code>double</code> a
     * <code>ParseException</code> is thrown.
	 * @param src
	 * The string representation of the number
     * @return the double value of the string.
	 * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized double parseDoubleUK(String src) throws ParseException {
        return parseDoubleUK(src, true);
    }

    /**
     * Parse the specified number using strictly <em>English</em> formatting. If
     * the <code>strict</code> flag is set to <code>true</code> and the entire
     * string is not parsed then a <code>ParseException</code> is thrown. If the
     * string is only partially parsable then the value associated with the
     * parsed substring is returned. This method allows for processing numbers
     * that are followed by non-numeric characters.
     *
     * @param src
     * The string representation of the number
     * 
     * @param strict
     * <code>true</code> if all numeric characters must be parsed.
     * 
     * @return the double value of the string.
     * 
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized double parseDoubleUK(String src, boolean strict) throws ParseException {
        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        Number num = DOUBLE_FORMATTER_UK.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        // When strict is false only trailing text is tolerated, e.g. "12.5mm" gives 12.5. A string
        // that does not start with a number still yields null and throws.
        if ((strict && lastCharRead < src.length()) || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }
        return num.doubleValue();
    }

    /**
     * Parse the specified number using the default formatting for the current locale. If
     * the incoming string can not be fully parsed as a <code>double</code> a
     * <code>ParseException</code> is thrown.
	 *
     * @param src
     * The string representation of the number
     * 
     * @return the double value of the string.
     *
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized double parseDouble(String src) throws ParseException {
        return parseDouble(src, true);
    }

    /**
     * Parse the specified number using the default formatting for the current locale. If
     * the <code>strict</code> flag is set to <code>true</code> and the entire
     * string is not parsed then a <code>ParseException</code> is thrown. If the
     * string is only partially parsable then the value associated with the
     * parsed substring is returned. This method allows for processing numbers
     * that are followed by non-numeric characters.
     *
     * @param src
     * The string representation of the number
     * 
     * @param strict
     * <code>true</code> if all numeric characters must be parsed.
     * 
     * @return the double value of the string.
     * 
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized double parseDouble(String src, boolean strict) throws ParseException {

        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        // The decimal separator comes from the current locale, so "12,5" reads as 12.5 under a
        // comma-decimal locale but stops at the comma under English.
        Number num = DOUBLE_FORMATTER.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        if ((strict && lastCharRead < src.length()) || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }
        return num.doubleValue();
    }

    /**
     * Get a <code>NumberFormat</code> instance using the current language
     * <em>locale</em>.
     *
     * @return A NumberFormat instance.
     */
    public final static NumberFormat getNumberFormatter() {
        // Returns a fresh instance that the caller owns, so it needs no lock. Unlike the internal
        // formatters, grouping is left at the locale default.
        return NumberFormat.getNumberInstance(LocaleFactory.getLanguageInstance().getLocale());
    }

    /**
     * Get an integer <code>NumberFormat</code> instance using the current
     * language <em>locale</em>.
     *
     * @return A NumberFormat instance.
     */
    public final static NumberFormat getIntegerFormatter() {
        // Fresh caller-owned instance with locale-default grouping, as above.
        return NumberFormat.getIntegerInstance(LocaleFactory.getLanguageInstance().getLocale());
    }

    /**
     * Get a <code>NumberFormat</code> instance using the UK English
     * <em>locale</em>.
     *
     * @return A NumberFormat instance.
     */
    public final static NumberFormat getUKNumberFormatter() {
        // Fresh caller-owned instance; grouping is not disabled here, unlike DOUBLE_FORMATTER_UK.
        return NumberFormat.getNumberInstance(LocaleFactory.getUKEnglishInstance().getLocale());
    }

    /**
     * Parse the specified number using strictly <em>English</em> formatting. If
     * the incoming string can not be fully parsed as a <code>float</code> a
     * <code>ParseException</code> is thrown.
	 * @param src
	 * The string representation of the number
     * @return the float value of the string.
	 * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized float parseFloatUK(String src) throws ParseException {
        return parseFloatUK(src, true);
    }

    /**
     * Parse the specified number using strictly <em>English</em> formatting. If
     * the <code>strict</code> flag is set to <code>true</code> and the entire
     * string is not parsed then a <code>ParseException</code> is thrown. If the
     * string is only partially parsable then the value associated with the
     * parsed substring is returned. This method allows for processing numbers
     * that are followed by non-numeric characters.
     *
     * @param src
     * The string representation of the number
     * 
     * @param strict
     * <code>true</code> if all numeric characters must be parsed.
     * 
     * @return the float value of the string.
     * 
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized float parseFloatUK(String src, boolean strict) throws ParseException {
        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        // Parsed with the double formatter, then narrowed, so precision beyond float is lost, e.g.
        // "0.1" returns the float nearest 0.1.
        Number num = DOUBLE_FORMATTER_UK.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        if ((strict && lastCharRead < src.length()) || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }
        return num.floatValue();
    }

    /**
     * Parse the specified number using the default formatting for the current locale. If
     * the incoming string can not be fully parsed as a <code>float</code> a
     * <code>ParseException</code> is thrown.
	 *
     * @param src
     * The string representation of the number
     * 
     * @return the float value of the string.
     *
     * @exception ParseException
     * Thrown if the String can not be parsed.
     */
    public final static synchronized float parseFloat(String src) throws ParseException {
        // There is no non-strict locale variant for floats; trailing characters always throw here.
        mParsePos.setIndex(0);
        mParsePos.setErrorIndex(-1);
        Number num = DOUBLE_FORMATTER.parse(src, mParsePos);
        int lastCharRead = mParsePos.getIndex();
        if (lastCharRead < src.length() || num == null) {
            throw new ParseException("Illegal character(s) detected in " + src, lastCharRead);
        }
        return num.floatValue();
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12,34) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value.
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString(final double value) {
        // NaN bypasses the formatter so the result is always "NaN", whatever symbol the locale
        // would use. Infinities still go through the formatter.
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // A default number instance keeps at most three fraction digits, so 12.3456 becomes
        // "12.346" in English.
        return DOUBLE_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has a
     * maximum of 0 decimal digits used (<code>DOUBLE_0_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString0(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Rounds to a whole number using the formatter's default half-even rule, so 12.5 gives
        // "12" and 13.5 gives "14".
        return DOUBLE_0_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12.3) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has a
     * maximum of 1 decimal digits used (<code>DOUBLE_0_1_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString0_1(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Trailing zeros are dropped, so 12.0 gives "12" and 12.34 gives "12.3".
        return DOUBLE_0_1_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34567) to a new format
     * (i.e. 12.3457) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has a
     * maximum of 4 decimal digits used (<code>DOUBLE_0_4_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString0_4(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Up to four fraction digits with zeros dropped, so 2.5 gives "2.5".
        return DOUBLE_0_4_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12) to a new format
     * (i.e. 12.0) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has a minimum of 1 and a
     * maximum of 4 decimal digits used (<code>DOUBLE_1_4_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString1_4(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // At least one fraction digit is always shown, so 12 gives "12.0" and 1.23456 gives
        // "1.2346".
        return DOUBLE_1_4_FORMATTER.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.334) to a new format
     * (i.e. 12.3) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has
     * exactly 1 decimal digit used (<code>DOUBLE_1_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString1(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Always exactly one fraction digit, so 12 gives "12.0".
        return DOUBLE_1_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.3345) to a new format
     * (i.e. 12.33) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has
     * exactly 2 decimal digits used (<code>DOUBLE_2_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString2(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Always exactly two fraction digits, so 12 gives "12.00".
        return DOUBLE_2_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.3333496) to a new format
     * (i.e. 12.333) for the current locale. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value. The formatter has
     * exactly 3 decimal digits used (<code>DOUBLE_3_FORMATTER</code>).
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using the current locale formatter.
     */
    public final synchronized static String asString3(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Always exactly three fraction digits, so 12 gives "12.000".
        return DOUBLE_3_FORMATTER.format(value);

    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12,34) for the current locale. Insure that a <code>float</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value.
     *
     * @param value
     * The float to be stringified.
     *
     * @return A string representation of the float using the current locale formatter.
     */
    public final synchronized static String asString(final float value) {
        if (Float.isNaN(value)) {
            return String.valueOf(value);
        }
        // The float is widened to double before formatting, with the same three-digit fraction
        // limit.
        return DOUBLE_FORMATTER.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 7) to a new format
     * (i.e. 07) for the current locale. The formatter has a
     * minimum of 2 integer digits used (<code>INT_00_FORMATTER</code>).
     *
     * @param value
     * The integer to be stringified.
     *
     * @return A string representation of the integer using the current locale formatter.
     */
    public final synchronized static String asString00(final int value) {
        // Pads to at least two digits only, so 7 gives "07", 123 stays "123" and -7 gives "-07".
        return INT_00_FORMATTER.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12) to a new format
     * (i.e. 12) for the current locale.
     *
     * @param value
     * The integer to be stringified.
     *
     * @return A string representation of the integer using the current locale formatter.
     */
    public final synchronized static String asString(final int value) {
        return INT_FORMATTER.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12.34) using <em>English</em> formatter. Insure that a <code>double</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value.
     *
     * @param value
     * The double to be stringified.
     *
     * @return A string representation of the double using <em>English</em> formatter.
     */
    public final synchronized static String asStringUK(final double value) {
        if (Double.isNaN(value)) {
            return String.valueOf(value);
        }
        // Grouping is off, so 12345.6 gives "12345.6" rather than "12,345.6".
        return DOUBLE_FORMATTER_UK.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12.34) to a new format
     * (i.e. 12.34) using <em>English</em> formatter. Insure that a <code>float</code>
     * value that is not a number (i.e. <code>NaN</code>) returns the
     * unformatted value.
     *
     * @param value
     * The float to be stringified.
     *
     * @return A string representation of the float using <em>English</em> formatter.
     */
    public final synchronized static String asStringUK(final float value) {
        if (Float.isNaN(value)) {
            return String.valueOf(value);
        }
        return DOUBLE_FORMATTER_UK.format(value);
    }

    /**
     * Convert the set of arbitrary characters (i.e. 12) to a new format
     * (i.e. 12) using <em>English</em> formatter.
     *
     * @param value
     * The integer to be stringified.
     *
     * @return A string representation of the integer using <em>English</em> formatter.
     */
    public final synchronized static String asStringUK(final int value) {
        return INT_FORMATTER_UK.format(value);
    }

    /**
     * Keeps the locale formatters in step with the application language.
     */
    private static class FormatterLocaleManager implements LocaleChangeListener {

        /**
         * Install this instance as a <code>LocaleChangeListener</code>.
         */
        public FormatterLocaleManager(){
            LocaleFactory defaultLocale = LocaleFactory.getLanguageInstance();
            // Apply the current locale before registering, so the formatters are set even if no
            // change notification ever arrives.
            newLocale(defaultLocale.getLocale());
            LocaleFactory.addLocaleChangeListener(this);
        }

        /**
         * Notification that the language or locale has changed.
         *
         * @param locale The new Locale.
         */
        public final void newLocale(Locale locale) {
            // Under the class lock that every parse and format method holds, so none of them sees
            // a formatter before it is fully set up.
            synchronized (NumberParser.class) {
                // Every locale formatter disables grouping so its output can be read back by the
                // strict parse methods without stopping at a group separator.
                INT_FORMATTER = NumberFormat.getIntegerInstance(locale);
                INT_FORMATTER.setGroupingUsed(false);

                INT_00_FORMATTER = NumberFormat.getIntegerInstance(locale);
                INT_00_FORMATTER.setGroupingUsed(false);
                INT_00_FORMATTER.setMinimumIntegerDigits(2);
            
                DOUBLE_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)

                DOUBLE_0_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_0_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                // Setting minimum and maximum to the same value fixes the digit count, padding with
                // zeros or rounding as needed.
                DOUBLE_0_FORMATTER.setMinimumFractionDigits(0);
                DOUBLE_0_FORMATTER.setMaximumFractionDigits(0);

                DOUBLE_1_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_1_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_1_FORMATTER.setMinimumFractionDigits(1);
                DOUBLE_1_FORMATTER.setMaximumFractionDigits(1);

                DOUBLE_2_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_2_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_2_FORMATTER.setMinimumFractionDigits(2);
                DOUBLE_2_FORMATTER.setMaximumFractionDigits(2);

                DOUBLE_3_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_3_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_3_FORMATTER.setMinimumFractionDigits(3);
                DOUBLE_3_FORMATTER.setMaximumFractionDigits(3);

                DOUBLE_0_1_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_0_1_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_0_1_FORMATTER.setMinimumFractionDigits(0);
                DOUBLE_0_1_FORMATTER.setMaximumFractionDigits(1);

                DOUBLE_1_4_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_1_4_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_1_4_FORMATTER.setMinimumFractionDigits(1);
                DOUBLE_1_4_FORMATTER.setMaximumFractionDigits(4);

                DOUBLE_0_4_FORMATTER = NumberFormat.getNumberInstance(locale);
                DOUBLE_0_4_FORMATTER.setGroupingUsed(false);        // turn off grouping (i.e. 12,345)
                DOUBLE_0_4_FORMATTER.setMinimumFractionDigits(0);
                DOUBLE_0_4_FORMATTER.setMaximumFractionDigits(4);
            }
        }
    }
}
