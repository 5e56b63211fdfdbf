/*
 * Turns a TripUpdateData into the string map sent for a trip update. The action picks an operation
 * code and decides which keys get the date, time, container and related fields; opr_code is always
 * added, and any entry whose value is null is removed before the map is returned.
 */
package com.cybenia.ash.init.tracking.trips;

import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TripUpdateParamsHelper
{
	private TripUpdateParamsHelper()
	{
	}

	public static Map<String, String> createParams(TripUpdateData updateRequest)
	{
		Map<String, String> params = new HashMap<String, String>();

		// Date and time are formatted up front for every action, even for the default branch,
		// which never uses them.
		String dateString = DateTimeUtils.toBaseDate(updateRequest.getDateTime());
		String timeString = DateTimeUtils.toBaseTime24Hours(updateRequest.getDateTime());

		// Parsed only to decide whether weight is sent; the map gets the original string, not this
		// int.
		int weight = SafeConvertUtils.stringToInt(updateRequest.getWeight());

		String operationCode;
		switch (updateRequest.getAction())
		{
			case TO_STATUS_PICKUP_IN:
				operationCode = "pickin";
				params.put("dsp_pickup_in_date", dateString);
				params.put("dsp_pickup_in_time", timeString);
				break;
			case TO_STATUS_PICKUP_OUT:
				operationCode = "pickup";
				params.put("dsp_delv_pickup_date", dateString);
				params.put("dsp_pickup_out_time", timeString);
				params.put("dsp_cntr_number", updateRequest.getContainer());
				params.put("dsp_chassis_no", updateRequest.getChassis());
				params.put("itm_cntr_qty", updateRequest.getPieces());
				params.put("itm_seal_number", updateRequest.getSeal());
				params.put("job_booking_ref", updateRequest.getBooking());
				// Weight is sent only when it parses above zero: "1200" gives 1200 and is sent as
				// "1200", while "0" is left out.
				if (weight > 0)
				{
					params.put("itm_lb_weight", updateRequest.getWeight());
				}
				break;
			case TO_STATUS_DELIVERY_IN:
				operationCode = "DELIVER";
				params.put("dsp_delv_delivery_date", dateString);
				params.put("dsp_delv_in_time", timeString);
				params.put("dsp_cntr_number", updateRequest.getContainer());
				params.put("dsp_chassis_no", updateRequest.getChassis());
				if (weight > 0)
				{
					params.put("itm_lb_weight", updateRequest.getWeight());
				}
				break;
			// Same code and keys as DELIVERY_IN, but weight is never sent.
			case TO_STATUS_DELIVERY_IN_IR:
				operationCode = "DELIVER";
				params.put("dsp_delv_delivery_date", dateString);
				params.put("dsp_delv_in_time", timeString);
				params.put("dsp_cntr_number", updateRequest.getContainer());
				params.put("dsp_chassis_no", updateRequest.getChassis());
				break;
			case TO_STATUS_DELIVERY_OUT:
				operationCode = "DELIVEROUT";
				params.put("dsp_delv_out_date", dateString);
				params.put("dsp_delv_out_time", timeString);
				break;
			// QUEUED and QUEUED_DELIVERY differ only in their code; both reuse the pickup-in date
			// and time keys.
			case TO_STATUS_QUEUED:
				operationCode = "QU";
				params.put("dsp_pickup_in_date", dateString);
				params.put("dsp_pickup_in_time", timeString);
				break;
			case TO_STATUS_QUEUED_DELIVERY:
				operationCode = "QD";
				params.put("dsp_pickup_in_date", dateString);
				params.put("dsp_pickup_in_time", timeString);
				break;
			case TO_STATUS_HOOKED:
				operationCode = "HU";
				params.put("dsp_delv_pickup_date", dateString);
				params.put("dsp_pickup_out_time", timeString);
				params.put("dsp_cntr_number", updateRequest.getContainer());
				params.put("dsp_chassis_no", updateRequest.getChassis());
				params.put("itm_cntr_qty", updateRequest.getPieces());
				params.put("itm_seal_number", updateRequest.getSeal());
				if (weight > 0)
				{
					params.put("itm_lb_weight", updateRequest.getWeight());
				}
				break;
			case TO_STATUS_UNHOOKED:
				operationCode = "UH";
				params.put("dsp_delv_pickup_date", dateString);
				params.put("dsp_pickup_out_time", timeString);
				break;
			case TO_UPDATE_CONTAINER_CHASSIS:
				operationCode = "upd-cntr-chs";
				params.put("dsp_note", updateRequest.getDispatcherNote());
				params.put("dsp_chassis_no", updateRequest.getChassis());
				params.put("dsp_cntr_number", updateRequest.getContainer());
				break;
			// TO_DISPLAY_SIGNATURE, TO_UNKNOWN and every other unlisted action end up here, and
			// only opr_code is put in the map.
			default:
				operationCode = "unknown";
				break;
		}
		params.put("opr_code", operationCode);

		// values() is a live view, so each remove(null) deletes one null-valued entry from params;
		// the loop repeats until none is left, so a null container, for example, drops
		// dsp_cntr_number.
		Collection<String> values = params.values();
		while (values.remove(null))
		{
		}

		return params;
	}
}
