package com.dranora.env.i18n;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * A very simple enum that hides the java.text.DateFormat.[full|long|medium|short] formats.
 * Also introduces a new format 'shortplus', that is 'short' with widened year, month, day, hour,
 * minute and second fields
 */
public enum DateFormatStyle {
    FULL(DateFormat.FULL),
    LONG(DateFormat.LONG),
    MEDIUM(DateFormat.MEDIUM),
    SHORT(DateFormat.SHORT),
    /**
     * Uses the plain SHORT constant. The widening is applied afterwards only in getDateInstance
     * and getDateTimeInstance, so getTimeInstance gives unwidened SHORT for this style.
     */
    SHORTPLUS(DateFormat.SHORT);

    private static Hashtable<Locale, String[]> cachedLocaleData = new Hashtable<>( 3 );
    /**
     * DateParser tries the styles in this order for each locale, so FULL is attempted first and
     * SHORTPLUS last.
     */
    private static final List<DateFormatStyle> mAllStyles =
            Collections.unmodifiableList(Arrays.asList(DateFormatStyle.FULL, DateFormatStyle.LONG,
                    DateFormatStyle.MEDIUM, DateFormatStyle.SHORT, DateFormatStyle.SHORTPLUS));

    private int mFormatStyle;

    DateFormatStyle( int javaTextFormatStyle) {
        mFormatStyle = javaTextFormatStyle;
    }

    /**
     * @param dateStyle - th DateFormatStyle enum
     * @param locale - the locale
     * @return A date instance according to the passed parameters
     */
    static public DateFormat getDateInstance( DateFormatStyle dateStyle, Locale locale) {
        DateFormat dateForm = DateFormat.getDateInstance( dateStyle.getFormatStyle(), locale );

        if (dateStyle == DateFormatStyle.SHORTPLUS) {
            String revisedPattern = getShortPlusPattern( locale, dateForm, dateStyle, null);
            // An empty pattern means the locale's format was not a SimpleDateFormat, so the
            // locale's own format is returned unchanged.
            if ( revisedPattern.length() > 0 ) {
                dateForm = new SimpleDateFormat( revisedPattern, locale );
            }
        }
        return dateForm;
    }

    static public DateFormat getTimeInstance( DateFormatStyle timeStyle, Locale locale) {
        return DateFormat.getTimeInstance( timeStyle.getFormatStyle(), locale );
    }

    static public DateFormat getDateTimeInstance( DateFormatStyle dateStyle, DateFormatStyle timeStyle, Locale locale) {
        DateFormat dateForm = DateFormat.getDateTimeInstance( dateStyle.getFormatStyle(), timeStyle.getFormatStyle(), locale );

        if (dateStyle == DateFormatStyle.SHORTPLUS) {
            // The combined date-and-time pattern is rewritten as one string, so the time fields
            // are widened too, whatever timeStyle is.
            String revisedPattern = getShortPlusPattern( locale, dateForm, dateStyle, timeStyle);
            if ( revisedPattern.length() > 0 ) {
                dateForm = new SimpleDateFormat( revisedPattern, locale );
            }
        }
        return dateForm;
    }

    static public List<DateFormatStyle> getStyles() {
        return mAllStyles;
    }

    int getFormatStyle() {
        return mFormatStyle;
    }

    /**
     * Widens the year, month, day, hour, minute and second fields of the given format's pattern.
     * @param loc - the locale
     * @param dateForm - The DateFormat object, only a SimpleDateFormat gives a pattern
     * @param dateStyle - the Format Style
     * @param timeStyle - the time Format Style, can be null
     * @return a String for a new SimpleDateFormat(THIS VALUE,LOCALE) or an empty string
     */
    static private String getShortPlusPattern(Locale loc, DateFormat dateForm, DateFormatStyle dateStyle,
                                              DateFormatStyle timeStyle) {
        String newPattern = "";
        // Only a SimpleDateFormat exposes its pattern. Any other DateFormat gives the empty
        // string.
        if ( dateForm instanceof SimpleDateFormat) {
            SimpleDateFormat sdf = (SimpleDateFormat) dateForm;
            newPattern = sdf.toPattern();
            // The steps run in order on the running result, e.g. "d/M/yy" becomes "d/M/yyyy", then
            // "d/MM/yyyy", then "dd/MM/yyyy". Each step is skipped when the wider form already
            // occurs anywhere in the pattern.
            newPattern = correctPattern( newPattern,  "yy",  "yyyy", "");
            newPattern = correctPattern( newPattern,  "M",  "MM", "");
            newPattern = correctPattern( newPattern,  "d",  "dd", "");
            newPattern = correctPattern( newPattern,  "H",  "HH", "");
            // The plain m replacement also doubles the m in a quoted 'min' literal. Passing it
            // here restores it, so "H:m 'min'" becomes "H:mm 'min'".
            newPattern = correctPattern( newPattern,  "m",  "mm", "'min'");
            newPattern = correctPattern( newPattern,  "s",  "ss", "'s' ");
        }
        return newPattern;
    }

    /**
     * Replaces every occurrence of findString, but only when the pattern contains it and does not
     * already contain replaceString. Matching is by substring, so "MMM" counts as containing "MM"
     * and a named month is left alone.
     */
    private static String correctPattern(String pattern, String findString, String replaceString, String misspelledString) {
        String outPattern = pattern;

        if (pattern.contains( findString ) && !outPattern.contains( replaceString )) {
            if (misspelledString.length() > 0 && pattern.contains( misspelledString )) {

                // because misspelledString probably contains un-formatted pattern then the
                // extension must be first then the misspelledString reverted
                outPattern = outPattern.replace( findString, replaceString );

                // Rebuild the literal as the blanket replacement left it, so that exact text can
                // be swapped back.
                String expandedString = misspelledString.replace( findString, replaceString );
                outPattern = outPattern.replace( expandedString, misspelledString );
            } else {
                outPattern = outPattern.replace( findString, replaceString );
            }
        }
        return outPattern;
    }
}
