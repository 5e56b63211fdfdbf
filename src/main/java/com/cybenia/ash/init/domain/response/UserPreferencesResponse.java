/*
 * Reads preference settings from a preferences child of the response root into thirteen string
 * fields and two integer minute counts. Every element is optional: missing strings stay null,
 * while the two int fields keep their initial value of five. No value is interpreted here, so
 * flags such as allowreject or selfassign reach callers exactly as text.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class UserPreferencesResponse extends ApiResponse implements Serializable {

    @Element(name = "mc2expweight", required = false)
    @Path("preferences")
    String expWeight;

    @Element(name = "containerupdate", required = false)
    @Path("preferences")
    String containerUpdate;

    /**
     * The field name does not echo the element name mc2catpcwtslmand, so search by element name
     * when matching server output.
     */
    @Element(name = "mc2catpcwtslmand", required = false)
    @Path("preferences")
    String mandatoryFields;

    /**
     * Kept as a string, so no numeric check happens here; callers converting it must handle null
     * and non-numeric text.
     */
    @Element(name = "mc2inmotiontolerance", required = false)
    @Path("preferences")
    String motionTolerance;

    @Element(name = "sysname", required = false)
    @Path("preferences")
    String sysName;

    @Element(name = "mc2geofencing", required = false)
    @Path("preferences")
    String geofencing;

    @Element(name = "allowreject", required = false)
    @Path("preferences")
    String allowReject;

    @Element(name = "selfassign", required = false)
    @Path("preferences")
    String selfAssign;

    @Element(name = "mc2islockinmotion", required = false)
    @Path("preferences")
    String lockInMotion;

    /**
     * pcsweightupdate fills weightUpdate while mc2expweight fills expWeight; the two weight
     * settings come from different elements.
     */
    @Element(name = "pcsweightupdate", required = false)
    @Path("preferences")
    String weightUpdate;

    @Element(name = "mcomseal", required = false)
    @Path("preferences")
    String sealUpdate;

    @Element(name = "chassismandatory", required = false)
    @Path("preferences")
    String chassisMandatory;

    @Element(name = "chassisupdate", required = false)
    @Path("preferences")
    String chassisUpdate;

    /**
     * Simple XML only overwrites this field when the element is present, so an absent element
     * leaves 5. A present but non-numeric value makes deserialization fail instead of falling back
     * to 5.
     */
    @Element(name = "mc3activepromptmin", required = false)
    @Path("preferences")
    int activePromptMin = 5;

    /**
     * Follows the same default rule as activePromptMin. For example, a reply without
     * mc3geofencepromptmin gives getGeofencePromptMin() == 5, while a value of 10 in that element
     * gives 10.
     */
    @Element(name = "mc3geofencepromptmin", required = false)
    @Path("preferences")
    int geofencePromptMin = 5;

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getGeofencing() {
        return geofencing;
    }

    public void setGeofencing(String geofencing) {
        this.geofencing = geofencing;
    }

    public int getActivePromptMin() {
        return activePromptMin;
    }

    public void setActivePromptMin(int activePromptMin) {
        this.activePromptMin = activePromptMin;
    }

    public int getGeofencePromptMin() {
        return geofencePromptMin;
    }

    public void setGeofencePromptMin(int geofencePromptMin) {
        this.geofencePromptMin = geofencePromptMin;
    }

    public String getAllowReject() {
        return allowReject;
    }

    public void setAllowReject(String allowReject) {
        this.allowReject = allowReject;
    }

    public String getSelfAssign() {
        return selfAssign;
    }

    public void setSelfAssign(String selfAssign) {
        this.selfAssign = selfAssign;
    }

    public String getChassisUpdate() {
        return chassisUpdate;
    }

    public void setChassisUpdate(String chassisUpdate) {
        this.chassisUpdate = chassisUpdate;
    }

    public String getChassisMandatory() {
        return chassisMandatory;
    }

    public void setChassisMandatory(String chassisMandatory) {
        this.chassisMandatory = chassisMandatory;
    }

    public String getContainerUpdate() {
        return containerUpdate;
    }

    public void setContainerUpdate(String containerUpdate) {
        this.containerUpdate = containerUpdate;
    }

    public String getWeightUpdate() {
        return weightUpdate;
    }

    public void setWeightUpdate(String weightUpdate) {
        this.weightUpdate = weightUpdate;
    }

    public String getExpWeight() {
        return expWeight;
    }

    public void setExpWeight(String expWeight) {
        this.expWeight = expWeight;
    }

    public String getSealUpdate() {
        return sealUpdate;
    }

    public void setSealUpdate(String sealUpdate) {
        this.sealUpdate = sealUpdate;
    }

    public String getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(String mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    public String getLockInMotion() {
        return lockInMotion;
    }

    public void setLockInMotion(String lockInMotion) {
        this.lockInMotion = lockInMotion;
    }

    public String getMotionTolerance() {
        return motionTolerance;
    }

    public void setMotionTolerance(String motionTolerance) {
        this.motionTolerance = motionTolerance;
    }
}
