/*
 * Maps one trip record from XML onto plain string fields through Simple XML annotations, adding
 * order, origin and destination location, contact, cargo, skip-flag and per-status flag fields to
 * those of BaseTrip. Every mapping is optional, so an element missing from the XML leaves its
 * field null and no value is parsed, trimmed or defaulted here. The statupd* flag fields are read
 * by TripUpdateHelper.process through TripsHelper.isTrueField to choose the next update. The
 * STATUS_* constants repeat those element names so a trip's comma-separated workflow string can be
 * matched against them in TripUpdateHelper.getNextStatusName.
 */
package com.cybenia.ash.init.domain.trips;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Text;

public class Trip extends BaseTrip {
    /**
     * Two elements can carry the order number; both are kept and getOrderNumber picks between
     * them.
     */
    @Element(name = "order_no", required = false)
    String orderNo;
    @Element(name = "order_number", required = false)
    String orderNumber;
    /**
     * Filled from the job_master_bl element, not from an element named after the field.
     */
    @Element(name = "job_master_bl", required = false)
    String BOL;
    /**
     * Path plus Text reads the text content of the liability_note element rather than a child
     * element, and the text itself may be absent.
     */
    @Path("liability_note")
    @Text(required = false)
    String liabilityNote;
    /**
     * Kept as the raw element text; nothing in this class reads it as a flag.
     */
    @Element(name = "mc3geofenceautoupdates", required = false)
    String geofenceAutoUpdates;
    /**
     * TripUpdateHelper.process checks this with TripsHelper.isTrueField only while the pickup-in
     * status flag is set, and then reports pickup-out instead of pickup-in.
     */
    @Element(name = "skippuin", required = false)
    String skipPickupIn;
    @Element(name = "skipdlout", required = false)
    String skipDeliveryOut;
    /**
     * This QU set of latitude, longitude, radius and coordinates for the origin is mapped
     * separately from the plain origin set below; all four stay text, so callers must convert them
     * and handle null.
     */
    @Element(name = "dsp_csr_qu_latitude", required = false)
    String originQULat;
    @Element(name = "dsp_csr_qu_longitude", required = false)
    String originQULon;
    @Element(name = "dsp_csr_qu_radius", required = false)
    String originQURadius;
    @Element(name = "dsp_csr_qu_coordinates", required = false)
    String originQUCoordinates;
    /**
     * The plain origin location set uses the dsp_csr_ prefix, while the QU set above uses
     * dsp_csr_qu_.
     */
    @Element(name = "dsp_csr_latitude", required = false)
    String originLat;
    @Element(name = "dsp_csr_longitude", required = false)
    String originLon;
    @Element(name = "dsp_csr_radius", required = false)
    String originRadius;
    @Element(name = "dsp_csr_coordinates", required = false)
    String originCoordinates;
    @Element(name = "csx_csr_phone", required = false)
    String originPhone;
    @Element(name = "csx_csr_notes", required = false)
    String originNotes;
    @Element(name = "dsp_csr_csx_address1", required = false)
    String originAddress1;
    @Element(name = "dsp_csr_csx_address2", required = false)
    String originAddress2;
    /**
     * Destination fields mirror the origin ones, with cse in each element name where the origin
     * names have csr.
     */
    @Element(name = "dsp_cse_qu_latitude", required = false)
    String destQULat;
    @Element(name = "dsp_cse_qu_longitude", required = false)
    String destQULon;
    @Element(name = "dsp_cse_qu_radius", required = false)
    String destQURadius;
    @Element(name = "dsp_cse_qu_coordinates", required = false)
    String destQUCoordinates;
    @Element(name = "dsp_cse_latitude", required = false)
    String destLat;
    @Element(name = "dsp_cse_longitude", required = false)
    String destLon;
    @Element(name = "dsp_cse_radius", required = false)
    String destRadius;
    @Element(name = "dsp_cse_coordinates", required = false)
    String destCoordinates;
    @Element(name = "csx_cse_phone", required = false)
    String destPhone;
    @Element(name = "csx_cse_notes", required = false)
    String destNotes;
    @Element(name = "dsp_cse_csx_address1", required = false)
    String destAddress1;
    @Element(name = "dsp_cse_csx_address2", required = false)
    String destAddress2;
    @Element(name = "csn_shipper_otp_info", required = false)
    String shipperInfo;
    /**
     * Read the same way as liabilityNote, from the text of the sysname element.
     */
    @Path("sysname")
    @Text(required = false)
    String sysName;
    @Element(name = "itm_content", required = false)
    String commodity;
    @Element(name = "itm_empty_release", required = false)
    String release;
    @Element(name = "itm_seal_number", required = false)
    String seal;
    /**
     * Read as element text through a path. The raw string is kept; TripAdapter reads it as a flag
     * with TripsHelper.isTrueField.
     */
    @Path("mc2sigskip")
    @Text(required = false)
    String skipSignature;
    /**
     * Raw text of the dsplastevent element; no value is interpreted in this class.
     */
    @Element(name = "dsplastevent", required = false)
    String lastEvent;
    /**
     * Each statupd* element fills one field; TripUpdateHelper.process tests these fields in its
     * own fixed order, and the first one that TripsHelper.isTrueField accepts decides the update.
     */
    @Element(name = "statupdqueued", required = false)
    String statusQueued;

