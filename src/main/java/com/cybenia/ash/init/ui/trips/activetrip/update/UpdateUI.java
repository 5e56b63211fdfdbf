/*
 * Drives the trip update screen in two phases over one TwoColumnsAdapter list. update() rebuilds
 * the list from the accepted trip and from working copies of the container, chassis, pieces,
 * weight, seal, note and local time, making some rows editable. The update button runs onUpdate,
 * which validates those values and then either re-renders read-only through confirmMode or goes
 * straight to onConfirmUpdate. onConfirmUpdate records an MPP event for each changed value, saves
 * the store and posts a RequestUpdateTripEvent on the event bus. When an AfterUpdateTripEvent
 * arrives, the activity finishes and the menu, and possibly a sign dialog, follow.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.request.RequestUpdateTripEvent;
import com.cybenia.ash.init.domain.events.respond.AfterUpdateTripEvent;
import com.cybenia.ash.init.domain.events.respond.ToggleMenuEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;
import com.cybenia.ash.init.domain.trips.TripUpdateHelper;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Date;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

/**
 * User interface for selected trip update, loads full info about trip and allows to set updated data for it.
 */
public class UpdateUI extends AppUi {

    @Bind(R.id.btn_update)
    Button btnUpdate;
    @Bind(R.id.btn_update_confirm)
    Button btnUpdateConfirm;

    /**
     * Looked up on the first update() by the id extra and kept afterwards; while it is null,
     * update() adds no rows and onConfirmUpdate does nothing.
     */
    private AcceptedTrip trip;
    private TwoColumnsAdapter adapter;
    /**
     * Set to now on the first update() and afterwards changed only by the date row, so the chosen
     * time survives re-renders.
     */
    private Date localDate;

    private int mode;
    /**
     * These flags are recomputed in update() only when the matching field is shown editable;
     * onUpdate reads them to require a value.
     */
    private boolean needCheckPieces;
    private boolean needCheckWeight;
    private boolean needCheckChassis;
    private boolean needCheckSeal;
    private boolean needSignPrompt;

    /**
     * Working copies edited through the list rows; onConfirmUpdate sends them and compares each
     * with the trip's own value to decide which events to record.
     */
    private String container, chassis, pieces, weight, seal;

    private String updateStatus;
    private boolean confirmMode; // showing the confirmation screen
    /**
     * Read from an intent extra. In this mode fields stay editable even while confirming, the note
     * row appears and the date row is read-only.
     */
    private boolean updateContainerMode;

    private String noteToDispatcher = "";
    private SettingsManager settings;
    private MPPStore mppStore;
    /**
     * Zero means the input is valid; any other value is the string resource shown in the error
     * popup.
     */
    private int errorMessageResId;
    /**
     * Taken from the trip on each render. When true, update() submits at once and onUpdateComplete
     * skips the sign prompt.
     */
    private boolean skipAllConfirmation;
    private boolean skipConfirmation; //change selected trip status without asking

