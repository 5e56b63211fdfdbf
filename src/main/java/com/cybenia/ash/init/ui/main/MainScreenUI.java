/*
 * Runs the app's main screen: a left navigation drawer, locked open and stretched to the full
 * display width, whose menu and header show duty status, the active trip, trip and log counts, GPS
 * state and unsent updates, beside a content frame that shows one fragment at a time. The
 * constructor binds the views, then buildMenu creates the NavigationScene and drawer toggle that
 * later calls rely on. Event bus subscribers rebuild the menu on data or GPS changes, open or
 * close the drawer, and start the login screen after logout. Sign-off and duty changes first store
 * an MPP event, then post a request event on the bus.
 */
package com.cybenia.ash.init.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.events.GPSStateUpdatedEvent;
import com.cybenia.ash.init.domain.events.GeofenceEvent;
import com.cybenia.ash.init.domain.events.NoActiveTripEvent;
import com.cybenia.ash.init.domain.events.request.LogOutEvent;
import com.cybenia.ash.init.domain.events.request.RequestChangeDutyStateEvent;
import com.cybenia.ash.init.domain.events.respond.AfterLogOutEvent;
import com.cybenia.ash.init.domain.events.respond.ToggleMenuEvent;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.domain.user.Profile;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.geofence.GeofenceHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAppbar;
import com.cybenia.ash.init.ui.base.AppFragment;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.ActionBarDrawerToggle;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigatableScreenEnv;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigationScene;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainScreenUI extends AppUi implements NavigatableScreenEnv {

 
   /**
    * Holds the scene created by the latest buildMenu call; the constructor makes that call, so
    * outside code sees a built scene.
    */
   public NavigationScene getNavigationScene() {
		return navigationScene;
	}

	/**
	 * Filled when the constructor calls ButterKnife.bind through MainScreenUI$$ViewBinder.
	 */
	@Bind(R.id.main_screen_drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.main_screen_drawer_navigation)
    NavigationView drawerNavigation;
    @Bind(R.id.main_screen_content_frame)
    FrameLayout contentFrame;

    /**
     * Created in buildMenu and handed to navigationScene; the drawer listener set on it hides the
     * keyboard whenever the drawer opens.
     */
    ActionBarDrawerToggle drawerToggle;

	/**
	 * updateMenu, onResume, onUpdateMenu, onPostCreate and onSaveInstanceState all dereference
	 * this, so each of them needs buildMenu to have run first.
	 */
	private NavigationScene navigationScene;
    
    boolean dlgShown;

  
    MainScreenUI(@NonNull AppActivity hostActivity, @NonNull View rootScreenView) {
        super(hostActivity);
 
        // Binding must come before buildMenu, which passes drawerLayout and drawerNavigation to
        // the scene builder and resizes drawerNavigation.
        ButterKnife.bind(this, rootScreenView);
        	
        buildMenu();
        drawerLayout.openDrawer(Gravity.LEFT);
    }
    
	protected void makeToolbarOverlay(boolean val) {
		if (val) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) this.contentFrame.getLayoutParams();
            // Only the top margin drops to zero, so content slides up under the toolbar while the
            // left, right and bottom margins are kept.
            mp.setMargins(mp.leftMargin, 0, mp.rightMargin, mp.bottomMargin);
        } else {
        	ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) this.contentFrame.getLayoutParams();
            mp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
        }

        // Changing margins on the existing LayoutParams object takes effect only after a new
        // layout pass.
        this.contentFrame.requestLayout();
	}


    /**
     * Asks before logging out whenever anything is still queued: for example, 2 unsent data
     * modifications and 0 MPP events add up to 2, so the confirmation popup appears, and only its
     * Yes button goes on to doLogOut.
     */
    public void logOut() {
    	SettingsManager settings = getAppActivity().getSettingsManager();
    	int unsentEventsCount = DataList.safeSize(settings.getMPPStore());
    	int unsentUpdatesCount = settings.getDataContainer()
    										.getUnsentModificationsCount();
    	if (unsentUpdatesCount + unsentEventsCount == 0)
    		doLogOut();
    	else
    		PopupProvider.showErrorPopup(getAppActivity(), getContext().getString(R.string.main_menu_sign_out_query), true)
	        			.enableNegativeButton(getContext().getString(R.string.no), (dlg) -> {
	        				dlg.dismiss();
	        			})
	        			.enablePositiveButton(getContext().getString(R.string.yes), (dlg) -> {
	        				dlg.dismiss();
	        				doLogOut();
	        			})
	        		.disableCancelBtn();
        
    }
    

	/**
	 * Adds the sign-off event, stamped with the current time, to the MPP store before posting the
	 * logout request; switching to the login screen waits for an AfterLogOutEvent, which
	 * onAfterLogOut handles.
	 */
	private void doLogOut() {
		// 5: sign-off event
		MPPStore.addEvent(this, MPPEventBuilder
							.create(MPPEventType.SIGNED_OFF)
							.details("signed off at " + DateTimeUtils.toMPPDateTime(new Date())));
        this.eventBus.post(new LogOutEvent());
	}

    @Subscribe
    @SuppressWarnings("unused")
    public void onToggleMenuEvent(ToggleMenuEvent event) {
    	// Posts a DataUpdatedEvent first, so onUpdateMenu refreshes the menu titles when the
    	// drawer is toggled.
    	this.eventBus.post(new DataUpdatedEvent());
    	if (event.isToggle()) {
    		this.drawerLayout.openDrawer(Gravity.LEFT);
    	} else {
    		this.drawerLayout.closeDrawer(Gravity.LEFT);
    	}
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onAfterLogOut(AfterLogOutEvent event) {
    	// Finishing the host activity right after starting LoginActivity keeps the main screen
    	// from staying behind the login screen.
    	getAppActivity().startActivity(new Intent(getAppActivity(), LoginActivity.class));
    	getAppActivity().finish();
    }

    
    /**
     * Runs on the main thread because updateMenu rebuilds views; the base class handles the event
     * first, and updateMenu then reads the state from GPSStateUpdatedEvent.current().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGPSStateUpdate(GPSStateUpdatedEvent event) {
        super.onGPSStateUpdated(event);
        updateMenu();
    }

    
   @Subscribe
    @SuppressWarnings("unused")
    public void onUpdateMenu(DataUpdatedEvent event) {
        updateMenu();
        // A navigate item id of 0 means the event only asks for a refresh, with no navigation.
        if (event.getNavigateItemId() != 0)
           this.navigationScene.navigate(event.getNavigateItemId(), null);
    }

    /**
     * Builds the scene with new trips as its default item, attaches the drawer toggle, fills the
     * menu, locks the drawer open and widens it to the full screen width.
     */
    public void buildMenu() {
    	this.navigationScene = NavigationScene.builder()
			.hostActivity(getAppActivity())
			.toolbar(getAppActivity().getAppbar())
			.drawerLayout(this.drawerLayout)
			.drawerNavigation(this.drawerNavigation)
			.openDrawerContentDescRes(R.string.main_drawer_navigation_open)
			.closeDrawerContentDescRes(R.string.main_drawer_navigation_close)
			.defaultItemId(R.id.main_drawer_navigation_item_new_trips)
		.build();
        
    	
 		this.drawerToggle = new ActionBarDrawerToggle(
 				getAppActivity(), 
 				this.drawerLayout,
 				getAppActivity().getAppbar(), 
 				R.string.main_drawer_navigation_open, 
 				R.string.main_drawer_navigation_close
 				);
 		
 		this.navigationScene.setDrawerToggle(this.drawerToggle);
        
        this.drawerToggle.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
        	
                getAppActivity().hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                
            }
        });

      
        updateMenu();

        // Locked open, the drawer cannot be closed by a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

         
        // Width of the display in pixels; assigning it to the navigation view makes the drawer
        // cover the whole screen.
        int width = getAppActivity().getResources().getDisplayMetrics().widthPixels;

        
		android.view.ViewGroup.LayoutParams params = drawerNavigation.getLayoutParams();
		
		params.width = width;
		
		drawerNavigation.setLayoutParams(params);
		
    }

    /**
     * Rebuilds the menu from scratch on every call: clearing and inflating again creates new
     * MenuItems, so every title and click listener below is set again each time.
     */
    public void updateMenu() {
        drawerNavigation.getMenu().clear();
        drawerNavigation.inflateMenu(R.menu.navigation_menu);
        // the new menu has no checked item; check the current one again
        this.navigationScene.selectCurrent();

    	SettingsManager settings = getAppActivity().getSettingsManager();
    	Session session = settings.getSession();
    	DataContainer data = settings.getDataContainer();
    	// The UNAUTHORIZED session saved by the splash's "skip" has no profile; it shows as an empty one.
    	Profile profile = session.getProfile() != null ? session.getProfile() : new Profile();

    	MenuItem dutyStatus = null;
    	MenuItem signOut = null;
    	MenuItem activeTripMenu = null;
    	
        String dutyValue = profile.getDutyValue();
        // Title is label, space, duty status, then the duty value only when it isn't empty; status
        // OFF with value 2h gives label + " OFF 2h", and with an empty value gives label + " OFF".
        String driverStatusTitle = getContext().getString(R.string.main_menu_driver_status) 
        							+ " "
        							+ profile.getDutyStatus()
        							+ (TextUtils.isEmpty(dutyValue) ? "" : " " + dutyValue);
        dutyStatus = drawerNavigation.getMenu()
    			.findItem(R.id.main_drawer_navigation_item_driver_status);


        dutyStatus.setTitle(driverStatusTitle);
        // Clicking the duty item toggles duty through changeDutyState, and returning true marks
        // the click as handled.
        dutyStatus.setOnMenuItemClickListener((item) -> {
        	changeDutyState();
        	return true;
        });

    	
    	signOut = drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_sign_out);
    	signOut.setOnMenuItemClickListener((item) -> {
    		logOut();
    		return true;
    	});
    	
    	activeTripMenu = drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_active_trip);
        // With an active trip the title grows line by line: the label plus ": " and the trip
        // title, then the origin or destination name when the trip status is at one of them, then
        // the trip's last event when it has one.
        SpannableStringBuilder activeTripTitle = new SpannableStringBuilder(
        						getAppActivity().getString(R.string.main_drawer_navigation_active_trip));
        if (data.hasActiveTrip()) {
        	AcceptedTrip activeTrip = data.getActiveTrip();
        	activeTripTitle.append(": " + TripsHelper.getActiveTripTitle(activeTrip));
        	String location = null;
        	if (TripsHelper.isAtOriginStatus(activeTrip))
        		location = activeTrip.getOriginName();
        	else if (TripsHelper.isAtDestStatus(activeTrip))
        		location = activeTrip.getDestName();
        	
            // Only decides the colour: inside the geofence, the location line is drawn in
            // Constants.COLOR_GEOFENCE_GREEN.
            boolean isGeofence = GeofenceHelper.isGeofencedLocation(activeTrip, getAppActivity());

        	if (!TextUtils.isEmpty(location)) {
            	
                // The span covers the whole text, including the leading line break.
                SpannableString locationSpan = new SpannableString("\n" + location + "");
                

                if (isGeofence)
                    locationSpan.setSpan(new ForegroundColorSpan(Constants.COLOR_GEOFENCE_GREEN), 0, locationSpan.length(), 0);
            
        		activeTripTitle.append(locationSpan);
        	}
        	
        	if (!TextUtils.isEmpty(activeTrip.getLastEvent()))
        		activeTripTitle.append("\n" + activeTrip.getLastEvent());
        } else {
        	// Without an active trip, a click on this item posts NoActiveTripEvent on the bus.
        	activeTripMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
    			
    			@Override
    			public boolean onMenuItemClick(MenuItem menuItem) {
    	    		eventBus.post(new NoActiveTripEvent());
    	    		return true;
    			}
    		});
        }
        // Setting the SpannableStringBuilder as the title keeps the colour span on the location
        // line.
        activeTripMenu.setTitle(activeTripTitle);
		
		
	  	
	    // The count is shown in parentheses: 3 new trips gives label + " (3)".
	    String newTripsTitle = getContext().getString(R.string.main_drawer_navigation_new_trips) + " ("
								+ DataList.safeSize(data.getNewTrips()) 
								+ ")";
        drawerNavigation.getMenu()
        		.findItem(R.id.main_drawer_navigation_item_new_trips)
        		.setTitle(newTripsTitle);
      
        // Excludes the active trip, which already has its own menu item above.
        String acceptedTripsTitle = getContext().getString(R.string.main_drawer_navigation_accepted_trips) + " ("
				+ DataList.safeSize(data.getAcceptedTripsWithoutActive()) 
				+ ")";    	
        drawerNavigation.getMenu()
        .findItem(R.id.main_drawer_navigation_item_accepted_trips)
        .setTitle(acceptedTripsTitle);
     
        String tripHistoryTitle = getContext().getString(R.string.main_drawer_navigation_trip_history) + " ("
				+ DataList.safeSize(data.getTripHistory()) 
				+ ")";
        drawerNavigation.getMenu()
        .findItem(R.id.main_drawer_navigation_item_trip_history)
        .setTitle(tripHistoryTitle);

        String logsTitle = getContext().getString(R.string.main_drawer_navigation_logs) + " ("
				+ DataList.safeSize(settings.getLogStore())
				+ ")";
        drawerNavigation.getMenu()
        .findItem(R.id.main_drawer_navigation_item_logs)
        .setTitle(logsTitle);
        
        
        
		// GPS state comes from GPSStateUpdatedEvent.current(), not from any event passed in, so
		// every rebuild shows the same latest value.
		boolean isGPSOn = GPSStateUpdatedEvent.current().isOn();
        View headerView = drawerNavigation.getHeaderView(0);
        AppAppbar menuAppbar = (AppAppbar) headerView.findViewById(R.id.screen_appbar);
        // Menu title and app version are joined with no separator.
        menuAppbar.setTitle(getAppActivity().getString(R.string.main_menu_title) 
        		+ ActivityUtils.getApplicationVersion(getAppActivity()));
        menuAppbar.setGPSStatus(isGPSOn);

        // Pads the localized on/off text with four HTML non-breaking-space entities on each side;
        // the value's background is green when GPS is on and red when it is off.
        String gpsStatusInfo = "&nbsp;&nbsp;&nbsp;&nbsp;" 
        		     	+ getContext().getString(isGPSOn ? R.string.on : R.string.off)
        		     	+ "&nbsp;&nbsp;&nbsp;&nbsp;";
		TwoColumnsAdapter adapter = TwoColumnsAdapter.create(getAppActivity(), headerView);
		adapter.setLabelWeight(4);
		
		adapter.add(R.string.main_menu_driver_name, profile.getName());
		adapter.add(R.string.main_menu_cdl_expiration, profile.getLicenseExpire());
		adapter.add(R.string.main_menu_medical_expiration, profile.getMedicalExpire());
		
		TwoColumnsLabelValue gpsInfo = new TwoColumnsLabelValue(getContext().getString(R.string.main_menu_gps), gpsStatusInfo);
		gpsInfo.setValueBgColor(isGPSOn ? Color.GREEN : Color.RED);
		adapter.add(gpsInfo);
		
		int unsentEventsCount = DataList.safeSize(settings.getMPPStore());
		// Value reads modifications/events: 2 unsent modifications and 5 queued MPP events show as
		// 2/5.
		TwoColumnsLabelValue unsentUpdates = new TwoColumnsLabelValue(getContext().getString(R.string.main_menu_unsent_updates), "&nbsp;&nbsp;&nbsp;&nbsp;"
								+ data.getUnsentModificationsCount()
								+ "/"
								+ unsentEventsCount
								+ "&nbsp;&nbsp;&nbsp;&nbsp;");
		// Colour depends only on the modification count, so 0/5 still shows green.
		unsentUpdates.setValueBgColor(data.getUnsentModificationsCount() == 0 ? Color.GREEN : Color.RED);
		adapter.add(unsentUpdates);
		
		// The last-update row is added only when a last update time exists.
		if (data.getLastUpdate() != null) {
			adapter.add(R.string.main_menu_last_data_update, DateTimeUtils.toBaseDateTime(data.getLastUpdate()));
		}
    }
    

	@Override 
    public void onResume() {
    	super.onResume();
    	// Selects the current item again, checks for geofence notifications (which may post an
    	// event), then rebuilds the menu.
    	this.navigationScene.selectCurrent();
        checkNotifications();
    	updateMenu();
    }
    
    
	void onPostCreate(Bundle savedInstanceState) {
    	this.navigationScene.onPostCreate(savedInstanceState);
    }

    
    void onSaveInstanceState(Bundle outState) {
    	this.navigationScene.onSaveInstanceState(outState);
    }

    
	@Override
	public Context getContext() {
		return getAppActivity();
	}


	@Override
	public void setTitle(CharSequence charSequence) {
  		getAppActivity().getAppbar().setTitle(charSequence);
  	}


	@Override
	public void setRootFragment(Fragment fragment) {
		FragmentManager fm = getAppActivity().getSupportFragmentManager();
		// Fragment must be an AppFragment, because its tag is read through a cast; a fragment with
		// no tag already in the manager is added to the back stack, while a tag already present
		// just replaces the frame.
		Fragment foundFragment = fm.findFragmentByTag(((AppFragment) fragment).getFragmentTag());
		boolean found = (foundFragment != null);
		
        FragmentTransaction transaction = getAppActivity().getSupportFragmentManager().beginTransaction()
        		.replace(R.id.main_screen_content_frame, fragment, ((AppFragment) fragment).getFragmentTag());
        
        if (!found)
        	transaction.addToBackStack(((AppFragment) fragment).getFragmentTag());
		
        // commitAllowingStateLoss avoids an exception when committing after the activity state has
        // been saved, but the change can be lost if that state is restored.
        transaction.commitAllowingStateLoss();
	}


	public void changeDutyState() {
    	SettingsManager settings = getAppActivity().getSettingsManager();
    	Session session = settings.getSession();
    	DataContainer data = settings.getDataContainer();

		// Session must have a profile here, since getProfile is used without the empty-profile
		// fallback that updateMenu has.
		String dutyStatus = session.getProfile().getDutyStatus();
        // Going on duty when the status contains the localized off text (matched
        // case-sensitively); otherwise going off duty, so an empty status always means off duty.
        boolean goingOnDuty = (!TextUtils.isEmpty(dutyStatus) && dutyStatus.contains(
        		getAppActivity().getString(R.string.off)));
        String dutyText = getAppActivity().getString(goingOnDuty ? R.string.on : R.string.off).toLowerCase();
        
        // 6: going on duty, 7: going off duty
        MPPStore.addEvent(this, MPPEventBuilder
				.create(goingOnDuty ? MPPEventType.ON_DUTY : MPPEventType.OFF_DUTY)
				.activeTripId(data.hasActiveTrip() ? data.getActiveTrip().getId() : "0")
				.details("went " + dutyText + " duty"));

        // The MPP event is stored before the request is posted, whatever the request's outcome.
        RequestChangeDutyStateEvent requestChangeDutyStateEvent = new RequestChangeDutyStateEvent();
        requestChangeDutyStateEvent.setSession(session);
        this.eventBus.post(requestChangeDutyStateEvent);
    }

    
    public void checkNotifications() {
        Intent intent = getAppActivity().getIntent();
        if (intent != null) {
            // Geofence type comes from the host activity's intent, with 0 meaning no notification
            // is pending.
            int eventType = intent.getIntExtra(Constants.EXTRA_GEOFENCE_EVENT_TYPE, 0);
            if (eventType > 0) {
            	// Resets the extra to 0 on that same intent, so later onResume calls don't post
            	// the same notification again.
            	intent.putExtra(Constants.EXTRA_GEOFENCE_EVENT_TYPE, 0);
                boolean skipPrompt = intent.getBooleanExtra(Constants.EXTRA_GEOFENCE_SKIP_PROMPT, false);
		        // Only UPDATE_EVENT posts a GeofenceEvent, carrying the skip-prompt flag; any
		        // other positive type is reset and then dropped.
		        if (eventType == GeofenceEvent.UPDATE_EVENT) {
		        	this.eventBus.post(new GeofenceEvent(GeofenceEvent.UPDATE_EVENT, skipPrompt));
		        }
            }
        }
    }
}
