/*
 * Maps a duty-state reply into six optional strings read straight from root-level dut_* elements.
 * Nothing is parsed or validated, so dates and times stay exactly as the server sent them.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

import org.simpleframework.xml.Element;

public class DutyStateResponse extends ApiResponse {

    /**
     * Each element is optional, so a missing one leaves its field null instead of failing
     * deserialization; callers must null-check every getter.
     */
    @Element(name = "dut_sup_code", required = false)
    String dutySupCode;

    /**
     * On and off moments arrive as separate date and time elements and are kept apart here;
     * combining them into one instant is left to callers.
     */
    @Element(name = "dut_on_date", required = false)
    String dutyOnDate;

    @Element(name = "dut_on_time", required = false)
    String dutyOnTime;

    @Element(name = "dut_off_date", required = false)
    String dutyOffDate;

    @Element(name = "dut_off_time", required = false)
    String dutyOffTime;

    @Element(name = "dut_status", required = false)
    String dutyStatus;

    public String getDutySupCode() {
        return dutySupCode;
    }

    public void setDutySupCode(String dutySupCode) {
        this.dutySupCode = dutySupCode;
    }

    public String getDutyOnDate() {
        return dutyOnDate;
    }

    public void setDutyOnDate(String dutyOnDate) {
        this.dutyOnDate = dutyOnDate;
    }

    public String getDutyOnTime() {
        return dutyOnTime;
    }

    public void setDutyOnTime(String dutyOnTime) {
        this.dutyOnTime = dutyOnTime;
    }

    public String getDutyOffDate() {
        return dutyOffDate;
    }

    public void setDutyOffDate(String dutyOffDate) {
        this.dutyOffDate = dutyOffDate;
    }

    public String getDutyOffTime() {
        return dutyOffTime;
    }

    public void setDutyOffTime(String dutyOffTime) {
        this.dutyOffTime = dutyOffTime;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }
}