    public UpdateUI(@NonNull UpdateActivity hostActivity, @NonNull final View view) {
        super(hostActivity);

        if (hostActivity == null) {
            throw new NullPointerException("hostActivity");
        }
        if (view == null) {
            throw new NullPointerException("view");
        }

        // The button fields stay null until this binding runs, and update() writes to both of
        // them.
        ButterKnife.bind(this, view);

        updateContainerMode = getAppActivity().getIntent().getBooleanExtra(Constants.EXTRA_UPDATE_CONTAINER_MODE, false);

        getAppActivity().setTitle(updateContainerMode ? R.string.update_container_chassis_title : R.string.update_title);

        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = TwoColumnsAdapter.create(hostActivity, view);

        // Only a press of the update button reads this flag; while it is false, the confirm screen
        // comes first.
        skipConfirmation = getAppActivity().getIntent().getBooleanExtra(Constants.EXTRA_CONFIRM_MODE, false);
        settings = getAppActivity().getSettingsManager();

    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void update() {

        // The trip is looked up only once; later calls reuse it, such as the one onUpdate makes
        // after it turns on confirmMode.
        if (trip == null) {
            String tripId = getAppActivity().getIntent().getStringExtra(Constants.EXTRA_ID);
            trip = getAppActivity().getSettingsManager().getDataContainer().getAcceptedTrips().findById(tripId);
        }

        mode = getAppActivity().getIntent().getIntExtra(Constants.EXTRA_MODE, 2);

        if (trip != null) {
            skipAllConfirmation = TripsHelper.isTrueField(trip.getSkipAllConfirmation());
            TripUpdateHelper helper = new TripUpdateHelper(trip, updateContainerMode);
            // Status text shown on the update button
            updateStatus = updateContainerMode
                    ? getAppActivity().getString(R.string.update_equipment_details)
                    : helper.getText();


            String updateBtnText = getAppActivity().getString(R.string.update) + " " + updateStatus;

            // Each render rebuilds the whole list, so the order of the adds below is the on-screen
            // order.
            adapter.clear();

            // For example, a normal update on the confirm screen gives false, so every field below
            // takes its read-only branch; in container mode this is always true.
            boolean allowEditFields = ((!confirmMode && helper.isShowInput()) || updateContainerMode);


            // Only blank values are filled from the trip, so typed values survive the re-render
            // into confirm mode; a field the user cleared takes the trip's value again on the next
            // render.
            if (TextUtils.isEmpty(container)) {
                container = trip.getContainerNumber();
            }
            if (TextUtils.isEmpty(chassis))
                chassis = trip.getDspChassisNumber();

            if (TextUtils.isEmpty(pieces))
                pieces = trip.getPieces();
            if (TextUtils.isEmpty(seal))
                seal = trip.getSeal();
            if (TextUtils.isEmpty(weight))
                weight = trip.getWeight();

            if (localDate == null) {
                localDate = new Date();
            }

            // Normal editing shows only the button text; normal confirming lists the status and
            // the local time; container mode shows the button text, the local time and the note
            // row.
            if (updateContainerMode || !confirmMode) {
                btnUpdate.setText(updateBtnText);
            }
            if (!updateContainerMode && confirmMode) {
                adapter.add(R.string.update_status, updateBtnText);
            }
            if (updateContainerMode || confirmMode) {
                adapter.add(R.string.update_local_time, DateTimeUtils.toBaseDateTime(localDate));
            }
            if (updateContainerMode) {
                if (confirmMode) {
                    adapter.add(R.string.update_note_to_dispatcher, noteToDispatcher);

                } else {
                    adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.update_note_to_dispatcher),
                            noteToDispatcher, TwoColumnsLabelValue.EDIT_TEXT) {
                        @Override
                        public void onSetValue(String value) {
                            noteToDispatcher = value;
                        }
                    });
                }
            }


