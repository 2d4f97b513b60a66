package com.dranora.env.i18n;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Timezones are a big problem with java.util.Date, so be aware of that!<br>
 * <br>
 * This class can format and parse dates based on a number of locale specific formats.
 * Each locale in the list is tried with every DateFormatStyle until one parses, so the more
 * locales used the more checking (brute force) is required.
 * <br>
 * <br>
 * The system property <tt>DateParserLocaleOrder</tt> gives the comma separated locale order,
 * and the default option is 'en_GB, en_US, en' (see {@link #getLocales()}).
 * <br><br>
 * Use {@link #setDebug(boolean)} to track parsing, the format counters
 * <br><br>
 * Note: because millisecond, timezone, ... etc are not used this class will only parse and format
 * dates<br>
 */
public class DateParser {

    static final String SYSTEM_PROPERTY_KEY = "DateParserLocaleOrder";
    static final String DEFAULT_LOCALES = "en_GB, en_US, en";
    private static boolean mDebugEnabled = false;
    private static List<Locale> mLocales = null;

    /**
     * For parsing a java text date object typically used in loading objects from previous saved text storage or
     * from tests that require a known date<br>
     * <b>Use with caution</b> cos time zones are going to be REALLY messy if the storage mechanism
     * tries to abstract the date or its environment<br>
     * @param dateString - the date string
     * @param dateFormat - the fixed format pattern e.g. "d/M/yyyy"
     * @return The date or null if it can't be parsed
     */
    public static Date parse( String dateString, String dateFormat ) {
        Date date = null;
        try {
            // Names in the pattern use the JVM default locale. An invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            DateFormat df = new SimpleDateFormat( dateFormat );
            // Parsing starts at the beginning of the string and ignores trailing text. The default
            // lenient mode rolls out-of-range fields over, so day 32 becomes a day in the
            // following month.
            date = df.parse( dateString );
        }
        catch ( ParseException e ) {
            ;// do nothing
        }
        return date;
    }

    /**
     * Main entry point for the 'system' method of parsing a date String to a Date object
     *
     * @param dateString - the system format date string (default could be en_GB)
     * @return The date or null if it can't be parsed
     */
    public static Date parse( String dateString ) {
        // Uses the cached locale list, so a later change to the system property only takes effect
        // after reset().
        return parse( dateString, getLocales() );
    }

    /**
     * Parses the date with a single user specified Locale
     *
     * @param dateString - the system format date string
     * @param userLocale - user selectable locale
     * @return The date or null if it can't be parsed
     */
    public static Date parse( String dateString, Locale userLocale ) {
        Collection<Locale> lcls = new ArrayList<>();
        lcls.add( userLocale );
        return parse( dateString, lcls );
    }

    /**
     *
     * @param date
     * @param format e.g. "MMM"
     * @return a correct string for the patterns laid out in the SimpleDateFormat class
     */
    public static String format( Date date, String format ) {
        DateFormat df = new SimpleDateFormat( format );
        String dateStr = df.format( date );
        return dateStr;
    }

    public static String format( Date date, DateFormatStyle dfStyle ) {
        String dateStr = "";
        // Only the first locale in the list is used. An empty list yields an empty string.
        Collection<Locale> locales = getLocales();
        Iterator<Locale> it = locales.iterator();
        if ( it.hasNext( )) {
            Locale locale = it.next();
            dateStr = format( date, dfStyle, locale );
        }
        return dateStr;
    }

    /**
     * The master format method to provide a java.text date format
     *
     * @param dfStyle the DateFormatStyle enum
     */
    public static String format( Date date, DateFormatStyle dfStyle, Locale locale )
    {
        DateFormat df = DateFormatStyle.getDateInstance( dfStyle, locale );
        String dateStr = df.format( date );
        return dateStr;
    }

    /**
     * Will search the available locales for languages and return a list of Locales that use the same pattern
     *
     * @param findPattern - pattern string, e.g. "M/d/yyyy"
     * @return all the locales that match
     */
    public static Collection<Locale> findLocales( String findPattern ) {
        Collection<Locale> locales = new ArrayList<>();

        Locale[] avlbLocales = Locale.getAvailableLocales();
        for ( int i = 0; i < avlbLocales.length; i++ )
        {
            for ( DateFormatStyle dfStyle : DateFormatStyle.getStyles() )
            {
                // Assumes every returned format is a SimpleDateFormat. Any other DateFormat throws
                // ClassCastException here.
                SimpleDateFormat df = (SimpleDateFormat) DateFormatStyle.getDateInstance( dfStyle, avlbLocales[ i]);
                String pattern = df.toPattern();
                // A locale is added once for each style whose pattern matches, so it can appear
                // more than once.
                if ( pattern.equals( findPattern )) {
                    locales.add( avlbLocales[ i] );
                }
            }
        }

        return locales;
    }

    /**
     * Set Debugging, default is false
     * @param debug - true = print debug output
     */
    public static void setDebug( boolean debug ) {
        mDebugEnabled = debug;
    }

    /**
     * Clears the cached locale list so that it is rebuilt on the next use
     */
    public static synchronized void reset() {
        mLocales = null;
    }

    /**
     * @param dateString - the date string
     *
     * @param locales - any number of locales
     * @return Date object or null
     */
    static Date parse( String dateString, Collection<Locale> locales ) {
        Date date = null;

        // Counts every attempt over all locales and styles, and is used only for the debug output.
        int checks = 0;
        if ( dateString != null && dateString.length() > 0 )
        {
            // Locales are the outer loop and styles the inner one, and the first success returns.
            // An ambiguous string, such as a numeric day and month, therefore takes the reading of
            // the earliest locale that accepts it.
            for ( Locale locale: locales )
            {
                for ( DateFormatStyle style : DateFormatStyle.getStyles() )
                {
                    try {
                        checks++;
                        DateFormat df = DateFormatStyle.getDateInstance( style, locale );
                        date = df.parse( dateString );
                        // A failed parse throws ParseException, which moves on to the next style.
                        if ( date != null ) {
                            if ( mDebugEnabled ) {
                                System.out.println( "DateFormat number of checks: " + checks +
                                    " with locale " + locale +
                                    "   \t(" + dateString + " / " + date + ")");
                            }
                            return date;
                        }
                    }
                    catch ( ParseException e ) {
                        ; // do nothing
                    }
                }
            }
        }

        if ( mDebugEnabled ) {
            System.out.println( "DateFormat number of checks: " + checks + "\t(" + dateString + " / " + "error )");
        }

        // Reaches here with null after every combination failed, or at once for a null or empty
        // string.
        return date;
    }

    /**
     * The default rules are,
     * 1.  The comma separated list is from {@link System#getProperty(String)} with the key: DateParserLocaleOrder
     * 2.  If the System property doesn't exist, then the defaults are: "en_GB", "en_US" and "en"
     *
     * @return the locales identified in the DateParserLocaleOrder property or the defaults
     */
    static final synchronized Collection<Locale> getLocales() {
        // Built once and cached until reset(). Synchronized so that concurrent first callers build
        // a single list. All callers share the returned list and can modify it.
        if ( mLocales == null ) {
            mLocales = new ArrayList<>();
            String listStr = System.getProperty( SYSTEM_PROPERTY_KEY );
            if (listStr == null) {
                listStr = DEFAULT_LOCALES; // default setting
            }
            // Entries are trimmed, so "en_GB, en_US, en" gives en_GB, en_US and en in that order.
            String[] spltList = listStr.split( "," );

            for ( int i = 0; i < spltList.length; i++ ) {
                String lcl = spltList[ i ].trim();
                Locale locale = createLocale( lcl );
                if ( locale != null ) {
                    mLocales.add( locale );
                }
            }
        }
        return mLocales;
    }

    /**
     * @param lcl - a string seperated by an underscore e.g. en_US (language_Country)
     * @return a simple Locale, or null if there are more than three underscore delimited parts
     */
     static Locale createLocale(String lcl) {
        Locale locale = null;

        // "en_GB" splits into two parts and gives new Locale("en", "GB"). More than three parts
        // gives null, which getLocales skips.
        String[] elems = lcl.split("_");
        if (elems.length == 3) {
            locale = new Locale(elems[0], elems[1], elems[2]);
        } else if (elems.length == 2) {
            locale = new Locale(elems[0], elems[1]);
        } else if (elems.length == 1) {
            locale = new Locale(elems[0]);
        }

        return locale;
    }
}
