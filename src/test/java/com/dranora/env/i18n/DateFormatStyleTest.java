/*
 * Checks that the SHORTPLUS style widens the day, month and year fields of a date pattern while
 * leaving time-only formats unchanged. The pattern helper reads each formatter's pattern string
 * back, so the assertions compare patterns rather than formatted dates and do not depend on the
 * current date.
 */
package com.dranora.env.i18n;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class DateFormatStyleTest {

    /**
     * The cast assumes every DateFormatStyle factory returns a SimpleDateFormat; any other
     * DateFormat subclass would make this throw ClassCastException.
     */
    private static String pattern(DateFormat format) {
        return ((SimpleDateFormat) format).toPattern();
    }

    @Test
    void shortPlusWidensTheDateFields() {
        assertEquals("M/d/yy", pattern(DateFormatStyle.getDateInstance(DateFormatStyle.SHORT, Locale.US)));
        // SHORTPLUS turns the US short pattern M/d/yy into MM/dd/yyyy, so 1 February 2010 prints
        // as 02/01/2010 instead of 2/1/10.
        assertEquals("MM/dd/yyyy", pattern(DateFormatStyle.getDateInstance(DateFormatStyle.SHORTPLUS, Locale.US)));
        assertEquals("MMMM d, y", pattern(DateFormatStyle.getDateInstance(DateFormatStyle.LONG, Locale.US)));
    }

    @Test
    void shortPlusWidensDateTimeButNotTimeAlone() {
        // In a combined date and time format, only the date half is widened; the SHORT time half
        // stays h:mm a.
        assertEquals("MM/dd/yyyy, h:mm a",
                pattern(DateFormatStyle.getDateTimeInstance(DateFormatStyle.SHORTPLUS, DateFormatStyle.SHORT, Locale.US)));
        assertEquals("dd.MM.yy, HH:mm:ss",
                pattern(DateFormatStyle.getDateTimeInstance(DateFormatStyle.SHORT, DateFormatStyle.MEDIUM, Locale.GERMANY)));
        // A time-only instance given SHORTPLUS yields the plain US short time pattern.
        assertEquals("h:mm a", pattern(DateFormatStyle.getTimeInstance(DateFormatStyle.SHORTPLUS, Locale.US)));
    }
}
