package com.cybenia.ash.init;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybenia.ash.init.core.service.AppService;
import com.cybenia.ash.init.domain.events.GPSStateUpdatedEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.tracking.db.DbProvider;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.DialogManager;
import com.cybenia.ash.init.ui.popups.LockManager;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.splash.SplashActivity;
import com.cybenia.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A JUnit rule with Robolectric as the app's host: it creates the app's services for the bindings the app asks
 * for, starts the activities the app starts, and stops or destroys the ones it leaves, as the
 * system would. The stub dispatch server runs in the same JVM on a free port, and the app's
 * directory URL setting points at it.
 */
public final class AppHost extends ExternalResource {

    public Application app;
    public StubServer server;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Before each test: the server and the app's services start, as the device and the app do. */
    @Override
    public void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.launch(0);
        new SettingsManager(app).setServicesUrl(server.getDirectoryUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startServices();
    }

    /**
     * A new process: Robolectric keeps classes, and so their static state, from test to test, so
     * the process-wide singletons start afresh here. Then the services the app binds are created:
     * TrackingService first, since AppService binds it on creation.
     */
    private void startServices() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DbProvider.class, "instance", null);
        setStatic(AppUi.class, "current", null);
        setStatic(LockManager.class, "dlgLock", null);
        for (String dialog : new String[] {"dlgNoActiveTrip", "dlgError", "dlgGF"}) {
            setStatic(DialogManager.class, dialog, null);
        }
        setStatic(PopupProvider.class, "popupsQueue", new ArrayList<>());
        GPSStateUpdatedEvent.sIsOn = false;
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        dalvikPlatform();
        bindable(TrackingService.class);
        bindable(AppService.class);
    }

    /**
     * Retrofit answers on the main thread, as on a device, only when it finds a Dalvik VM; it
     * chooses its platform once, when its class is initialised.
     */
    private static void dalvikPlatform() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private <T extends Service> void bindable(Class<T> cls) {
        ServiceController<T> controller = Robolectric.buildService(cls).create();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), controller.get().onBind(intent));
        services.add(controller);
    }

    /** The tracking service of the current process. */
    public TrackingService tracking() {
        for (ServiceController<? extends Service> c : services) {
            if (c.get() instanceof TrackingService) {
                return (TrackingService) c.get();
            }
        }
        throw new IllegalStateException("no tracking service");
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public SplashActivity launch() {
        return (SplashActivity) open(new Intent(app, SplashActivity.class));
    }

    /** Starts the app and signs in through the login screen, as a driver does; returns the main screen. */
    public MainActivity signIn(String company, String login, String password) {
        launch();
        LoginActivity screen = await(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_company_id)).setText(company);
        ((Spinner) screen.findViewById(R.id.login_environment_spinner)).setSelection(1);
        ((EditText) screen.findViewById(R.id.login_user)).setText(login);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_in_btn).performClick();
        return await(MainActivity.class);
    }

    /** Signs in the seeded driver D100 of company ACME (environment TEST). */
    public MainActivity signIn() {
        return signIn("ACME", "D100", "pass123");
    }

    public Activity open(Intent intent) {
        pauseTop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(controller);
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pauseTop() {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.pause().stop();
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                c.destroy();
                stack.remove(c);
            }
        }
    }

    /** The activity on top: started activities are opened and finished ones dropped first. */
    public Activity top() {
        idle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                started.add(0, next);
            }
        }
        // Robolectric hands out the newest first; they are opened in the order the app started them.
        for (Intent intent : started) {
            open(intent);
        }
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
            idle();
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A configuration change: the top activity is destroyed and created again with its saved state. */
    public Activity recreateTop() {
        top();
        stack.get(stack.size() - 1).recreate();
        idle();
        return top();
    }

    /** Waits, running the main looper, until the top activity is of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(Class<T> cls) {
        waitUntil(() -> cls.isInstance(top()));
        return (T) top();
    }

    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top is " + top());
            }
            sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app process ends and starts again: activities and services go, stored data stays. */
    public void restart() throws Exception {
        closeAll();
        startServices();
    }

    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        for (int i = services.size() - 1; i >= 0; i--) {
            services.get(i).destroy();
        }
        services.clear();
        idle();
    }

    @Override
    public void after() {
        closeAll();
        server.stop();
    }

    /** The main screen's drawer. */
    public static NavigationView navigation(Activity main) {
        return (NavigationView) main.findViewById(R.id.main_screen_drawer_navigation);
    }

    /** Taps a drawer item: the menu runs the item's own click listener, else the navigation listener. */
    public static void tapDrawer(Activity main, int itemId) {
        navigation(main).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The views of the popups showing on the screen, once the main looper ran. */
    private static List<View> popups(Activity screen) {
        idle();
        List<View> popups = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                popups.add(f.getView());
            }
        }
        return popups;
    }

    /** The view of the popup showing the text (any popup for ""), or null. */
    public static View popupOrNull(Activity screen, String text) {
        for (View popup : popups(screen)) {
            if (texts(popup).contains(text)) {
                return popup;
            }
        }
        return null;
    }

    /** Waits until a popup showing the text is on the screen and returns its view; on timeout tells what popups showed. */
    public View popup(Activity screen, String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = popupOrNull(screen, text)) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (View popup : popups(screen)) {
                shown.append(texts(popup));
            }
            throw new AssertionError(e.getMessage() + "; popups show:\n" + shown);
        }
        return found[0];
    }

    /** The shown EditTexts under the view, in layout order. */
    public static List<EditText> edits(View view) {
        List<EditText> edits = new ArrayList<>();
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits.addAll(edits(((ViewGroup) view).getChildAt(i)));
            }
        }
        return edits;
    }

    /** The row of the screen's two-columns list that shows the date and time. */
    public static View dateTimeRow(Activity screen) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.two_columns_list);
        for (int i = 0; ; i++) {
            if (rows.getChildAt(i).findViewById(R.id.date_time_layout).isShown()) {
                return rows.getChildAt(i);
            }
        }
    }

    /** Every text shown on the screen, in layout order, for asserting what the user sees. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
