/*
 * Drives the signature screen, which switches between two modes. Form mode shows trip details with
 * an editable completion time, name, email and notes; capture mode shows the signature pad.
 * Submitting is a two-step exchange over the event bus: onSubmitSignature posts the notes request,
 * onSignatureNotesUploaded answers the notes confirmation by posting the Base64 PNG of the pad,
 * and onSignatureUploaded finishes the activity. Form values live in fields so that update can
 * rebuild the adapter rows without losing input. Skip and submit also record an MPPStore event
 * tagged with the trip id.
 */
package com.cybenia.ash.init.ui.trips.activetrip.signature;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.request.RequestSignatureNotesEvent;
import com.cybenia.ash.init.domain.events.request.RequestSignatureUploadEvent;
import com.cybenia.ash.init.domain.events.respond.SignatureNotesUploadedEvent;
import com.cybenia.ash.init.domain.events.respond.SignatureUploadedEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class SignatureUI extends AppUi
{
    @Bind(R.id.liability_note)
    TextView liabilityNote;

    @Bind(R.id.btn_skip)
    Button btnSkip;

    @Bind(R.id.btn_sign)
    Button btnSign;

    @Bind(R.id.btn_submit_signature)
    Button btnSubmitSign;

    @Bind(R.id.two_columns_list)
    View list;
    @Bind(R.id.signature_layout)
    View signatureLayout;
    @Bind(R.id.signature_pad)
    SignaturePad signaturePad;

    SettingsManager settings;
    private TwoColumnsAdapter adapter;

    /**
     * False means form mode and true means capture mode; update derives every view's visibility
     * from this flag, so each change must be followed by an update call.
     */
    private boolean captureMode;
    private AcceptedTrip trip;
    /**
     * These form values outlive row rebuilds: update seeds the editable rows from them, and each
     * row's onSetValue writes edits back.
     */
    private Date completed;
    private String name;
    private String email;
    private String notes;

    public SignatureUI(@NonNull SignatureActivity hostActivity, @NonNull View view)
    {
        super(hostActivity);

        ButterKnife.bind(this, view);

        getAppActivity().setTitle(R.string.signature_title);
        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = TwoColumnsAdapter.create(hostActivity, view);


        settings = getAppActivity().getSettingsManager();


        // The trip id comes from the launching intent; if the lookup yields null, trip stays null
        // and update leaves the views untouched.
        String tripId = getAppActivity().getIntent().getStringExtra(
                Constants.EXTRA_ID);
        trip = (AcceptedTrip) settings.getDataContainer().getTrips().findById(
                tripId);

        // captureMode is still false here, so this resets the form fields, sets completed to now
        // and performs the first update.
        onClear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void update()
    {
        // With no trip nothing is shown or changed, and the views keep their layout defaults.
        if (trip != null)
        {
            // The two modes are exclusive: the rows, the sign and skip buttons and the liability
            // note show only in form mode, while the pad and the submit button show only in
            // capture mode.
            btnSign.setVisibility(captureMode? View.GONE : View.VISIBLE);
            btnSkip.setVisibility(captureMode? View.GONE : View.VISIBLE);
            list.setVisibility(captureMode? View.GONE : View.VISIBLE);
            liabilityNote.setVisibility(captureMode? View.GONE : View.VISIBLE);
            btnSubmitSign.setVisibility(captureMode? View.VISIBLE : View.GONE);
            signatureLayout.setVisibility(captureMode? View.VISIBLE : View.GONE);

            if (!captureMode)
            {
                // Rows are rebuilt from scratch on every update, so clearing first avoids
                // duplicate rows.
                adapter.clear();

                // Container and chassis are joined with a slash when both are present: container
                // C1 and chassis H2 give C1/H2, an empty container gives H2, and an empty chassis
                // leaves the container value as it is.
                String containerChassis = trip.getContainerNumber();
                if (!TextUtils.isEmpty(trip.getDspChassisNumber()))
                {
                    if (TextUtils.isEmpty(containerChassis))
                    {
                        containerChassis = trip.getDspChassisNumber();
                    } else
                    {
                        containerChassis += "/" + trip.getDspChassisNumber();
                    }
                }
                adapter.add(R.string.trip_container_chassis, containerChassis);
                adapter.add(R.string.trip_destination, trip.getDestName());
                adapter.add(R.string.trip_city, trip.getDestCity());
                adapter.add(R.string.trip_pieces, trip.getPieces());
                adapter.add(R.string.trip_weight, trip.getWeight());
                adapter.add(R.string.trip_seal, trip.getSeal());
                adapter.add(R.string.trip_destination_appt, trip.getDestDate());
                // The arrival row is read-only: a bold label followed by the current time, which
                // is taken anew on each update rather than stored.
                adapter.add(R.string.trip_arrival_destination, "<b>"
                        + getAppActivity().getString(R.string.update_local_time)
                        + "</b> " + DateTimeUtils.toBaseDateTime(new Date()));
                // Editable rows are seeded from the fields and write back through onSetValue,
                // which is why returning from capture mode still shows the earlier input.
                adapter.add(new TwoColumnsLabelValue(
                        getAppActivity().getString(R.string.trip_completed), completed, TwoColumnsLabelValue.DATE_TIME)
                {

                    @Override
                    public void onSetValue(Date value)
                    {
                        completed = value;
                    }
                });
                adapter.add(new TwoColumnsLabelValue(
                        getAppActivity().getString(R.string.signature_name), name, TwoColumnsLabelValue.EDIT_TEXT)
                {

                    @Override
                    public void onSetValue(String value)
                    {
                        name = value;
                    }
                });
                adapter.add(new TwoColumnsLabelValue(
                        getAppActivity().getString(R.string.signature_email), email, TwoColumnsLabelValue.EDIT_TEXT)
                {

                    @Override
                    public void onSetValue(String value)
                    {
                        email = value;
                    }
                });
                adapter.add(new TwoColumnsLabelValue(
                        getAppActivity().getString(R.string.signature_notes), notes, TwoColumnsLabelValue.EDIT_TEXT)
                {

                    @Override
                    public void onSetValue(String value)
                    {
                        notes = value;
                    }
                });
                liabilityNote.setText(trip.getLiabilityNote());
            }
        }
    }

    @Override
    public void onPause()
    {
        // The keyboard is hidden before the screen is paused so it does not stay open over
        // whatever comes next.
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }

     // UI

    @OnClick(R.id.btn_skip)
    public void onSkip()
    {
        // The event is recorded before leaving; a null trip is logged with an empty id rather than
        // failing here.
        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.SKIP_SIGNATURE_CAPTURE)
                .details("skipped signature capture")
                .activeTripId(trip == null ? "" : trip.getId()));

        getAppActivity().onBackPressed();
    }

    @OnClick(R.id.btn_go_back)
    public void onGoBack()
    {
        // In capture mode, go back returns to the form and keeps both the drawn signature and the
        // form input; in form mode it leaves the screen.
        if (captureMode)
        {
            captureMode = false;
            update();
        } else
        {
            getAppActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_clear)
    public void onClear()
    {
        // Clear acts on whatever is visible: the pad in capture mode, or the form fields in form
        // mode, where completed is reset to now.
        if (captureMode)
        {
            signaturePad.clear();
        } else
        {
            completed = new Date();
            name = "";
            email = "";
            notes = "";
        }
        update();
    }

    @OnClick(R.id.btn_sign)
    public void onSign()
    {
        ActivityUtils.hideKeyboard(getAppActivity());
        // Landscape gives the pad more width; when the activity handles the orientation change
        // itself, onConfigurationChanged lays the pad out again.
        captureMode = true;
        getAppActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        update();

    }

    @OnClick(R.id.btn_submit_signature)
    public void onSubmitSignature()
    {
        // Only the notes are sent first; the bitmap follows once SignatureNotesUploadedEvent
        // arrives in onSignatureNotesUploaded.
        RequestSignatureNotesEvent requestSignatureNotes = new RequestSignatureNotesEvent();
        requestSignatureNotes.setSession(settings.getSession());
        requestSignatureNotes.setDspSeq(trip.getDsp());
        requestSignatureNotes.setArrivalDateTime(completed);
        requestSignatureNotes.setUserName(name);
        requestSignatureNotes.setEmail(email);
        requestSignatureNotes.setNotes(notes);
        eventBus.post(requestSignatureNotes);

        // This event is recorded right after posting, before either upload is confirmed.
        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.SIGNATURE_CAPTURED)
                .details("submitted signature")
                .activeTripId(trip == null ? "" : trip.getId()));
    }


    // Bus

    @Subscribe
    public void onSignatureNotesUploaded(SignatureNotesUploadedEvent notesEvent)
    {
        // The pad is read when the notes confirmation arrives, so the upload reflects the pad at
        // that moment, not at the moment of the tap.
        String signatureEncoded = encodeToBase64(signaturePad.getSignatureBitmap());

        RequestSignatureUploadEvent eventSend = new RequestSignatureUploadEvent();
        eventSend.setUrl(settings.getSignatureUrl());
        eventSend.setSession(settings.getSession());
        // The user name sent here is the session login, not the name typed into the form; the
        // typed name went with the notes request.
        eventSend.setUserName(settings.getSession().getLogin());
        eventSend.setSysName(settings.getUserPreferences().getSysName());
        eventSend.setDspSeq(trip.getDsp());
        eventSend.setSignature(signatureEncoded);
        eventBus.post(eventSend);
    }

    /**
     * This is the last step of the exchange: it tells the user the upload succeeded and closes the
     * screen.
     */
    @Subscribe
    public void onSignatureUploaded(SignatureUploadedEvent event)
    {
        ActivityUtils.showToast(getAppActivity(), R.string.signature_uploaded);
        getAppActivity().finish();
    }

    public String encodeToBase64(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument does not change the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        // Base64.DEFAULT wraps the output into lines, so the returned string contains line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requesting layout makes the pad measure itself again so it fits the new orientation.
        signaturePad.requestLayout();
    }
}