    @Element(name = "statupdpuin", required = false)
    String statusPickupIn;

    @Element(name = "statupdpupout", required = false)
    String statusPickupOut;

    @Element(name = "statupddelin", required = false)
    String statusDeliveryIn;

    @Element(name = "statupddvir", required = false)
    String statusDeliveryInIr;

    @Element(name = "statupddelout", required = false)
    String statusDeliveryOut;

    @Element(name = "statupdqueueddel", required = false)
    String statusQueuedDelivery;

    @Element(name = "statupdhooked", required = false)
    String statusHooked;

    @Element(name = "statupdunhooked", required = false)
    String statusUnhooked;

    /**
     * Each constant equals the XML element name of the matching status field, which lets workflow
     * entries be compared with these names; STATUS_UNKNOWN and STATUS_DISPLAY_SIGNATURE have no
     * field, and getNextStatusName returns STATUS_UNKNOWN when it finds no next status.
     */
    public static final String STATUS_UNKNOWN = "statupdunknown";
    public static final String STATUS_QUEUED = "statupdqueued";
    public static final String STATUS_PICKUP_IN = "statupdpuin";
    public static final String STATUS_PICKUP_OUT = "statupdpupout";
    public static final String STATUS_QUEUED_DELIVERY = "statupdqueueddel";
    public static final String STATUS_DELIVERY_IN = "statupddelin";
    public static final String STATUS_DELIVERY_IN_IR = "statupddvir";
    public static final String STATUS_DELIVERY_OUT = "statupddelout";
    public static final String STATUS_HOOKED = "statupdhooked";
    public static final String STATUS_UNHOOKED = "statupdunhooked";
    /**
     * When this name follows the current status in a workflow, getNextStatusName passes over it
     * and returns the status after it.
     */
    public static final String STATUS_DISPLAY_SIGNATURE = "statupddispsig";


    /**
     * TextUtils.isEmpty is true for both null and "", so order_number wins only when it has text;
     * for example order_number "" and order_no "A1" give "A1", and when both elements are absent
     * the result is null.
     */
    public String getOrderNumber() {
        return TextUtils.isEmpty(orderNumber) ? orderNo : orderNumber;
    }

    /**
     * The accessors from here on return and store the parsed strings unchanged, with no conversion
     * and no null handling.
     */
    public String getOriginQULat() {
        return originQULat;
    }

    public void setOriginQULat(String originQULat) {
        this.originQULat = originQULat;
    }

    public String getOriginQULon() {
        return originQULon;
    }

    public void setOriginQULon(String originQULon) {
        this.originQULon = originQULon;
    }

    public String getOriginQURadius() {
        return originQURadius;
    }

    public void setOriginQURadius(String originQURadius) {
        this.originQURadius = originQURadius;
    }

    public String getOriginQUCoordinates() {
        return originQUCoordinates;
    }

    public void setOriginQUCoordinates(String originQUCoordinates) {
        this.originQUCoordinates = originQUCoordinates;
    }

    public String getOriginLat() {
        return originLat;
    }

    public void setOriginLat(String originLat) {
        this.originLat = originLat;
    }

    public String getOriginLon() {
        return originLon;
    }

    public void setOriginLon(String originLon) {
        this.originLon = originLon;
    }

    public String getOriginRadius() {
        return originRadius;
    }

    public void setOriginRadius(String originRadius) {
        this.originRadius = originRadius;
    }

    public String getOriginCoordinates() {
        return originCoordinates;
    }

    public void setOriginCoordinates(String originCoordinates) {
        this.originCoordinates = originCoordinates;
    }

    public String getOriginPhone() {
        return originPhone;
    }

    public void setOriginPhone(String originPhone) {
        this.originPhone = originPhone;
    }

    public String getOriginNotes() {
        return originNotes;
    }

    public void setOriginNotes(String originNotes) {
        this.originNotes = originNotes;
    }

    public String getOriginAddress1() {
        return originAddress1;
    }

    public void setOriginAddress1(String originAddress1) {
        this.originAddress1 = originAddress1;
    }

    public String getOriginAddress2() {
        return originAddress2;
    }

    public void setOriginAddress2(String originAddress2) {
        this.originAddress2 = originAddress2;
    }

    public String getDestQULat() {
        return destQULat;
    }

    public void setDestQULat(String destQULat) {
        this.destQULat = destQULat;
    }

    public String getDestQULon() {
        return destQULon;
    }

    public void setDestQULon(String destQULon) {
        this.destQULon = destQULon;
    }

    public String getDestQURadius() {
        return destQURadius;
    }

    public void setDestQURadius(String destQURadius) {
        this.destQURadius = destQURadius;
    }

    public String getDestQUCoordinates() {
        return destQUCoordinates;
    }

    public void setDestQUCoordinates(String destQUCoordinates) {
        this.destQUCoordinates = destQUCoordinates;
    }

