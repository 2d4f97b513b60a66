/*
 * Tests how setting LocaleFactory's language locale also moves the JVM default locale and notifies
 * listeners, while setting the country locale does neither. Because all of this state is static,
 * the fields capture the language, country and default locales before each test, and
 * rememberStatus saves the private permanent status. restore() then puts all of them back,
 * together with System.err and the listener registration. The first test redirects System.err to a
 * buffer to read the warnings printed when a default marked permanent is swapped.
 */
package com.dranora.env.i18n;

import static org.junit.jupiter.api.Assertions.*;

import com.dranora.gui.fields.NumberParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LocaleFactoryTest {

    private final Locale mLanguage = LocaleFactory.getLanguageInstance().getLocale();
    private final Locale mCountry = LocaleFactory.getCountryInstance().getLocale();
    private final Locale mDefault = Locale.getDefault();
    private final PrintStream mErr = System.err;
    private final ByteArrayOutputStream mWarnings = new ByteArrayOutputStream();
    private final List<Locale> mHeard = new ArrayList<>();
    /**
     * The listener records each locale it is told of, in order.
     */
    private final LocaleChangeListener mListener = mHeard::add;

    private Field mStatusField;
    private Object mStatus;

    @BeforeEach
    void rememberStatus() throws Exception {
        // The private static status is read by reflection, so restore() can write back the exact
        // saved value.
        mStatusField = LocaleFactory.class.getDeclaredField("mDefaultLocalePermanentStatus");
        mStatusField.setAccessible(true);
        mStatus = mStatusField.get(null);
    }

    @AfterEach
    void restore() throws Exception {
        System.setErr(mErr);
        LocaleFactory.removeLocaleChangeListener(mListener);
        LocaleFactory.setDefaultLocaleSwappable();
        LocaleFactory.setLanguageLocale(mLanguage);
        LocaleFactory.setCountryLocale(mCountry);
        Locale.setDefault(mDefault);
        mStatusField.set(null, mStatus);
    }

    /**
     * Returns what has been printed since the last call and empties the buffer, so each assertion
     * sees only the output of the step just before it.
     */
    private String warnings() {
        String text = mWarnings.toString();
        mWarnings.reset();
        return text;
    }

    @Test
    void languageSwapsQuietlyUntilMarkedPermanent() throws Exception {
        // Autoflush makes each println reach the buffer at once.
        System.setErr(new PrintStream(mWarnings, true));
        LocaleFactory.addLocaleChangeListener(mListener);

        LocaleFactory.setLanguageLocale(Locale.FRANCE);
        // While the default is swappable, setting the language prints nothing and moves
        // Locale.getDefault() along with it.
        assertEquals("", warnings());
        assertEquals(Locale.FRANCE, Locale.getDefault());
        assertTrue(LocaleFactory.isDefaultLocaleSwappable());

        LocaleFactory.setDefaultLocalePermanent();
        assertFalse(LocaleFactory.isDefaultLocaleSwappable());
        // Once the default is marked permanent, the swap still happens, but a warning naming the
        // new locale goes to standard error.
        LocaleFactory.setLanguageLocale(Locale.GERMANY);
        assertEquals("WARNING: Locale being swapped( to de_DE), after being marked as Permanent"
                + System.lineSeparator(), warnings());
        assertEquals(Locale.GERMANY, LocaleFactory.getLanguageInstance().getLocale());
        assertEquals(Locale.GERMANY, Locale.getDefault());
        // NumberParser follows the language locale: German uses a comma as decimal separator, so
        // "12,5" parses as 12.5.
        assertEquals(12.5, NumberParser.parseDouble("12,5"));

        LocaleFactory.setDefaultLocaleSwappable();
        // Switching back to swappable prints a warning of its own.
        assertTrue(warnings().startsWith("WARNING: Locale.setDefaultLocaleSwappable()"));
        LocaleFactory.setLanguageLocale(Locale.UK);
        assertEquals("", warnings());
        // The listener heard all three language changes, including the one made while the default
        // was permanent.
        assertEquals(List.of(Locale.FRANCE, Locale.GERMANY, Locale.UK), mHeard);
    }

    @Test
    void countryAndUKInstancesLeaveTheDefaultAlone() {
        LocaleFactory.addLocaleChangeListener(mListener);
        // The country locale changes only its own instance's formatting, here a French long date.
        LocaleFactory.setCountryLocale(Locale.FRANCE);
        assertEquals("1 février 2010", LocaleFactory.getCountryInstance().getDateInstance(DateFormatStyle.LONG)
                .format(new GregorianCalendar(2010, 1, 1).getTime()));
        assertEquals(mDefault, Locale.getDefault());
        // The UK English instance stays en_GB whatever the country or language settings are.
        assertEquals(new Locale("en", "GB"), LocaleFactory.getUKEnglishInstance().getLocale());
        // Setting the country does not notify language listeners.
        assertTrue(mHeard.isEmpty());
    }
}
