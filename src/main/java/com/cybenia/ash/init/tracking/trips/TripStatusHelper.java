/*
 * Maps trip update actions to and from fixed status-name strings, and applies an action to the
 * matching status flag of an AcceptedTrip. getStatusNameByAction and getActionByStatusName are
 * inverses for the ten actions they list, so a name produced by one decodes back to the same
 * action with the other. setStatusByAction mutates the trip it is given and returns that same
 * instance.
 */
package com.cybenia.ash.init.tracking.trips;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;
import com.cybenia.ash.init.domain.trips.TripsHelper;

public class TripStatusHelper
{
	/**
	 * Actions outside the ten cases, such as TO_UNKNOWN, fall to default and get statupdunknown,
	 * which getActionByStatusName turns back into TO_UNKNOWN. A null action throws
	 * NullPointerException from the enum switch.
	 */
	public static String getStatusNameByAction(TripUpdateAction action)
	{
		String statusName;
		switch (action)
		{
			case TO_STATUS_PICKUP_IN:
				statusName = "statupdpuin";
				break;
			case TO_STATUS_PICKUP_OUT:
				statusName = "statupdpupout";
				break;
			case TO_STATUS_DELIVERY_IN:
				statusName = "statupddelin";
				break;
			case TO_STATUS_DELIVERY_IN_IR:
				statusName = "statupddvir";
				break;
			case TO_STATUS_DELIVERY_OUT:
				statusName = "statupddelout";
				break;
			case TO_STATUS_QUEUED:
				statusName = "statupdqueued";
				break;
			case TO_STATUS_QUEUED_DELIVERY:
				statusName = "statupdqueueddel";
				break;
			case TO_STATUS_HOOKED:
				statusName = "statupdhooked";
				break;
			case TO_STATUS_UNHOOKED:
				statusName = "statupdunhooked";
				break;
			case TO_DISPLAY_SIGNATURE:
				statusName = "statupddispsig";
				break;
			default:
				statusName = "statupdunknown";
		}

		return statusName;
	}

	/**
	 * Each test calls equals on the literal, so a null or unmatched name yields TO_UNKNOWN instead
	 * of throwing; matching is exact and case-sensitive, so STATUPDPUIN also yields TO_UNKNOWN.
	 */
	public static TripUpdateAction getActionByStatusName(String statusName)
	{
		TripUpdateAction action;
		if ("statupdpuin".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_PICKUP_IN;
		}
		else if ("statupdpupout".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_PICKUP_OUT;
		}
		else if ("statupddelin".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_DELIVERY_IN;
		}
		else if ("statupddvir".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_DELIVERY_IN_IR;
		}
		else if ("statupddelout".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_DELIVERY_OUT;
		}
		else if ("statupdqueued".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_QUEUED;
		}
		else if ("statupdqueueddel".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_QUEUED_DELIVERY;
		}
		else if ("statupdhooked".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_HOOKED;
		}
		else if ("statupdunhooked".equals(statusName))
		{
			action = TripUpdateAction.TO_STATUS_UNHOOKED;
		}
		else if ("statupddispsig".equals(statusName))
		{
			action = TripUpdateAction.TO_DISPLAY_SIGNATURE;
		}
		else
		{
			action = TripUpdateAction.TO_UNKNOWN;
		}

		return action;
	}

	/**
	 * Each branch stores TripsHelper.setTrueField(statusOn) in the one status field for that
	 * action; TO_DISPLAY_SIGNATURE and every other unlisted action leave the trip untouched. The
	 * trip is dereferenced only inside a matching branch, so for those actions a null trip is
	 * simply returned as null.
	 */
	public static AcceptedTrip setStatusByAction(AcceptedTrip trip, TripUpdateAction action, boolean statusOn)
	{
		if (action == TripUpdateAction.TO_STATUS_PICKUP_IN)
		{
			trip.setStatusPickupIn(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_PICKUP_OUT)
		{
			trip.setStatusPickupOut(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_DELIVERY_IN)
		{
			trip.setStatusDeliveryIn(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_DELIVERY_IN_IR)
		{
			trip.setStatusDeliveryInIr(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_DELIVERY_OUT)
		{
			trip.setStatusDeliveryOut(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_QUEUED)
		{
			trip.setStatusQueued(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_QUEUED_DELIVERY)
		{
			trip.setStatusQueuedDelivery(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_HOOKED)
		{
			trip.setStatusHooked(TripsHelper.setTrueField(statusOn));
		}
		else if (action == TripUpdateAction.TO_STATUS_UNHOOKED)
		{
			trip.setStatusUnhooked(TripsHelper.setTrueField(statusOn));
		}
		// Returns the argument itself, so callers already holding this trip see the change.
		return trip;
	}
}
