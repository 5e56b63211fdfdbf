/*
 * Maps one record element from server XML onto fields for job, container, origin, destination,
 * cargo and workflow data, and uses dsp as the item id. Simple XML fills each field independently.
 * Every element is optional, so any subset may be present and the rest stay null or zero. Values
 * are kept as text, including dates, times, miles, weight and pieces, so no parsing happens at
 * read time and any conversion is left to callers of the getters.
 */
package com.cybenia.ash.init.domain.trips;

import com.cybenia.ash.init.domain.local.DataItem;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * strict = false makes Simple XML skip elements and attributes that no field maps, so extra
 * content in a record does not break parsing; each instance is read from a record tag.
 */
@Root(name = "record", strict = false)
public class BaseTrip extends DataItem implements Serializable {

    /**
     * getId returns this value as well as getDsp, so a record without dsp_seq has a null id.
     */
    @Element(name = "dsp_seq", required = false)
    String dsp;

    @Element(name = "csn_number", required = false)
    String csnNumber;

    @Element(name = "job_seq", required = false)
    String jobSeq;

    /**
     * This is the only int field. A missing element leaves 0, which cannot be told apart from a
     * real code of 0, and non-numeric text makes the record fail to deserialize.
     */
    @Element(name = "dsp_priority_code", required = false)
    int dspPriorityCode;

    /**
     * Holds the text companion of dspPriorityCode, read from its own element; the two values are
     * not cross-checked.
     */
    @Element(name = "dsp_priority", required = false)
    String dspPriority;

    @Element(name = "job_booking_ref", required = false)
    String booking;

    /**
     * The field csnJobCanCode reads the element csn_job_cat_code, so keep the annotation when
     * renaming the field.
     */
    @Element(name = "csn_job_cat_code", required = false)
    String csnJobCanCode;

    @Element(name = "dsp_chassis_no", required = false)
    String dspChassisNumber;

    /**
     * Container details come from a mix of dsp_ and itm_ elements, and dsp_ctr_size and
     * dsp_cntr_number spell the container part differently, so copy the element names exactly.
     */
    @Element(name = "dsp_cntr_number", required = false)
    String containerNumber;

    @Element(name = "dsp_ctr_size", required = false)
    String containerSize;

    @Element(name = "itm_ctr_type", required = false)
    String containerType;

    @Element(name = "itm_shipco_sup_code", required = false)
    String containerOwnerCarrier;

    @Element(name = "dsp_type", required = false)
    String dspType;

    /**
     * Origin fields read dsp_csr_* elements and destination fields read dsp_cse_* elements;
     * changing one letter moves a value to the other end of the trip.
     */
    @Element(name = "dsp_csr_city_name", required = false)
    String originCity;

    @Element(name = "dsp_csr_city_code", required = false)
    String originCityCode;

    @Element(name = "dsp_csr_zip", required = false)
    String originZip;

    @Element(name = "dsp_csr_name", required = false)
    String originName;

    @Element(name = "dsp_csr_ste_code", required = false)
    String originState;

    /**
     * The origin window is dsp_key_date with dsp_key_time to dsp_key_to_time. All three stay raw
     * strings, so comparing or sorting them needs parsing by callers.
     */
    @Element(name = "dsp_key_date", required = false)
    String originDate;

    @Element(name = "dsp_key_time", required = false)
    String originFromTime;

    @Element(name = "dsp_key_to_time", required = false)
    String originToTime;

    @Element(name = "dsp_cse_name", required = false)
    String destName;

    @Element(name = "dsp_cse_city_name", required = false)
    String destCity;

    @Element(name = "dsp_cse_city_code", required = false)
    String destCityCode;

    @Element(name = "dsp_cse_zip", required = false)
    String destZip;

    @Element(name = "dsp_cse_ste_code", required = false)
    String destState;

    /**
     * The destination window comes from dsp_action_date, dsp_action_time and dsp_action_to_time,
     * mirroring the origin window but under action element names.
     */
    @Element(name = "dsp_action_date", required = false)
    String destDate;

    @Element(name = "dsp_action_time", required = false)
    String destFromTime;

    @Element(name = "dsp_action_to_time", required = false)
    String destToTime;

    /**
     * Miles, weight and pieces look numeric but are kept as strings, so empty or formatted values
     * never stop a record from loading.
     */
    @Element(name = "dsp_miles", required = false)
    String miles;

    @Path("itm_lb_weight")
    @Text(required = false)
    String weight;

    @Element(name = "itm_cntr_qty", required = false)
    String pieces;

    /**
     * reject and rejectReason come from separate elements and are not tied together here, so
     * either may be set without the other.
     */
    @Element(name = "mc2rejectreason", required = false)
    String rejectReason;

    @Element(name = "mc2reject", required = false)
    String reject;

    @Element(name = "itm_live_load", required = false)
    String liveDrop;

    @Element(name = "itm_is_overweight", required = false)
    String overweight;

    @Element(name = "hazmat", required = false)
    String hazmat;

    @Element(name = "dsp_driver_notes", required = false)
    String driverNotes;

    /**
     * workflow and skipallconfirmation arrive as plain text, and nothing in this class interprets
     * them.
     */
    @Element(name = "workflow", required = false)
    String workflow;