    public String getDestLat() {
        return destLat;
    }

    public void setDestLat(String destLat) {
        this.destLat = destLat;
    }

    public String getDestLon() {
        return destLon;
    }

    public void setDestLon(String destLon) {
        this.destLon = destLon;
    }

    public String getDestRadius() {
        return destRadius;
    }

    public void setDestRadius(String destRadius) {
        this.destRadius = destRadius;
    }

    public String getDestCoordinates() {
        return destCoordinates;
    }

    public void setDestCoordinates(String destCoordinates) {
        this.destCoordinates = destCoordinates;
    }

    public String getDestPhone() {
        return destPhone;
    }

    public void setDestPhone(String destPhone) {
        this.destPhone = destPhone;
    }

    public String getDestNotes() {
        return destNotes;
    }

    public void setDestNotes(String destNotes) {
        this.destNotes = destNotes;
    }

    public String getDestAddress1() {
        return destAddress1;
    }

    public void setDestAddress1(String destAddress1) {
        this.destAddress1 = destAddress1;
    }

    public String getDestAddress2() {
        return destAddress2;
    }

    public void setDestAddress2(String destAddress2) {
        this.destAddress2 = destAddress2;
    }

    public String getShipperInfo() {
        return shipperInfo;
    }

    public void setShipperInfo(String shipperInfo) {
        this.shipperInfo = shipperInfo;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getBOL() {
        return BOL;
    }

    public void setBOL(String BOL) {
        this.BOL = BOL;
    }

    /**
     * Returns the raw string; reading it as a flag is left to the caller.
     */
    public String getSkipSignature() {
        return skipSignature;
    }

    public void setSkipSignature(String skipSignature) {
        this.skipSignature = skipSignature;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getLiabilityNote() {
        return liabilityNote;
    }

    public void setLiabilityNote(String liabilityNote) {
        this.liabilityNote = liabilityNote;
    }

    /**
     * The raw text of skippuin, which TripUpdateHelper.process reads only inside its pickup-in
     * branch.
     */
    public String getSkipPickupIn() {
        return skipPickupIn;
    }

    public void setSkipPickupIn(String skipPickupIn) {
        this.skipPickupIn = skipPickupIn;
    }

    public String getSkipDeliveryOut() {
        return skipDeliveryOut;
    }

    public void setSkipDeliveryOut(String skipDeliveryOut) {
        this.skipDeliveryOut = skipDeliveryOut;
    }

    /**
     * The status getters from here on are the inputs TripUpdateHelper.process tests, in this
     * order: pickup in, pickup out, delivery in, delivery in IR, delivery out, queued, hooked,
     * unhooked, queued delivery.
     */
    public String getStatusQueued() {
        return statusQueued;
    }

    public void setStatusQueued(String statusQueued) {
        this.statusQueued = statusQueued;
    }

    public String getStatusPickupIn() {
        return statusPickupIn;
    }

    public void setStatusPickupIn(String statusPickupIn) {
        this.statusPickupIn = statusPickupIn;
    }

    public String getStatusPickupOut() {
        return statusPickupOut;
    }

    public void setStatusPickupOut(String statusPickupOut) {
        this.statusPickupOut = statusPickupOut;
    }

    public String getStatusDeliveryIn() {
        return statusDeliveryIn;
    }

    public void setStatusDeliveryIn(String statusDeliveryIn) {
        this.statusDeliveryIn = statusDeliveryIn;
    }

    /**
     * Backed by the statupddvir element, which STATUS_DELIVERY_IN_IR also names; TripUpdateHelper
     * maps it to TO_STATUS_DELIVERY_IN_IR.
     */
    public String getStatusDeliveryInIr() {
        return statusDeliveryInIr;
    }

    public void setStatusDeliveryInIr(String statusDeliveryInIr) {
        this.statusDeliveryInIr = statusDeliveryInIr;
    }

    public String getStatusDeliveryOut() {
        return statusDeliveryOut;
    }

    public void setStatusDeliveryOut(String statusDeliveryOut) {
        this.statusDeliveryOut = statusDeliveryOut;
    }

    public String getStatusQueuedDelivery() {
        return statusQueuedDelivery;
    }

    public void setStatusQueuedDelivery(String statusQueuedDelivery) {
        this.statusQueuedDelivery = statusQueuedDelivery;
    }

    public String getStatusHooked() {
        return statusHooked;
    }

    public void setStatusHooked(String statusHooked) {
        this.statusHooked = statusHooked;
    }

    public String getStatusUnhooked() {
        return statusUnhooked;
    }

    public void setStatusUnhooked(String statusUnhooked) {
        this.statusUnhooked = statusUnhooked;
    }

    /**
     * Returns the raw mc3geofenceautoupdates text; the value is not interpreted here.
     */
    public String getGeofenceAutoUpdates() {
        return geofenceAutoUpdates;
    }

    public void setGeofenceAutoUpdates(String geofenceAutoUpdates) {
        this.geofenceAutoUpdates = geofenceAutoUpdates;
    }

    /**
     * Returns the dsplastevent text exactly as parsed, or null when the element was absent.
     */
    public String getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }
}
