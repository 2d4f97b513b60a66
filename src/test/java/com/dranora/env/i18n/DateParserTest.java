/*
 * Exercises DateParser's static parse and format calls. The answer for an ambiguous string such as
 * 01/02/2010 depends on a locale order that can be given through a system property, and that
 * property only takes effect after reset(). Each test clears the property and resets afterwards,
 * so an order set in one test does not leak into the next.
 */
package com.dranora.env.i18n;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DateParserTest {

    /**
     * GregorianCalendar counts months from zero, so month 1 is February and month 0 is January.
     */
    private static final Date FIRST_OF_FEB = new GregorianCalendar(2010, 1, 1).getTime();
    private static final Date SECOND_OF_JAN = new GregorianCalendar(2010, 0, 2).getTime();

    @AfterEach
    void restoreLocaleOrder() {
        System.clearProperty(DateParser.SYSTEM_PROPERTY_KEY);
        DateParser.reset();
    }

    @Test
    void localeOrderDecidesAmbiguousDates() {
        // With no property set, the ambiguous string is read day first here, giving 1 February
        // rather than 2 January.
        assertEquals(FIRST_OF_FEB, DateParser.parse("01/02/2010"));
        assertEquals("01/02/2010", DateParser.format(FIRST_OF_FEB, DateFormatStyle.SHORTPLUS));
        assertEquals(SECOND_OF_JAN, DateParser.parse("01/02/2010", Locale.US));
        assertNull(DateParser.parse("not a date"));
        // Unparseable and empty input both give null rather than an exception.
        assertNull(DateParser.parse(""));

        // Setting the property alone changes nothing: the next parse still gives 1 February. Only
        // after reset() does en_US come first, turning the same string into 2 January. The spaces
        // around the comma in the value are accepted.
        System.setProperty(DateParser.SYSTEM_PROPERTY_KEY, "en_US , en_GB");
        assertEquals(FIRST_OF_FEB, DateParser.parse("01/02/2010"));
        DateParser.reset();
        assertEquals(SECOND_OF_JAN, DateParser.parse("01/02/2010"));
        assertEquals("January 2, 2010", DateParser.format(SECOND_OF_JAN, DateFormatStyle.LONG));
    }

    @Test
    void fixedPatternParsesAndFormats() {
        // With a fixed pattern d/M/yyyy, "1/2/2010" is day 1 of month 2.
        assertEquals(FIRST_OF_FEB, DateParser.parse("1/2/2010", "d/M/yyyy"));
        // The separators must match the pattern, so dashes give null instead of a date.
        assertNull(DateParser.parse("1-2-2010", "d/M/yyyy"));
        assertEquals("1/2/2010", DateParser.format(FIRST_OF_FEB, "d/M/yyyy"));
        assertEquals("01.02.10", DateParser.format(FIRST_OF_FEB, DateFormatStyle.SHORT, Locale.GERMANY));
    }

    @Test
    void findsLocalesByPattern() {
        // findLocales returns the locales whose pattern equals the given one, and an empty
        // collection when none match.
        assertTrue(DateParser.findLocales("M/d/yy").contains(Locale.US));
        assertFalse(DateParser.findLocales("M/d/yy").contains(Locale.UK));
        assertTrue(DateParser.findLocales("no such pattern").isEmpty());
    }
}
