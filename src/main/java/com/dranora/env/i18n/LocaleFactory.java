package com.dranora.env.i18n;

import com.dranora.util.DebugUtils;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This is the Framework for Internationalization. The class should only be used to return the
 * special classes MessageFormat or a DateFormat.
 */
public final class LocaleFactory {
    private static LocaleFactory mUKInstance;
    private static LocaleFactory mLanguageInstance;
    private static LocaleFactory mCountryInstance;

    // create the shared instances when the class is loaded
    static {
        // This block runs before the fields declared below it are initialised. It only works
        // because the UK instance is the one calling setLocale here. It is not the default-locale
        // instance, so that call reads neither the status objects nor the listener set.
        getLanguageInstance();
        getCountryInstance();
        getUKEnglishInstance();
    }

    /**
     * Identity markers compared with ==; only their distinctness matters.
     */
    private static Object DEFAULT_LOCALE_IS_SWAPPABLE = new Object();
    private static Object DEFAULT_LOCALE_IS_NOT_SWAPPABLE = new Object();
    private static Object DEFAULT_LOCALE_IS_SET_FIXED = new Object();

    /**
     * Starts as swappable, so the language locale changes without a warning until
     * setDefaultLocalePermanent() is called.
     */
    private static Object mDefaultLocalePermanentStatus =
            DEFAULT_LOCALE_IS_SWAPPABLE; // so
    // that locale can be swapped, but any subsequent setDefaultLocale object == IS_SET_FIXED

    private static Set<LocaleChangeListener> mDefaultLanguageChangeListeners = new CopyOnWriteArraySet<>();
    /**
     * This is initialised to the default Server/JVM locale
     */
    private Locale mLocale;

    /**
     * Is the mLocale the Default JVM
     */
    private boolean mIsDefaultLocale = false;

    private LocaleFactory(boolean isDefaultLocale) {
        // Each instance captures the JVM default at construction. Later default changes do not
        // reach instances already built.
        mLocale = java.util.Locale.getDefault();
        mIsDefaultLocale = isDefaultLocale;
    }

    /**
     * Get a basic message formatter
     * @return the basic java.text.MessageFormat
     */
    public MessageFormat getMessageFormatter() {
        return getMessageFormatter( "" );
    }

    /**
     * Get a message  formatter(java.text.MessageFormat) with a known pattern
     * @param pattern - standard MessageFormat pattern
     * @return a basic java given MessageFormat
     */
    private MessageFormat getMessageFormatter(String pattern) {
        return new MessageFormat( pattern, mLocale );
    }

    /**
     * Get the standard Date Instance
     * @return the system Date Instance
     */
    public DateFormat getDateInstance() {
        return getDateInstance( DateFormatStyle.FULL);
    }

    /**
     * Get a date formatter instance in the defined DateFormatStyle
     *
     * @param dfStyle - the enum date format style
     *
     * @return the date formatter
     */
    public DateFormat getDateInstance( DateFormatStyle dfStyle) {
        return DateFormatStyle.getDateInstance( dfStyle, mLocale );
    }

    /**
     * Get teh standard time(system time bias) Instance
     * @return the system Time Instance
     */
    public DateFormat getTimeInstance() {
        return getTimeInstance( DateFormatStyle.FULL );
    }

    /**
     * Get a time formatter instance in the defined DateFormatStyle
     *
     * @param dfStyle - the enum date format style
     *
     * @return the date formatter
     */
    public DateFormat getTimeInstance( DateFormatStyle dfStyle) {
        return DateFormatStyle.getTimeInstance( dfStyle, mLocale );
    }


    public DateFormat getDateTimeInstance( DateFormatStyle dfStyle, DateFormatStyle timeStyle) {
        return DateFormatStyle.getDateTimeInstance( dfStyle, timeStyle, mLocale );
    }

    public Locale getLocale() {
        return mLocale;
    }

    /**
     * Set the language instance as part of the Application behavior,
     * <b> a warning will be logged </b>
     * if the default locale is not swappable
     * @see #setDefaultLocalePermanent ()
     * @see #setDefaultLocaleSwappable ()
     *
     * @param locale a new locale
     */
    public static void setLanguageLocale(Locale locale) {
        // Only the language instance also changes the JVM default and notifies listeners. The
        // country and UK instances change only their own locale.
        mLanguageInstance.setLocale( locale );
    }

