/*
 * Holds three URLs read from upper-case root elements; each is optional and is left null when
 * absent.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

import org.simpleframework.xml.Element;

public class UrlResponse extends ApiResponse {

    /**
     * Field names differ from the XML: URL fills baseUrl, SIGNATURESERVLET fills signatureUrl and
     * DOCSCAN fills scanUrl. Renaming a field needs no annotation change, but renaming an element
     * does.
     */
    @Element(name = "URL", required = false)
    String baseUrl;

    @Element(name = "SIGNATURESERVLET", required = false)
    String signatureUrl;

    @Element(name = "DOCSCAN", required = false)
    String scanUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getScanUrl() {
        return scanUrl;
    }

    public void setScanUrl(String scanUrl) {
        this.scanUrl = scanUrl;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }
}
