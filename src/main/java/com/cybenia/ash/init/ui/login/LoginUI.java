/*
 * Controller for the login form. It fills the fields from saved settings or from the link that
 * opened the app, then validates and saves the input on the login button or the keyboard's done
 * action and posts a LoginEvent on the bus. When an AfterLoginEvent arrives, it clears the trip
 * history, records a sign-on MPP event and replaces the login screen with MainActivity. Posting
 * needs register() to have set the bus first.
 */
package com.cybenia.ash.init.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.core.DataService;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.request.LoginEvent;
import com.cybenia.ash.init.domain.events.respond.AfterLoginEvent;
import com.cybenia.ash.init.domain.geofence.GeofenceHistory;
import com.cybenia.ash.init.domain.local.LocationStatusUpdater;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.view.validate.ValidateEditText;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.util.Date;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class LoginUI extends AppUi {

    //starts login on the keyboard's done action in the password field
    OnLoginClick onLoginClick = new OnLoginClick();
    @Bind(R.id.login_company_layout)
    View mCompanyLayout;
    @Bind(R.id.login_company_id)
    ValidateEditText mCompanyId;
    @Bind(R.id.login_environment_spinner)
    Spinner mEnvironment;
    @Bind(R.id.login_user)
    ValidateEditText mUserView;
    @Bind(R.id.login_password)
    ValidateEditText mPasswordView;
    @Bind(R.id.login_container)
    View loginContainer;
    private View screenRootView;


    /**
     * The null checks come after super(hostActivity) because Java requires the superclass call
     * first; by then AppUi.current already points at this instance.
     */
    LoginUI(@NonNull AppActivity hostActivity, @NonNull View screenRootView) {
        super(hostActivity);

        if (hostActivity == null) {
            throw new NullPointerException("hostActivity");
        }

        if (screenRootView == null) {
            throw new NullPointerException("screenRootView");
        }

        // Binding must precede every view access below; it fills the @Bind fields and wires the
        // login button to onLoginClick.
        ButterKnife.bind(this, screenRootView);
        this.screenRootView = screenRootView;

        getAppActivity().setTitle(getAppActivity().getString(R.string.login_title) +
                ActivityUtils.getApplicationVersion(getAppActivity()));
        mPasswordView.setOnEditorActionListener(onLoginClick);

        mUserView.setText(getAppActivity().getSettingsManager().getLastLogin());
        mCompanyId.setText(getAppActivity().getSettingsManager().getCompanyId());
        // Spinner position 1 means TEST, so any saved value other than TEST selects the first
        // entry.
        mEnvironment.setSelection(getAppActivity().getSettingsManager().getEnvironment().equals("TEST") ? 1 : 0);

        /*Company id and environment can be passed in the query parameters of the link that opened the app*/
        Intent intent = hostActivity.getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String id = data.getQueryParameter("id");
            String env = data.getQueryParameter("env");
            if (!TextUtils.isEmpty(env))
                mEnvironment.setSelection(env.toUpperCase().equals("TEST") ? 1 : 0);
            if (!TextUtils.isEmpty(id))
                mCompanyId.setText(id);
            Logger.i(this, "id: " + id + " env: " + env);
        } else if (!TextUtils.isEmpty(getAppActivity().getSettingsManager().getCompanyId())) {
            getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getAppActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getAppActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            mCompanyLayout.setVisibility(View.GONE);
        }
    }

    public void onShowCompanyId() {
        mCompanyLayout.setVisibility(View.VISIBLE);
        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationStatusUpdater.checkPermissions(getAppActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onLogin(AfterLoginEvent event) {
        DataContainer dataContainer = getAppActivity().getSettingsManager().getDataContainer();

        // The saved trip history is cleared and the container written back before leaving the
        // screen.
        dataContainer.setTripHistory(null);
        dataContainer.save(getAppActivity());

        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.SIGNED_ON)
                .details("signed on at " + DateTimeUtils.toMPPDateTime(new Date())));

        // Finishing after starting MainActivity keeps the login screen off the back stack.
        getAppActivity().startActivity(new Intent(getAppActivity(), MainActivity.class));
        getAppActivity().finish();
    }

    @OnClick(R.id.login_in_btn)
    public void onLoginClick() {
        // Nothing is saved or posted unless both user and password pass validation.
        if (validateFields()) {
            SettingsManager settingsManager = getAppActivity().getSettingsManager();
            settingsManager.saveLastLogin(mUserView.getText().toString());
            settingsManager.saveCompanyId(mCompanyId.getText().toString());
            settingsManager.saveEnvironment(mEnvironment.getSelectedItem().toString());
            // Fresh geofence, log and MPP stores replace any left from the previous session, and
            // the active trip is cleared before the login request is sent.
            settingsManager.setGeofenceHistory(new GeofenceHistory());
            settingsManager.setLogStore(new LogStore());
            settingsManager.setMPPStore(new MPPStore());

            DataContainer dataContainer = getAppActivity().getSettingsManager().getDataContainer();

            dataContainer.setActiveTrip(getAppActivity(), null);
            settingsManager.setDataContainer(dataContainer);
            LoginEvent loginEvent = new LoginEvent(mUserView.getText().toString(),
                    mPasswordView.getText().toString());
            // eventBus is null until register() has run, so this relies on the host having
            // registered this instance.
            eventBus.post(loginEvent);
        }
    }

    private boolean validateFields() {
        boolean validationResult = true;
        // &= evaluates both validate() calls even after the first fails, so both fields get
        // checked; an empty user and an empty password both return false, and the result stays
        // false.
        validationResult &= mUserView.validate();
        validationResult &= mPasswordView.validate();

        return validationResult;
    }


    @Override
    protected void onServiceConnected(@NonNull DataService dataService) {
        if (dataService == null) {
            throw new NullPointerException("dataService");
        }
        super.onServiceConnected(dataService);
    }

    class OnLoginClick implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
            if (id == EditorInfo.IME_ACTION_DONE) {
                onLoginClick();
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling for done still runs.
            return false;
        }
    }
}
