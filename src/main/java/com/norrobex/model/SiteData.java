/*
 * Immutable pair of company and site names. LocalDataRepository stores it as JSON, and
 * RegisterPresenter reads it for the company email and the "company/site" text.
 */
package com.norrobex.model;

/**
 * Company and site names entered in site mode.
 */
public class SiteData {

    private final String companyName;

    private final String siteName;

    public SiteData(String companyName, String siteName) {
        this.companyName = companyName;
        this.siteName = siteName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSiteName() {
        return siteName;
    }
}
