package com.dranora.env.i18n;

import java.util.Locale;

/**
 * Notified when the default locale changes
 */
public interface LocaleChangeListener {
    /**
     * When the new Default locale comes from the Application
     * @param defaultLocale
     */
    void newLocale(Locale defaultLocale);
}