    @Element(name = "skipallconfirmation", required = false)
    String skipAllConfirmation;

    /**
     * dsp_csn_seq and dsp_leg_number are kept as strings alongside csnNumber and jobSeq; none of
     * them are combined into a key, because only dsp serves as the id.
     */
    @Element(name = "dsp_csn_seq", required = false)
    String dspCsnSeq;

    @Element(name = "dsp_leg_number", required = false)
    String legNumber;

    /**
     * Overrides DataItem's id with dsp, so any identity DataItem derives from getId depends on
     * dsp_seq, and two records with the same dsp share an id.
     */
    @Override
    public String getId() {
        return dsp;
    }
    
    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    /**
     * Returns 0 when dsp_priority_code was absent, since that is the int default.
     */
    public int getDspPriorityCode() {
        return dspPriorityCode;
    }

    /**
     * Sets the numeric code only; the dspPriority text is not updated to match.
     */
    public void setDspPriorityCode(int dspPriorityCode) {
        this.dspPriorityCode = dspPriorityCode;
    }

    public String getDspPriority() {
        return dspPriority;
    }

    public void setDspPriority(String dspPriority) {
        this.dspPriority = dspPriority;
    }

    public String getContainerNumber() {
        return containerNumber;
    }

    public void setContainerNumber(String containerNumber) {
        this.containerNumber = containerNumber;
    }

    public String getCsnJobCanCode() {
        return csnJobCanCode;
    }

    public void setCsnJobCanCode(String csnJobCanCode) {
        this.csnJobCanCode = csnJobCanCode;
    }

    public String getCsnNumber() {
        return csnNumber;
    }

    public void setCsnNumber(String csnNumber) {
        this.csnNumber = csnNumber;
    }

    public String getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(String jobSeq) {
        this.jobSeq = jobSeq;
    }

    public String getDspChassisNumber() {
        return dspChassisNumber;
    }

    public void setDspChassisNumber(String dspChassisNumber) {
        this.dspChassisNumber = dspChassisNumber;
    }

    public String getContainerSize() {
        return containerSize;
    }

    public void setContainerSize(String containerSize) {
        this.containerSize = containerSize;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getContainerOwnerCarrier() {
        return containerOwnerCarrier;
    }

    public void setContainerOwnerCarrier(String containerOwnerCarrier) {
        this.containerOwnerCarrier = containerOwnerCarrier;
    }


    public String getDspType() {
        return dspType;
    }

    public void setDspType(String dspType) {
        this.dspType = dspType;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginState() {
        return originState;
    }

    public void setOriginState(String originState) {
        this.originState = originState;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginZip() {
        return originZip;
    }

    public void setOriginZip(String originZip) {
        this.originZip = originZip;
    }

    public String getOriginDate() {
        return originDate;
    }

    public void setOriginDate(String originDate) {
        this.originDate = originDate;
    }

    public String getOriginFromTime() {
        return originFromTime;
    }

    public void setOriginFromTime(String originFromTime) {
        this.originFromTime = originFromTime;
    }

    public String getOriginToTime() {
        return originToTime;
    }

    public void setOriginToTime(String originToTime) {
        this.originToTime = originToTime;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getDestZip() {
        return destZip;
    }

    public void setDestZip(String destZip) {
        this.destZip = destZip;
    }

    public String getDestState() {
        return destState;
    }

    public void setDestState(String destState) {
        this.destState = destState;
    }

    public String getDestDate() {
        return destDate;
    }

    public void setDestDate(String destDate) {
        this.destDate = destDate;
    }

    public String getDestFromTime() {
        return destFromTime;
    }

    public void setDestFromTime(String destFromTime) {
        this.destFromTime = destFromTime;
    }

    public String getDestToTime() {
        return destToTime;
    }

    public void setDestToTime(String destToTime) {
        this.destToTime = destToTime;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    /**
     * Returns the text read from itm_lb_weight, or null when that child is absent; for example, a
     * child holding 42000 gives the string "42000", not a number.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public String getPieces() {
        return pieces;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getLiveDrop() {
        return liveDrop;
    }

    public void setLiveDrop(String liveDrop) {
        this.liveDrop = liveDrop;
    }

    public String getOverweight() {
        return overweight;
    }

    public void setOverweight(String overweight) {
        this.overweight = overweight;
    }

    public String getHazmat() {
        return hazmat;
    }

    public void setHazmat(String hazmat) {
        this.hazmat = hazmat;
    }

    public String getDriverNotes() {
        return driverNotes;
    }

    public void setDriverNotes(String driverNotes) {
        this.driverNotes = driverNotes;
    }

    public String getWorkflow() {
        return workflow;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public String getSkipAllConfirmation() {
        return skipAllConfirmation;
    }

    public void setSkipAllConfirmation(String skipAllConfirmation) {
        this.skipAllConfirmation = skipAllConfirmation;
    }

    public String getDspCsnSeq() {
        return dspCsnSeq;
    }

    public void setDspCsnSeq(String dspCsnSeq) {
        this.dspCsnSeq = dspCsnSeq;
    }

    public String getLegNumber() {
        return legNumber;
    }

    public void setLegNumber(String legNumber) {
        this.legNumber = legNumber;
    }
}
