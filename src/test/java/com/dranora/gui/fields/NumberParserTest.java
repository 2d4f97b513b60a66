/*
 * Tests NumberParser's two families of calls: plain methods that follow the language locale held
 * by LocaleFactory, and UK methods fixed to the British format. Each test starts with the language
 * set to UK English. Afterwards it restores both the previous language and the JVM default,
 * because setting the language also changes the default locale.
 */
package com.dranora.gui.fields;

import static org.junit.jupiter.api.Assertions.*;

import com.dranora.env.i18n.LocaleFactory;

import java.text.ParseException;
import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NumberParserTest {

    private final Locale mLanguage = LocaleFactory.getLanguageInstance().getLocale();
    private final Locale mDefault = Locale.getDefault();

    @BeforeEach
    void useEnglish() {
        LocaleFactory.setLanguageLocale(Locale.UK);
    }

    @AfterEach
    void restoreLanguage() {
        LocaleFactory.setLanguageLocale(mLanguage);
        Locale.setDefault(mDefault);
    }

    @Test
    void strictParsingRefusesWhatNonStrictTolerates() throws Exception {
        // The one-argument form is strict and needs the whole string to be a number; passing false
        // accepts a leading number and ignores the rest.
        assertEquals(12.5, NumberParser.parseDoubleUK("12.5"));
        assertEquals(12.5, NumberParser.parseDoubleUK("12.5mm", false));
        ParseException e = assertThrows(ParseException.class, () -> NumberParser.parseDoubleUK("12.5mm"));
        // The error offset is the first character not consumed: "12.5" fills positions 0 to 3, so
        // 'm' is at 4.
        assertEquals(4, e.getErrorOffset());
        // Even non-strict parsing fails when the text does not start with a number.
        assertThrows(ParseException.class, () -> NumberParser.parseDoubleUK("mm", false));
        // Strict UK parsing throws for input with a grouping comma, so such text must not be
        // passed to it.
        assertThrows(ParseException.class, () -> NumberParser.parseDoubleUK("1,234"));
        assertEquals(12.5, NumberParser.parseDouble("12.5cm", false));
        assertThrows(ParseException.class, () -> NumberParser.parseDouble("12.5cm"));
        assertEquals(0.25f, NumberParser.parseFloatUK("0.25"));
        assertEquals(0.25f, NumberParser.parseFloatUK("0.25x", false));
        assertThrows(ParseException.class, () -> NumberParser.parseFloat("0.25x"));
    }

    @Test
    void integersMustBeWhole() throws Exception {
        // Integer parsing throws on a fractional part or an empty string rather than truncating or
        // returning zero.
        assertEquals(-12, NumberParser.parseIntegerUK("-12"));
        assertEquals(12, NumberParser.parseInteger("12"));
        assertThrows(ParseException.class, () -> NumberParser.parseIntegerUK("12.5"));
        assertThrows(ParseException.class, () -> NumberParser.parseIntegerUK(""));
        ParseException e = assertThrows(ParseException.class, () -> NumberParser.parseInteger("12a"));
        // The digits "12" fill positions 0 and 1, so the offending 'a' is reported at offset 2.
        assertEquals(2, e.getErrorOffset());
    }

    @Test
    void formatsUseTheirFixedDigits() {
        // asString rounds to three decimals: 12.3456 becomes 12.346.
        assertEquals("12.346", NumberParser.asString(12.3456));
        // Halves round to the even neighbour, so 12.5 gives 12 and 13.5 gives 14.
        assertEquals("12", NumberParser.asString0(12.5));
        assertEquals("14", NumberParser.asString0(13.5));
        // asString0_1 shows at most one decimal, so a whole value prints without a point.
        assertEquals("12", NumberParser.asString0_1(12.0));
        assertEquals("1.2346", NumberParser.asString1_4(1.23456));
        // asString2 always prints two decimals and asString00 pads to two digits; NaN is printed
        // as the text NaN.
        assertEquals("12.00", NumberParser.asString2(12));
        assertEquals("07", NumberParser.asString00(7));
        assertEquals("NaN", NumberParser.asString2(Double.NaN));
        // asStringUK prints no grouping separator, unlike the formatter returned by
        // getUKNumberFormatter.
        assertEquals("12345.6", NumberParser.asStringUK(12345.6));
    }

    @Test
    void languageChangeReachesTheFormatters() throws Exception {
        // After switching to German, the plain formatters and parsers use a comma decimal and dot
        // grouping, while the UK calls keep the British format.
        LocaleFactory.setLanguageLocale(Locale.GERMANY);
        assertEquals("12,50", NumberParser.asString2(12.5));
        assertEquals(12.5, NumberParser.parseDouble("12,5"));
        assertEquals(12.5, NumberParser.parseDoubleUK("12.5"));
        assertEquals("12.5", NumberParser.asStringUK(12.5));
        assertEquals("1.234,5", NumberParser.getNumberFormatter().format(1234.5));
        assertEquals("1,234.5", NumberParser.getUKNumberFormatter().format(1234.5));
    }
}