    /**
     * Set a country Locale
     * @param locale - a new locale
     */
    public static void setCountryLocale(Locale locale) {
        mCountryInstance.setLocale( locale );
    }

    /**
     *
     * @return the language instance
     */
    public static synchronized LocaleFactory getLanguageInstance() {
        if ( mLanguageInstance == null ) {
            mLanguageInstance = new LocaleFactory(true); // default locale is language
        }
        return mLanguageInstance;
    }

    /**
     *
     * @return the country instance
     */
    public static synchronized LocaleFactory getCountryInstance() {
        if ( mCountryInstance == null ) {
            mCountryInstance = new LocaleFactory(false);
        }
        return mCountryInstance;
    }

    /**
     *
     * @return a UK English language instance
     */
    public static synchronized LocaleFactory getUKEnglishInstance() {
        if ( mUKInstance == null ) {
            mUKInstance = new LocaleFactory(false);
            // Locale normalises the country to upper case, giving en_GB.
            mUKInstance.setLocale( new Locale( "en", "gb" ) );
        }
        return mUKInstance;
    }

    public static boolean isDefaultLocaleSwappable() {
        // Both NOT_SWAPPABLE and SET_FIXED count as not swappable.
        return mDefaultLocalePermanentStatus == DEFAULT_LOCALE_IS_SWAPPABLE;
    }

    /**
     * Essentially this should be called once the application is setup and running in the live mode
     * Any calls to setDefault after this cannot be explained (code wise) and should create output
     * logging
     */
    public static void setDefaultLocalePermanent() {
        mDefaultLocalePermanentStatus = DEFAULT_LOCALE_IS_SET_FIXED;
    }

    /**
     * Be really careful with this method, it is intended to setup the DEFAULT_LOCALE_IS_SWAPPABLE
     * once that is fixed, so if you have to call this code you probably have a design error
     */
    public static void setDefaultLocaleSwappable() {
        if ( mDefaultLocalePermanentStatus == DEFAULT_LOCALE_IS_SET_FIXED ) {
            DebugUtils.println("WARNING: Locale.setDefaultLocaleSwappable(), after being marked as " +
                "Permanent", true);
        }
        mDefaultLocalePermanentStatus = DEFAULT_LOCALE_IS_SWAPPABLE;
    }

    public static void addLocaleChangeListener(LocaleChangeListener lcl) {
        // A set, so adding the same listener twice has no effect. Listeners are told in the order
        // they were added.
        mDefaultLanguageChangeListeners.add( lcl );
    }

    public static void removeLocaleChangeListener(LocaleChangeListener lcl) {
        mDefaultLanguageChangeListeners.remove( lcl );
    }

    private static void notifyListeners(Locale locale) {
        // Iterates over a snapshot of the set, so a listener added or removed meanwhile, from
        // another thread or from newLocale, takes effect from the next change.
        for ( LocaleChangeListener lcl: mDefaultLanguageChangeListeners) {
            lcl.newLocale( locale );
        }
    }

    /**
     * Set a locale for use in the formatting methods
     * @param locale - a new locale
     */
    private void setLocale(Locale locale) {
        // The locale is stored before any check, and the warning below never blocks the change.
        mLocale = locale;

        if ( mIsDefaultLocale )
        {
            // and you always have to be VERY CAREFUL using this Locale setup, there is the
            // mDefaultLocalePermanentStatus which logs a warning if the default Locale is 're'set'
            // after the setDefaultLocalePermanent() is called, unless the setDefaultLocaleSwappable()
            if ( !isDefaultLocaleSwappable() ) {
                DebugUtils.println("WARNING: Locale being swapped( to " + locale +
                    "), after " +"being marked as Permanent", true);
            }
            // This changes the default for the whole JVM, including DateParser's fixed-pattern
            // methods that rely on the default locale.
            Locale.setDefault( mLocale );

            // Make sure that anything that requires a locale change for its date formatting is
            // actually notified
            notifyListeners( mLocale );
        }
    }
}
