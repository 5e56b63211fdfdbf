package com.cybenia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the dispatch back-end the app talks to: the company directory (mc3services.p) and
 * the per-company web services (*.p: login, preferences, trip lists, acknowledge/update/reject,
 * history, self-assign, duty, signature notes and upload, breadcrumbs, MPP events), plus the
 * document-scan page handed out as DOCSCAN. Written from the app's callers; it keeps its state in
 * memory, seeded from stubs/server/seed.txt.
 *
 * <p>Run: {@code main([port [seedFile [outputDir]]])} listens on 127.0.0.1 (default port: system
 * property stubserver.port, else 8080).
 * Tests: {@code StubServer server = StubServer.launch(0); ... server.stop();}, and point the app at
 * {@link #getDirectoryUrl()} through SettingsManager.setServicesUrl.
 */
public final class StubServer {

    /** Path of the company directory; the app's first URL is this server's address plus this path. */
    public static final String DIRECTORY_PATH = "/cgi-bin/wspd_cgi-wsrv.sh/WService=APP-WSRV-LIVE/";

    /** Trip status flags, as the app names them. */
    static final List<String> STATUS_FLAGS = Arrays.asList("statupdqueued", "statupdpuin", "statupdpupout",
            "statupddelin", "statupddvir", "statupddelout", "statupdqueueddel", "statupdhooked", "statupdunhooked");

    static final String SIGNATURE_STEP = "statupddispsig";

    /** Fields a status update may carry that are kept on the trip under the same element name. */
    static final List<String> UPDATE_FIELDS = Arrays.asList("dsp_pickup_in_date", "dsp_pickup_in_time",
            "dsp_delv_pickup_date", "dsp_pickup_out_time", "dsp_delv_delivery_date", "dsp_delv_in_time",
            "dsp_delv_out_date", "dsp_delv_out_time", "dsp_cntr_number", "dsp_chassis_no", "itm_cntr_qty",
            "itm_seal_number", "job_booking_ref", "itm_lb_weight");

    /** Per status opr_code: {flag consumed, date field, time field, last-event label, priority code, priority text}. */
    static final Map<String, String[]> OPERATIONS = new HashMap<>();

    static {
        OPERATIONS.put("QU", new String[] {"statupdqueued", "dsp_pickup_in_date", "dsp_pickup_in_time", "Queued", "3", "Queued at origin"});
        OPERATIONS.put("pickin", new String[] {"statupdpuin", "dsp_pickup_in_date", "dsp_pickup_in_time", "PU-In", "3", "At origin"});
        OPERATIONS.put("pickup", new String[] {"statupdpupout", "dsp_delv_pickup_date", "dsp_pickup_out_time", "PU-Out", "4", "In transit"});
        OPERATIONS.put("QD", new String[] {"statupdqueueddel", "dsp_pickup_in_date", "dsp_pickup_in_time", "QU-DL", "2", "Queued at destination"});
        OPERATIONS.put("DELIVER", new String[] {"statupddelin", "dsp_delv_delivery_date", "dsp_delv_in_time", "DL-In", "5", "At delivery"});
        OPERATIONS.put("DELIVEROUT", new String[] {"statupddelout", "dsp_delv_out_date", "dsp_delv_out_time", "DL-Out", "5", "Delivered"});
        OPERATIONS.put("HU", new String[] {"statupdhooked", "dsp_delv_pickup_date", "dsp_pickup_out_time", "Hooked", "4", "Hooked"});
        OPERATIONS.put("UH", new String[] {"statupdunhooked", "dsp_delv_pickup_date", "dsp_pickup_out_time", "Unhooked", "4", "Unhooked"});
    }

    /** Where a trip is: unassigned, assigned but not acknowledged, acknowledged, finished. */
    public enum TripState { OPEN, NEW, ACCEPTED, DELIVERED }

    private static final class Company {
        String scac;
        String env;
        String url;
        String signatureServlet;
        String docScan;
    }

    private static final class Driver {
        String login;
        String company;
        String password;
        String name;
        String duty;
        String dutyOn;
        String dutyOff;
        String medExpiry;
        String licExpiry;
        String dutyUrl;
        final Map<String, String> prefs = new LinkedHashMap<>();
    }

    private static final class Trip {
        String driver;
        TripState state;
        final Map<String, String> fields = new LinkedHashMap<>();

        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        boolean is(String flag) {
            return "yes".equalsIgnoreCase(get(flag));
        }
    }

    /** An answer: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final List<Company> companies = new ArrayList<>();
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private final Map<String, String> tripDefaults = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path outputDir;

    private final List<Map<String, String>> statusUpdates = new ArrayList<>();
    private final List<Map<String, String>> rejections = new ArrayList<>();
    private final List<Map<String, String>> breadcrumbs = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Map<String, String>> notes = new ArrayList<>();
    private final List<Path> savedFiles = new ArrayList<>();
    private final List<Map<String, String>> dutyLog = new ArrayList<>();
    private final List<Map<String, String>> scans = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private HttpServer server;
    private ExecutorService executor;
    private volatile int failStatus;
    private volatile boolean offline;

    /** Loads the seed file; signatures and scanned documents are written under outputDir. */
    public StubServer(Path seedFile, Path outputDir) throws IOException {
        this.outputDir = outputDir;
        loadSeed(seedFile);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        Path seed = args.length > 1 ? Paths.get(args[1]) : defaultSeedFile();
        Path out = args.length > 2 ? Paths.get(args[2]) : defaultOutputDir();
        final StubServer stub = new StubServer(seed, out).start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Dispatch server stand-in on " + stub.getDirectoryUrl());
        for (Company company : stub.companies) {
            System.out.println("  " + company.scac + " " + company.env + " -> "
                    + stub.getBaseUrl(company.scac, company.env));
        }
        System.out.println("Files go to " + out.toAbsolutePath() + "; Ctrl-C stops it.");
    }

    // region Test-facing API

    /** Starts a server with the default seed (stubs/server/seed.txt) and output folder; port 0 = any free port. */
    public static StubServer launch(int port) throws IOException {
        return new StubServer(defaultSeedFile(), defaultOutputDir()).start(port);
    }

    /** Seed file: system property stubserver.seed, else stubs/server/seed.txt below the working directory. */
    public static Path defaultSeedFile() {
        return Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.txt"));
    }

    /** Output folder: system property stubserver.out, else target/stub-server-files. */
    public static Path defaultOutputDir() {
        return Paths.get(System.getProperty("stubserver.out", "target/stub-server-files"));
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL that answers mc3services.p: the value for SettingsManager.setServicesUrl. */
    public String getDirectoryUrl() {
        return "http://127.0.0.1:" + getPort() + DIRECTORY_PATH;
    }

    /** The base URL mc3services.p hands out for a company and environment, or null if unknown. */
    public synchronized String getBaseUrl(String scac, String env) {
        Company company = findCompany(scac, env);
        return company == null ? null : "http://127.0.0.1:" + getPort() + company.url;
    }

    /** Makes every request answer with this HTTP status (e.g. 503); 0 restores normal answers. */
    public void setFailStatus(int status) {
        failStatus = status;
    }

    /** While offline, every connection is closed without an answer, as if the server were unreachable. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Adds a trip built from the seed's trip defaults and the given elements; it is new for the given
     * driver, or unassigned if login is null. Returns its dsp_seq (the given one, or the next free number).
     */
    public synchronized String addTrip(String login, Map<String, String> fields) {
        String seq = fields.get("dsp_seq");
        if (seq == null) {
            int max = 0;
            for (String key : trips.keySet()) {
                if (key.matches("\\d+")) {
                    max = Math.max(max, Integer.parseInt(key));
                }
            }
            seq = String.valueOf(max + 1);
        }
        Trip trip = new Trip();
        trip.fields.put("dsp_seq", seq);
        trip.fields.putAll(tripDefaults);
        trip.fields.putAll(fields);
        trip.driver = login;
        trip.state = login == null ? TripState.OPEN : TripState.NEW;
        trips.put(seq, trip);
        return seq;
    }

    /** Assigns an existing trip to a driver as a new (not yet acknowledged) trip. */
    public synchronized void assignTrip(String dspSeq, String login) {
        Trip trip = trips.get(dspSeq);
        trip.driver = login;
        trip.state = TripState.NEW;
    }

    /** Moves a trip to another state, as the dispatcher's own screens would. */
    public synchronized void setTripState(String dspSeq, TripState state) {
        trips.get(dspSeq).state = state;
    }

    /** A copy of the trip's elements, or null for an unknown trip. */
    public synchronized Map<String, String> getTrip(String dspSeq) {
        Trip trip = trips.get(dspSeq);
        return trip == null ? null : new LinkedHashMap<>(trip.fields);
    }

    public synchronized TripState getTripState(String dspSeq) {
        return trips.get(dspSeq).state;
    }

    public synchronized String getTripDriver(String dspSeq) {
        return trips.get(dspSeq).driver;
    }

    public synchronized String getDutyStatus(String login) {
        return drivers.get(login).duty;
    }

    /** Every mcdspstatusupdate.p request received (acknowledgements included), with all its parameters. */
    public synchronized List<Map<String, String>> getStatusUpdates() {
        return copy(statusUpdates);
    }

    /** Rejections: dsp_seq, driver, reject_reason, time. */
    public synchronized List<Map<String, String>> getRejections() {
        return copy(rejections);
    }

    /** Breadcrumbs (mcgetgps.p parameters), one per driver and timestamputc. */
    public synchronized List<Map<String, String>> getBreadcrumbs() {
        return copy(breadcrumbs);
    }

    /** MPP events, each the decoded JSON object of one ttMobileEvents entry. */
    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<>(events);
    }

    /** Signature notes (mcpostsignote.p parameters plus driver). */
    public synchronized List<Map<String, String>> getNotes() {
        return copy(notes);
    }

    /** Signature PNG files written by mcfdcsgnupload.p. */
    public synchronized List<Path> getSavedFiles() {
        return new ArrayList<>(savedFiles);
    }

    /** Duty changes: login, status, timestamp, latitude, longitude, speed, accuracy. */
    public synchronized List<Map<String, String>> getDutyLog() {
        return copy(dutyLog);
    }

    /** The last path segment (e.g. mcdriverlogin.p) of every request answered, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Documents posted to the DOCSCAN page: dsp_seq, login, filename, size, path. */
    public synchronized List<Map<String, String>> getScans() {
        return copy(scans);
    }

    // endregion

    // region HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (offline) {
                exchange.close();
                return;
            }
            if (failStatus != 0) {
                send(exchange, new Reply(failStatus, JSON, "{\"errorcode\":" + failStatus
                        + ",\"errordesc\":\"Service unavailable (status " + failStatus + ")\"}"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> entry : parseForm(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    if (!params.containsKey(entry.getKey())) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + getPort();
            }
            Reply reply;
            synchronized (this) {
                requests.add(path.substring(path.lastIndexOf('/') + 1));
                if (isDocScanPath(path)) {
                    reply = docScan(exchange.getRequestMethod(), path, params, contentType, body);
                } else {
                    reply = dispatch(path.substring(path.lastIndexOf('/') + 1), path, params, host);
                }
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, XML, xmlError("Server error: " + e)));
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(String endpoint, String path, Map<String, String> q, String host) throws IOException {
        switch (endpoint) {
            case "mc3services.p": return services(q, host);
            case "mcdriverlogin.p": return login(q, path);
            case "mcdriverpreferences.p": return preferences(q, path);
            case "mcdriverpreassigned.p": return tripList(q, path, TripState.NEW);
            case "mcdriveracknowledged.p": return tripList(q, path, TripState.ACCEPTED);
            case "mcdspstatusupdate.p": return statusUpdate(q, path);
            case "mcdspdriverreject.p": return reject(q, path);
            case "mcdriverhistory.p": return history(q, path);
            case "mcdriverselfassigncntr.p": return selfAssign(q, path);
            case "mcdriverselfassigncntrupd.p": return selfAssignConfirm(q, path);
            case "mcduty.p": return duty(q, path);
            case "mcpostsignote.p": return signatureNotes(q);
            case "mcfdcsgnupload.p": return signatureUpload(q);
            case "mcgetgps.p": return breadcrumb(q, path);
            case "mcmobileevents.p": return mobileEvents(q, path);
            default: return new Reply(HttpURLConnection.HTTP_NOT_FOUND, XML, xmlError("Unknown service " + endpoint));
        }
    }

    // endregion

    // region Endpoints

    private Reply services(Map<String, String> q, String host) {
        Company company = findCompany(q.get("scac"), q.get("env"));
        String prefix = "http://" + host;
        return xml("<URL>" + (company == null ? "" : esc(prefix + company.url)) + "</URL>"
                + "<SIGNATURESERVLET>" + (company == null ? "" : esc(prefix + company.signatureServlet)) + "</SIGNATURESERVLET>"
                + "<DOCSCAN>" + (company == null ? "" : esc(prefix + company.docScan)) + "</DOCSCAN>");
    }

    private Reply login(Map<String, String> q, String path) {
        Driver driver = checkPassword(q, path);
        if (driver == null) {
            return xml(xmlError("Invalid driver code or password"));
        }
        String token = "tok-" + Long.toHexString(random.nextLong());
        tokens.put(token, driver.login);
        boolean on = isOn(driver.duty);
        return xml("<record>" + element("sup_name", driver.name) + element("dutystatus", driver.duty)
                + element("dutyonvalue", on ? driver.dutyOn : driver.dutyOff)
                + element("sup_med_expiry", driver.medExpiry) + element("sup_drv_lic_expiry", driver.licExpiry)
                + element("mc2dutyurl", driver.dutyUrl) + element("secrid", token) + "</record>");
    }

    private Reply preferences(Map<String, String> q, String path) {
        Driver driver = checkPassword(q, path);
        if (driver == null) {
            return xml(xmlError("Invalid driver code or password"));
        }
        StringBuilder sb = new StringBuilder("<preferences>");
        for (Map.Entry<String, String> pref : driver.prefs.entrySet()) {
            sb.append(element(pref.getKey(), pref.getValue()));
        }
        return xml(sb.append("</preferences>").toString());
    }

    private Reply tripList(Map<String, String> q, String path, TripState state) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String only = q.get("dsp_seq");
        StringBuilder sb = new StringBuilder();
        for (Trip trip : trips.values()) {
            if (trip.state == state && driver.login.equals(trip.driver)
                    && (only == null || only.equals(trip.get("dsp_seq")))) {
                sb.append(record(trip));
            }
        }
        return xml(sb.toString());
    }

    private Reply statusUpdate(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        Map<String, String> received = new LinkedHashMap<>(q);
        received.put("received", now());
        statusUpdates.add(received);
        String seq = q.get("dsp_seq");
        Trip trip = trips.get(seq == null ? "" : seq);
        if (trip == null) {
            return xml(xmlError("Trip " + seq + " not found"));
        }
        String opr = q.get("opr_code") == null ? "" : q.get("opr_code");
        if (!driver.login.equals(trip.driver)) {
            return xml(xmlError("Trip " + seq + " is not assigned to driver " + driver.login));
        }
        if ("AC".equals(opr)) {
            if (trip.state == TripState.NEW) {
                trip.state = TripState.ACCEPTED;
                trip.fields.put("dsp_priority", "Acknowledged");
                setFirstStatus(trip);
            }
            return xml("");
        }
        if (trip.state == TripState.DELIVERED) {
            // a repeat of the update that finished the trip
            return xml("");
        }
        if (trip.state != TripState.ACCEPTED) {
            return xml(xmlError("Trip " + seq + " is not acknowledged"));
        }
        if ("upd-cntr-chs".equals(opr)) {
            copyIfGiven(q, trip, "dsp_cntr_number");
            copyIfGiven(q, trip, "dsp_chassis_no");
            return xml("");
        }
        String[] operation = OPERATIONS.get(opr);
        if (operation == null) {
            // "unknown" and anything else leave the trip as it is
            return xml("");
        }
        String consumed = operation[0];
        if ("DELIVER".equals(opr) && trip.is("statupddvir") && !trip.is("statupddelin")) {
            consumed = "statupddvir";
        }
        boolean skipPickupIn = "pickup".equals(opr) && trip.is("statupdpuin") && trip.is("skippuin");
        if (!trip.is(consumed) && !skipPickupIn) {
            // already applied: the app retries what it believes unsent
            return xml("");
        }
        if (skipPickupIn) {
            trip.fields.put("statupdpuin", "no");
        }
        trip.fields.put(consumed, "no");
        for (String field : UPDATE_FIELDS) {
            // queued-delivery sends its time under the pickup-in names, which would overwrite them
            if (!"QD".equals(opr)) {
                copyIfGiven(q, trip, field);
            }
        }
        String date = q.get(operation[1]);
        String time = q.get(operation[2]);
        trip.fields.put("dsplastevent", operation[3] + " " + (isEmpty(date) || isEmpty(time) ? now() : date + " " + time));
        trip.fields.put("dsp_priority_code", operation[4]);
        trip.fields.put("dsp_priority", operation[5]);
        String next = nextStatus(trip.get("workflow"), consumed);
        if (next != null && STATUS_FLAGS.contains(next)) {
            trip.fields.put(next, "yes");
        } else {
            finish(trip);
        }
        return xml("");
    }

    private Reply reject(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String seq = q.get("dsp_seq");
        Trip trip = trips.get(seq == null ? "" : seq);
        if (trip == null) {
            return xml(xmlError("Trip " + seq + " not found"));
        }
        if (trip.state == TripState.NEW && driver.login.equals(trip.driver)) {
            trip.state = TripState.OPEN;
            trip.driver = null;
            Map<String, String> rejection = new LinkedHashMap<>();
            rejection.put("dsp_seq", seq);
            rejection.put("driver", driver.login);
            rejection.put("reject_reason", q.get("reject_reason"));
            rejection.put("time", now());
            rejections.add(rejection);
            return xml("");
        }
        for (Map<String, String> rejection : rejections) {
            if (seq.equals(rejection.get("dsp_seq")) && driver.login.equals(rejection.get("driver"))
                    && !driver.login.equals(trip.driver)) {
                // a repeat of an applied rejection
                return xml("");
            }
        }
        return xml(xmlError("Trip " + seq + " is not a new trip of driver " + driver.login));
    }

    private Reply history(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String date = q.get("delv_date") == null ? "" : q.get("delv_date").trim();
        String container = q.get("cntr_number") == null ? "" : q.get("cntr_number").trim().toUpperCase(Locale.US);
        Date wanted = parseDate(date);
        StringBuilder sb = new StringBuilder();
        for (Trip trip : trips.values()) {
            if (trip.state != TripState.DELIVERED || !driver.login.equals(trip.driver)) {
                continue;
            }
            String delivered = trip.get("dsp_delv_delivery_date");
            boolean dateMatches = date.isEmpty()
                    || (wanted != null ? wanted.equals(parseDate(delivered)) : date.equals(delivered));
            if (dateMatches && trip.get("dsp_cntr_number").toUpperCase(Locale.US).contains(container)) {
                sb.append(record(trip));
            }
        }
        return xml(sb.toString());
    }

    private Reply selfAssign(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String container = q.get("selfcontainer") == null ? "" : q.get("selfcontainer").trim();
        StringBuilder sb = new StringBuilder();
        for (Trip trip : trips.values()) {
            if (trip.state == TripState.OPEN && !container.isEmpty()
                    && container.equalsIgnoreCase(trip.get("dsp_cntr_number").trim())) {
                sb.append(record(trip));
            }
        }
        if (sb.length() == 0) {
            return xml(xmlError("No trip found for container " + container));
        }
        return xml(sb.toString());
    }

    private Reply selfAssignConfirm(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String seq = q.get("dsp_seq");
        Trip trip = trips.get(seq == null ? "" : seq);
        if (trip == null) {
            return xml(xmlError("Trip " + seq + " not found"));
        }
        if (trip.state == TripState.OPEN) {
            trip.driver = driver.login;
            trip.state = TripState.ACCEPTED;
            trip.fields.put("dsp_priority", "Self-assigned");
            setFirstStatus(trip);
        } else if (!(trip.state == TripState.ACCEPTED && driver.login.equals(trip.driver))) {
            return xml(xmlError("Trip " + seq + " can not be self-assigned"));
        }
        return xml(record(trip));
    }

    private Reply duty(Map<String, String> q, String path) {
        Driver driver = checkSession(q, path);
        if (driver == null) {
            return xml(xmlError(sessionError()));
        }
        String stamp = q.get("timestamp");
        if (stamp == null || !stamp.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2}")) {
            stamp = now();
        }
        stamp = stamp.trim();
        if (isOn(driver.duty)) {
            driver.duty = "OFF";
            driver.dutyOff = stamp;
        } else {
            driver.duty = "ON";
            driver.dutyOn = stamp;
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("login", driver.login);
        entry.put("status", driver.duty);
        entry.put("timestamp", stamp);
        for (String key : Arrays.asList("latitude", "longitude", "speed", "accuracy")) {
            entry.put(key, q.get(key));
        }
        dutyLog.add(entry);
        return xml(element("dut_sup_code", driver.login) + element("dut_status", driver.duty)
                + element("dut_on_date", part(driver.dutyOn, 0)) + element("dut_on_time", part(driver.dutyOn, 1))
                + element("dut_off_date", part(driver.dutyOff, 0)) + element("dut_off_time", part(driver.dutyOff, 1)));
    }

    private Reply signatureNotes(Map<String, String> q) {
        String login = tokens.get(q.get("wfrid") == null ? "" : q.get("wfrid"));
        if (login == null) {
            return xml(xmlError(sessionError()));
        }
        String seq = q.get("dsp_seq");
        if (seq == null || !trips.containsKey(seq)) {
            return xml(xmlError("Trip " + seq + " not found"));
        }
        Map<String, String> note = new LinkedHashMap<>();
        note.put("driver", login);
        for (String key : Arrays.asList("dsp_seq", "arrivaldate", "arrivaltime", "username", "email", "notes")) {
            note.put(key, q.get(key));
        }
        notes.add(note);
        return xml("");
    }

    private Reply signatureUpload(Map<String, String> q) throws IOException {
        if (tokens.get(q.get("wfrid") == null ? "" : q.get("wfrid")) == null) {
            return xml(xmlError(sessionError()));
        }
        String filename = q.get("filename");
        if (isEmpty(filename)) {
            return xml(xmlError("filename is missing"));
        }
        int blocks;
        try {
            blocks = Integer.parseInt(q.get("fileblocks"));
        } catch (NumberFormatException e) {
            return xml(xmlError("fileblocks is not a number"));
        }
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= blocks; i++) {
            String block = q.get("filedata" + i);
            if (block == null) {
                return xml(xmlError("filedata" + i + " is missing"));
            }
            data.append(block);
        }
        byte[] png;
        try {
            png = Base64.getDecoder().decode(data.toString().replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return xml(xmlError("Signature data is not valid Base64"));
        }
        Files.createDirectories(outputDir);
        Path file = outputDir.resolve(Paths.get(filename).getFileName().toString());
        Files.write(file, png);
        savedFiles.add(file);
        // the app counts an error that says "File saved" as success
        return xml(xmlError("File saved: " + file.getFileName()));
    }

    private Reply breadcrumb(Map<String, String> q, String path) {
        Driver driver = drivers.get(q.get("sup_code") == null ? "" : q.get("sup_code"));
        if (driver == null || !companyAllows(driver, path)) {
            return jsonReply(false, "Unknown driver " + q.get("sup_code"));
        }
        for (Map<String, String> crumb : breadcrumbs) {
            if (driver.login.equals(crumb.get("sup_code")) && String.valueOf(q.get("timestamputc")).equals(crumb.get("timestamputc"))) {
                return jsonReply(true, "Already saved");
            }
        }
        breadcrumbs.add(new LinkedHashMap<>(q));
        return jsonReply(true, "OK");
    }

    @SuppressWarnings("unchecked")
    private Reply mobileEvents(Map<String, String> q, String path) {
        if (checkPassword(q, path) == null) {
            return jsonReply(false, "Invalid driver code or password");
        }
        List<Object> list;
        try {
            Map<String, Object> data = (Map<String, Object>) Json.parse(q.get("data") == null ? "" : q.get("data"));
            list = (List<Object>) data.get("ttMobileEvents");
        } catch (RuntimeException e) {
            return jsonReply(false, "Malformed data: " + e.getMessage());
        }
        int saved = 0;
        for (Object event : list == null ? Collections.emptyList() : list) {
            // a batch may come again after a lost answer
            if (event instanceof Map && !events.contains(event)) {
                events.add((Map<String, Object>) event);
                saved++;
            }
        }
        return jsonReply(true, "Saved " + saved + " events");
    }

    private Reply docScan(String method, String path, Map<String, String> q, String contentType, byte[] body)
            throws IOException {
        if (!"POST".equals(method)) {
            String seq = q.get("dsp_seq") == null ? "" : q.get("dsp_seq");
            Trip trip = trips.get(seq);
            return new Reply(HttpURLConnection.HTTP_OK, HTML, "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>Scan documents</title></head><body><h3>Documents for trip " + esc(seq)
                    + (trip == null ? "" : " (" + esc(trip.get("dsp_cntr_number")) + ")") + "</h3>"
                    + "<form method=\"post\" action=\"" + esc(path) + "\" enctype=\"multipart/form-data\">"
                    + "<input type=\"hidden\" name=\"dsp_seq\" value=\"" + esc(seq) + "\">"
                    + "<input type=\"hidden\" name=\"login\" value=\"" + esc(q.get("login") == null ? "" : q.get("login")) + "\">"
                    + "<input type=\"file\" name=\"document\" accept=\"image/*,application/pdf\" capture=\"environment\">"
                    + "<input type=\"submit\" value=\"Upload\"></form></body></html>");
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return new Reply(HttpURLConnection.HTTP_BAD_REQUEST, HTML, "<html><body>Expected a multipart/form-data upload</body></html>");
        }
        Map<String, String> fields = new HashMap<>(q);
        List<Object[]> files = new ArrayList<>();
        for (Object[] part : multipart(body, boundary.group(1))) {
            if (part[1] == null) {
                fields.put((String) part[0], new String((byte[]) part[2], StandardCharsets.UTF_8));
            } else if (!((String) part[1]).isEmpty()) {
                files.add(part);
            }
        }
        String seq = fields.get("dsp_seq") == null ? "" : fields.get("dsp_seq");
        Path dir = outputDir.resolve("scans");
        Files.createDirectories(dir);
        for (Object[] file : files) {
            byte[] bytes = (byte[]) file[2];
            Path target = dir.resolve(seq + "_" + Paths.get((String) file[1]).getFileName());
            Files.write(target, bytes);
            Map<String, String> scan = new LinkedHashMap<>();
            scan.put("dsp_seq", seq);
            scan.put("login", fields.get("login"));
            scan.put("filename", (String) file[1]);
            scan.put("size", String.valueOf(bytes.length));
            scan.put("path", target.toString());
            scans.add(scan);
        }
        return new Reply(HttpURLConnection.HTTP_OK, HTML, "<!DOCTYPE html><html><body><h3>Received " + files.size()
                + " document(s) for trip " + esc(seq) + "</h3></body></html>");
    }

    // endregion

    // region Trips

    /** Sets the first status of the workflow when no status flag is set yet. */
    private static void setFirstStatus(Trip trip) {
        for (String flag : STATUS_FLAGS) {
            if (trip.is(flag)) {
                return;
            }
        }
        for (String step : trip.get("workflow").split(",")) {
            if (STATUS_FLAGS.contains(step)) {
                trip.fields.put(step, "yes");
                return;
            }
        }
    }

    /**
     * The status after the given one in the workflow, stepping over the signature step, as the app
     * does it; null when there is none.
     */
    static String nextStatus(String workflow, String status) {
        List<String> steps = Arrays.asList(workflow.split(","));
        int index = steps.indexOf(status);
        if (index < 0 || index + 1 >= steps.size()) {
            return null;
        }
        String next = steps.get(index + 1);
        return SIGNATURE_STEP.equals(next) ? nextStatus(workflow, SIGNATURE_STEP) : next;
    }

    private static void finish(Trip trip) {
        for (String flag : STATUS_FLAGS) {
            trip.fields.put(flag, "no");
        }
        trip.state = TripState.DELIVERED;
        trip.fields.put("dsp_priority_code", "5");
        trip.fields.put("dsp_priority", "Delivered");
        if (trip.get("dsp_delv_delivery_date").isEmpty()) {
            String out = trip.get("dsp_delv_out_date");
            trip.fields.put("dsp_delv_delivery_date", out.isEmpty() ? part(now(), 0) : out);
        }
    }

    private static void copyIfGiven(Map<String, String> q, Trip trip, String field) {
        String value = q.get(field);
        // empty values (geofence auto-updates send every field empty) mean "no change"
        if (!isEmpty(value)) {
            trip.fields.put(field, value);
        }
    }

    private static String record(Trip trip) {
        StringBuilder sb = new StringBuilder("<record>");
        for (Map.Entry<String, String> field : trip.fields.entrySet()) {
            sb.append(element(field.getKey(), field.getValue()));
        }
        return sb.append("</record>").toString();
    }

    // endregion

    // region Credentials

    private Driver checkPassword(Map<String, String> q, String path) {
        Driver driver = drivers.get(q.get("sup_code") == null ? "" : q.get("sup_code"));
        if (driver == null || !driver.password.equals(q.get("sup_ip_address")) || !companyAllows(driver, path)) {
            return null;
        }
        return driver;
    }

    /** Password and the token issued at login (wfrid) must both belong to the driver. */
    private Driver checkSession(Map<String, String> q, String path) {
        Driver driver = checkPassword(q, path);
        if (driver == null || !driver.login.equals(tokens.get(q.get("wfrid") == null ? "" : q.get("wfrid")))) {
            return null;
        }
        return driver;
    }

    private static String sessionError() {
        return "Invalid session, please log in again";
    }

    /** A request under a company's base URL only serves that company's drivers. */
    private boolean companyAllows(Driver driver, String path) {
        for (Company company : companies) {
            if (path.startsWith(company.url)) {
                return company.scac.equalsIgnoreCase(driver.company);
            }
        }
        return true;
    }

    private Company findCompany(String scac, String env) {
        for (Company company : companies) {
            if (scac != null && env != null && company.scac.equalsIgnoreCase(scac.trim())
                    && company.env.equalsIgnoreCase(env.trim())) {
                return company;
            }
        }
        return null;
    }

    private boolean isDocScanPath(String path) {
        for (Company company : companies) {
            if (path.equals(company.docScan)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Seed

    private void loadSeed(Path seedFile) throws IOException {
        List<String[]> headers = new ArrayList<>();
        List<Map<String, String>> sections = new ArrayList<>();
        try (BufferedReader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    headers.add(line.substring(1, line.length() - 1).trim().split("\\s+"));
                    sections.add(new LinkedHashMap<String, String>());
                } else if (line.contains("=") && !sections.isEmpty()) {
                    int eq = line.indexOf('=');
                    sections.get(sections.size() - 1).put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                } else {
                    throw new IOException(seedFile + ":" + number + ": expected [section] or key = value");
                }
            }
        }
        for (int i = 0; i < headers.size(); i++) {
            if ("trip-defaults".equals(headers.get(i)[0])) {
                tripDefaults.putAll(sections.get(i));
            }
        }
        for (int i = 0; i < headers.size(); i++) {
            String[] header = headers.get(i);
            Map<String, String> values = sections.get(i);
            if ("company".equals(header[0])) {
                Company company = new Company();
                company.scac = header[1];
                company.env = header[2];
                company.url = values.get("url");
                company.signatureServlet = values.get("signatureservlet");
                company.docScan = values.get("docscan");
                companies.add(company);
            } else if ("driver".equals(header[0])) {
                Driver driver = new Driver();
                driver.login = header[1];
                driver.company = values.get("company");
                driver.password = values.get("password");
                driver.name = values.get("name");
                driver.duty = values.get("duty");
                driver.dutyOn = values.get("duty_on");
                driver.dutyOff = values.get("duty_off");
                driver.medExpiry = values.get("med_expiry");
                driver.licExpiry = values.get("lic_expiry");
                driver.dutyUrl = values.get("dutyurl");
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (entry.getKey().startsWith("pref.")) {
                        driver.prefs.put(entry.getKey().substring(5), entry.getValue());
                    }
                }
                drivers.put(driver.login, driver);
            } else if ("trip".equals(header[0])) {
                Trip trip = new Trip();
                trip.fields.put("dsp_seq", header[1]);
                trip.fields.putAll(tripDefaults);
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (!"driver".equals(entry.getKey()) && !"state".equals(entry.getKey())) {
                        trip.fields.put(entry.getKey(), entry.getValue());
                    }
                }
                trip.driver = isEmpty(values.get("driver")) ? null : values.get("driver");
                trip.state = TripState.valueOf(values.get("state").toUpperCase(Locale.US));
                trips.put(header[1], trip);
            }
        }
    }

    // endregion

    // region Helpers

    private static Reply xml(String content) {
        return new Reply(HttpURLConnection.HTTP_OK, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>" + content + "</response>\n");
    }

    private static String xmlError(String text) {
        return "<errorcode>1</errorcode>" + element("errordesc", text);
    }

    private static Reply jsonReply(boolean success, String message) {
        return new Reply(HttpURLConnection.HTTP_OK, JSON, "{\"success\":" + success + ",\"message\":" + Json.quote(message) + "}");
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + esc(value == null ? "" : value) + "</" + name + ">";
    }

    static String esc(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isOn(String duty) {
        return duty != null && duty.toLowerCase(Locale.US).contains("on");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(new Date());
    }

    /** Part 0 (date) or 1 (time) of "MM/dd/yyyy HH:mm". */
    private static String part(String dateTime, int index) {
        String[] parts = dateTime == null ? new String[0] : dateTime.trim().split("\\s+", 2);
        return parts.length > index ? parts[index] : "";
    }

    /** Reads "M/d/yyyy" or "M/d/yy"; null if it is neither. */
    private static Date parseDate(String text) {
        for (String pattern : new String[] {"M/d/yyyy", "M/d/yy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                String[] fields = text.split("/");
                if (fields.length == 3 && fields[2].length() == (pattern.endsWith("yyyy") ? 4 : 2)) {
                    return format.parse(text);
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // a name sent twice (opr_code in the path and the map) keeps its first value
            if (!map.containsKey(name)) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into {name, filename or null, content} parts. */
    private static List<Object[]> multipart(byte[] body, String boundary) {
        List<Object[]> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            parts.add(new Object[] {name.find() ? name.group(1) : "", filename.find() ? filename.group(1) : null,
                    Arrays.copyOfRange(body, split + headerEnd.length, next - 2)});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> map : list) {
            result.add(new LinkedHashMap<>(map));
        }
        return result;
    }

    // endregion
}