            // An editable row writes back into the working copy through onSetValue; otherwise the
            // current working value is shown read-only.
            if (TripsHelper.isContainerEditable(trip, settings, container) && allowEditFields) {
                adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_container_trailer),
                        container, TwoColumnsLabelValue.EDIT_TEXT) {
                    @Override
                    public void onSetValue(String value) {
                        container = value;
                    }
                });

            } else {

                adapter.add(R.string.trip_container_trailer, container);
            }


            if (TripsHelper.isChassisEditable(trip, settings, chassis) && allowEditFields) {
                // The chassis requirement comes from the user preferences, whereas pieces, weight
                // and seal use isMandatoryField.
                needCheckChassis = TripsHelper.isTrueField(settings.getUserPreferences().getChassisMandatory());
                adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_chassis),
                        chassis, TwoColumnsLabelValue.EDIT_TEXT) {
                    @Override
                    public void onSetValue(String value) {
                        chassis = value;
                    }
                });

            } else {
                adapter.add(R.string.trip_chassis, chassis);
            }


            adapter.add(R.string.trip_status, trip.getDspPriority());
            adapter.add(R.string.trip_order, trip.getOrderNumber());
            adapter.add(R.string.trip_size, trip.getContainerSize());
            adapter.add(R.string.trip_type, trip.getContainerType());
            adapter.add(R.string.trip_empty_or_load, trip.getDspType());

            if (!updateContainerMode) {
                TripsHelper.addUltimateShipperInfo(adapter, trip);
            }


            TripsHelper.addOriginInfo(adapter, trip, false, false);
            TripsHelper.addDestinationInfo(adapter, trip, false, false);

            adapter.add(R.string.trip_live_drop, trip.getLiveDrop());


            if (TripsHelper.isPiecesEditable(trip, settings, pieces) && allowEditFields) {
                needCheckPieces = TripsHelper.isMandatoryField(settings, "pieces");

                adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_pieces),
                        pieces, TwoColumnsLabelValue.EDIT_NUMBER) {
                    @Override
                    public void onSetValue(String value) {
                        pieces = value;
                    }
                });
            } else {
                adapter.add(R.string.trip_pieces, pieces);
            }


            if (TripsHelper.isWeightEditable(trip, settings, weight) && allowEditFields) {
                needCheckWeight = TripsHelper.isMandatoryField(settings, "weight");
                adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_weight),
                        weight, TwoColumnsLabelValue.EDIT_NUMBER) {
                    @Override
                    public void onSetValue(String value) {
                        weight = value;
                    }
                });

            } else {
                adapter.add(R.string.trip_weight, weight);
            }


            if (TripsHelper.isSealEditable(trip, settings, seal) && allowEditFields) {

                needCheckSeal = TripsHelper.isMandatoryField(settings, "seal");
                adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_seal),
                        seal, TwoColumnsLabelValue.EDIT_NUMBER) {
                    @Override
                    public void onSetValue(String value) {
                        seal = value;
                    }
                });

            } else {
                adapter.add(R.string.trip_seal, seal);
            }


            if (confirmMode) {
                // only view fields in update&confirm screen

                btnUpdateConfirm.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);                // Local date and time

                adapter.add(R.string.update_local_date_time, DateTimeUtils.toBaseDateTime(localDate));
            } else {
                btnUpdateConfirm.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                // editable date only outside container mode
                if (!updateContainerMode) {
                    adapter.add(new TwoColumnsLabelValue(getAppActivity().getString(R.string.update_local_date_time),
                            localDate, TwoColumnsLabelValue.DATE_TIME) {
                        @Override
                        public void onSetValue(Date value) {
                            localDate = value;
                        }
                    });
                }
            }


            // Forcing skipConfirmation makes onUpdate go straight to onConfirmUpdate. Without it,
            // onUpdate would set confirmMode and call update() again, which would reach this block
            // and call onUpdate again without end. If validation fails, a popup is shown and the
            // screen stays open.
            if (skipAllConfirmation) {
                confirmMode = false;
                skipConfirmation = true;
                onUpdate();
            }
        }

        ActivityUtils.hideKeyboard(getAppActivity());
    }

    @OnClick(R.id.btn_update)
    public void onUpdate() {


        // Reset so that the message from an earlier failed attempt does not block this one.
        errorMessageResId = 0;
        Date currentDate = new Date();

        // local time may differ from the current time by at most one day
        if (Math.abs(localDate.getTime() - currentDate.getTime()) > Constants.VALID_LOCAL_DATE_DIFFERENCE) {
            // The limit 86400000 ms is 24 × 60 × 60 × 1000. A local time 25 hours back differs by
            // 90,000,000 ms, which is over the limit, so this message is chosen unless a later
            // check replaces it.
            errorMessageResId = R.string.update_local_date_difference_too_big;
        }

        // Each failed check overwrites the message, so only the last failure is shown: seal over
        // weight, then pieces, then chassis, then the date.
        if (needCheckChassis && TextUtils.isEmpty(chassis)) {
            errorMessageResId = R.string.update_chassis_is_mandatory;

        }
        // The value must convert to a number above zero; for example, pieces "0" converts to 0 and
        // shows the pieces message.
        if (needCheckPieces && SafeConvertUtils.stringToInt(pieces) <= 0) {
            errorMessageResId = R.string.update_pieces_are_mandatory;

        }
        if (needCheckWeight && SafeConvertUtils.stringToInt(weight) <= 0) {
            errorMessageResId = R.string.update_weight_is_mandatory;
        }
        if (needCheckSeal && SafeConvertUtils.stringToInt(seal) <= 0) {
            errorMessageResId = R.string.update_seal_is_mandatory;

        }

        if (errorMessageResId > 0) {
            PopupProvider.showSimplePopup(getAppActivity(), getAppActivity().getString(errorMessageResId), true);

        } else {

            // Without skipConfirmation, the first valid press turns on confirmMode and re-renders,
            // and the confirm button then submits.
            if (skipConfirmation) {
                // change selected trip status without asking
                onConfirmUpdate();
            } else {
                confirmMode = true;
                update();
            }
        }

    }

    @Override
    public void onPause() {
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        // From the confirm screen, this restarts the activity for the same trip and mode. The new
        // instance reads its values from the trip again and gets no confirm-mode extra, so
        // unconfirmed edits are dropped.
        if (confirmMode) {

            Intent intent = new Intent(getAppActivity(), UpdateActivity.class);
            intent.putExtra(Constants.EXTRA_ID, trip.getId());
            intent.putExtra(Constants.EXTRA_UPDATE_CONTAINER_MODE, updateContainerMode);
            getAppActivity().startActivity(intent);
            getAppActivity().finish();

        } else {
            // From the editing screen, cancel acts as the back button.
            getAppActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_update_confirm)
    public void onConfirmUpdate() {

        if (trip != null) {

            // Saved here because onUpdateComplete reads it after the update finishes.
            needSignPrompt = TripsHelper.needSignPrompt(trip);

            TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, updateContainerMode);
            TripUpdateAction action = tripUpdateHelper.getAction();

            TripUpdateData data = new TripUpdateData(action);
            data.setDateTime(localDate);

            data.setDispatcherNote(noteToDispatcher);
            data.setContainer(container);
            data.setChassis(chassis);
            data.setWeight(weight);
            data.setPieces(pieces);
            data.setSeal(seal);


            // MPPSender trims the saved store under the same lock, so it cannot change between the
            // load and the save.
            synchronized (MPPStore.class) {
                // addEvent reads this field, so it must be assigned before the addEvent calls; the
                // store is written back to settings once every event has been added.
                mppStore = settings.getMPPStore();

                // The note is passed with an empty old value, so the note "late" gives the details
                // "sent the following note to dispatcher: late"; an empty note records nothing.
                addEvent(TextUtils.isEmpty(noteToDispatcher) ? "" : "dispatcher: " + noteToDispatcher, "", MPPEventType.NOTE_TO_DISPATCH, "sent the following note");

                addEvent(container, trip.getContainerNumber(), MPPEventType.CONTAINER_UPDATED, "updated container");
                addEvent(chassis, trip.getDspChassisNumber(), MPPEventType.CHASSIS_UPDATED, "updated chassis");
                addEvent(weight, trip.getWeight(), MPPEventType.WEIGHT_UPDATED, "updated weight");
                addEvent(pieces, trip.getPieces(), MPPEventType.PIECES_UPDATED, "updated pieces");
                addEvent(seal, trip.getSeal(), MPPEventType.SEAL_NUMBER_UPDATED, "updated seal");



                // Zero means the action has no dispatch event.
                if (tripUpdateHelper.getMppDispatchEventType() != 0) {


                    MPPStore.addEvent(mppStore, settings, MPPEventBuilder.create(tripUpdateHelper.getMppDispatchEventType())
                            .details(tripUpdateHelper.getMppDetails())
                            .activeTripId(trip.getId())
                            .mode(MPPEvent.MODE_MANUAL));
                }


                settings.setMPPStore(mppStore);
            }


            // update trip

            RequestUpdateTripEvent requestUpdateTripEvent = new RequestUpdateTripEvent();
            requestUpdateTripEvent.setDspSeq(trip.getDsp());
            requestUpdateTripEvent.setData(data);

            // onUpdateComplete reacts to the AfterUpdateTripEvent.
            eventBus.post(requestUpdateTripEvent);
        }
    }

    @Subscribe
    public void onUpdateComplete(AfterUpdateTripEvent event) {
        // The activity is finished first, and the menu and sign steps then run from a Handler.
        getAppActivity().finish();

        if (skipAllConfirmation) {
            eventBus.post(new ToggleMenuEvent(true));

        } else {
            // open dialog if needed another action
            final Handler h = new Handler();
            // The menu event comes after 100 ms. If a signature is needed, the sign dialog opens
            // another 100 ms later, about 200 ms in total, so it opens after the previous step.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new ToggleMenuEvent(true));
                    if (needSignPrompt) {
                        // open sign dialog - delay before new dialog is opened
                        h.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                TripsUI.onSign(getAppActivity(), trip);
                            }
                        }, 100);
                    }

                }
            }, 100);
        }
    }

    /**
     * Records one MPP event only when newValue is non-empty and differs from oldValue. For
     * example, container "B" replacing "A" gives "updated container from A to B", and with an
     * empty old value the details become "updated container to B".
     */
    public void addEvent(String newValue, String oldValue, int type, String textMsg) {

        if (!TextUtils.isEmpty(newValue) && !(newValue.equals(oldValue))) {
            String details = textMsg + (TextUtils.isEmpty(oldValue) ? "" : " from " + oldValue)
                    + " to " + newValue;

            MPPStore.addEvent(mppStore, settings, MPPEventBuilder.create(type)
                    .details(details)
                    .activeTripId(trip == null ? "" : trip.getId()));
        }
    }

}
