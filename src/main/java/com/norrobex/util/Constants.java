package com.norrobex.util;

import java.util.Locale;

/**
 * App-wide addresses and values. The production service is the system property
 * norrobex.service when it is set, so a run can point the app at a service on this machine.
 */
public class Constants {

    public static final String TEST_SERVICE = "http://test.service.example:8080/bp/";

    /**
     * Read once when the class loads, so the property must be set before Constants is first
     * touched.
     */
    public static final String PROD_SERVICE = System.getProperty("norrobex.service", "https://service.example/bp/");

    /**
     * Switched between TEST_SERVICE and PROD_SERVICE by the local repository.
     */
    public static String BASE_SERVICE = PROD_SERVICE;

    public static final String BASE_URL = "https://www.service.example";

    /**
     * Fixed when the class loads; a later change of the device locale does not reach APP_LANGUAGE.
     */
    public static final String APP_LANGUAGE = Locale.getDefault().getLanguage();

    public static final String APP_VERSION = "1.0";
}
