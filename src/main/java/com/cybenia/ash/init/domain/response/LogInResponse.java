/*
 * Reads a login reply whose user fields are nested in a record child of the response root, then
 * converts them into a Profile. Simple XML fills the fields from that nested element, and
 * toProfile copies six of them across. The secrid value stays only on this response.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.user.Profile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class LogInResponse extends ApiResponse {

    @Element(name = "sup_name", required = false)
    @Path("record")
    String name;

    @Element(name = "dutystatus", required = false)
    @Path("record")
    String dutyStatus;

    @Element(name = "dutyonvalue", required = false)
    @Path("record")
    String dutyValue;

    @Element(name = "sup_med_expiry", required = false)
    @Path("record")
    String medicalExpire;

    @Element(name = "sup_drv_lic_expiry", required = false)
    @Path("record")
    String licenseExpire;

    @Element(name = "mc2dutyurl", required = false)
    @Path("record")
    String dutyUrl;

    /**
     * toProfile does not copy this field, so code that needs it must read getSecureId from this
     * response itself.
     */
    @Element(name = "secrid", required = false)
    @Path("record")
    String secureId;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public String getDutyValue() {
        return dutyValue;
    }

    public void setDutyValue(String dutyValue) {
        this.dutyValue = dutyValue;
    }

    public String getMedicalExpire() {
        return medicalExpire;
    }

    public void setMedicalExpire(String medicalExpire) {
        this.medicalExpire = medicalExpire;
    }

    public String getLicenseExpire() {
        return licenseExpire;
    }

    public void setLicenseExpire(String licenseExpire) {
        this.licenseExpire = licenseExpire;
    }

    public String getDutyUrl() {
        return dutyUrl;
    }

    public void setDutyUrl(String dutyUrl) {
        this.dutyUrl = dutyUrl;
    }

    public String getSecureId() {
        return secureId;
    }

    public void setSecureId(String secureId) {
        this.secureId = secureId;
    }

    /**
     * Builds a new Profile on each call and passes the string references across; any field left
     * unset by the reply reaches the Profile as null.
     */
    public Profile toProfile() {
        Profile profile = new Profile();
        profile.setName(this.name);
        profile.setDutyStatus(this.dutyStatus);
        profile.setDutyValue(this.dutyValue);
        profile.setMedicalExpire(this.medicalExpire);
        profile.setLicenseExpire(this.licenseExpire);
        profile.setDutyUrl(this.dutyUrl);
        return profile;
    }
}
