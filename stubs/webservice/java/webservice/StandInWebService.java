/*
 * Stand-in for the app's SOAP web service (PhlebotomistAndDelevery.asmx), used by the tests and the
 * start example. A small, real SOAP 1.1 server over HTTPS on 127.0.0.1:88: it keeps its state in
 * memory, loaded from /webservice-data.json, and computes every reply (JSON text inside
 * <MethodResult>) from the request and that state. JDK HttpsServer + DOM parser, Gson for the JSON.
 * Its certificate is the JVM's key store (javax.net.ssl.keyStore), which the build makes.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInWebService {
    public static final int PORT = 88;
    public static final String PATH = "/wellness/HomeCollection/Services/PhlebotomistAndDelevery.asmx";

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);

    /** Keys of one GetPhelboPendigdata row, in order. */
    private static final String[] APPOINTMENT_KEYS = {"id", "AppointmentID", "Mobile", "PName", "Gender", "Zone",
            "Address", "Pincode", "PickupDate", "PickupTime", "IS_JS", "JS_DateTime", "TRF_Image", "Sample_Photo",
            "Patient_Photo", "BarcodeNo", "paidamount", "isCancel", "Cancel_Reason", "Is_JC", "JC_DateTime", "ItemName",
            "grossamount", "DiscountOnTotal", "IsPredetic", "IsVip", "IsUrgent", "NetAmount"};
    private static final String[] APPOINTMENT_FLAGS = {"IS_JS", "isCancel", "Is_JC", "IsPredetic", "IsVip", "IsUrgent"};
    /** Keys of one GetDeliveryBoydata row, in order. */
    private static final String[] DELIVERY_KEYS = {"id", "AppointmentID", "Mobile", "PName", "Gender", "Zone",
            "Address", "Pincode", "DeliveryDate", "BarcodeNo", "CanCel_Image", "Cancel_Reason", "DeleveryDone_Date",
            "Dispach_Photo", "ISDeleveryDone", "IsPredetic", "IsReportJ_Cancel", "IsUrgent", "IsVip", "ItemName",
            "JS_DateTime", "LedgerTransactionNo", "ReportJ_CancelDate", "ReportJ_CancelReason", "Report_JS", "STATUS",
            "isCancel", "phlebo_JC", "IsReportDispatch_JS"};
    private static final String[] DELIVERY_FLAGS = {"ISDeleveryDone", "IsPredetic", "IsReportJ_Cancel", "IsUrgent",
            "IsVip", "Report_JS", "isCancel", "IsReportDispatch_JS"};
    private static final String[] STAMP_KEYS = {"JS_DateTime", "JC_DateTime", "DeleveryDone_Date", "ReportJ_CancelDate"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StandInWebService instance;

    private final HttpsServer server;
    private final ExecutorService pool;
    private JsonObject state;
    private final List<String> calls = new ArrayList<>();

    private StandInWebService() throws IOException, NoSuchAlgorithmException {
        reset();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-web-service");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Binds 127.0.0.1:PORT and loads the data file on the first call; later calls return the same instance. */
    public static synchronized StandInWebService start() {
        if (instance == null) {
            try {
                instance = new StandInWebService();
            } catch (IOException e) {
                throw new UncheckedIOException("cannot bind 127.0.0.1:" + PORT, e);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("no TLS for the stand-in", e);
            }
        }
        return instance;
    }

    /** Reloads the state from the data file and clears the call log. */
    public synchronized void reset() {
        InputStream in = StandInWebService.class.getResourceAsStream("/webservice-data.json");
        if (in == null) throw new IllegalStateException("/webservice-data.json is not on the class path");
        JsonObject data;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state = new JsonObject();
        state.add("users", data.getAsJsonArray("users"));
        state.add("catalogue", data.getAsJsonArray("catalogue"));
        state.add("banks", data.getAsJsonArray("banks"));
        state.add("appointments", seed(data.getAsJsonArray("appointments"), "PickupDate", APPOINTMENT_KEYS, APPOINTMENT_FLAGS));
        state.add("deliveries", seed(data.getAsJsonArray("deliveries"), "DeliveryDate", DELIVERY_KEYS, DELIVERY_FLAGS));
        state.add("images", new JsonObject());
        calls.clear();
    }

    /** The live state object: users, catalogue, banks, appointments, deliveries, images (name to base64). */
    public synchronized JsonObject state() {
        return state;
    }

    /** Names of the SOAP methods called since the last reset, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (StandInWebService.class) {
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in web service at https://127.0.0.1:" + PORT + PATH);
        // The HttpServer's dispatcher thread is not a daemon, so the process keeps running.
    }

    // ---------------------------------------------------------------- loading

    /** Turns seed rows into live rows: dayOffset becomes the date, items the amounts, missing keys get defaults. */
    private JsonArray seed(JsonArray rows, String dateKey, String[] keys, String[] flags) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonElement offset = row.remove("dayOffset");
            String day = LocalDate.now().plusDays(offset == null ? 0 : offset.getAsInt()).format(DAY);
            row.addProperty(dateKey, day);
            for (String k : keys) if (!row.has(k)) row.addProperty(k, "");
            for (String k : flags) if (s(row, k).isEmpty()) row.addProperty(k, "0");
            for (String k : STAMP_KEYS) {
                if (row.has(k) && !s(row, k).isEmpty() && !s(row, k).contains("-")) row.addProperty(k, day + " " + s(row, k));
            }
            List<JsonObject> items = items(s(row, "items"));
            row.remove("items");
            if (row.has("PhleboAssignID")) {
                if (s(row, "paidamount").isEmpty()) row.addProperty("paidamount", "0");
                applyItems(row, items, parseAmount(s(row, "DiscountOnTotal")));
            } else {
                row.addProperty("ItemName", itemNames(items));
                if (s(row, "phlebo_JC").isEmpty()) row.addProperty("phlebo_JC", "1");
                if (s(row, "STATUS").isEmpty()) row.addProperty("STATUS", "Dispatched");
            }
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP and SOAP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!PATH.equalsIgnoreCase(ex.getRequestURI().getPath())) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "Not found");
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                // Any GET or HEAD gets this fixed short page, while an ASP.NET web service answers
                // a GET with its help page listing the operations.
                send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", "<html><body><h1>PhlebotomistAndDelevery</h1>"
                        + "<p>Stand-in SOAP 1.1 web service (namespace http://tempuri.org/).</p></body></html>");
            } else if ("POST".equals(ex.getRequestMethod())) {
                soap(ex);
            } else {
                send(ex, HttpURLConnection.HTTP_BAD_METHOD, "text/plain; charset=utf-8", "Method not allowed");
            }
        } catch (RuntimeException e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Server", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        Element method;
        try (InputStream body = ex.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // report bad XML in the fault only, not on stderr
            Document doc = builder.parse(body);
            Element envelope = doc.getDocumentElement();
            Element soapBody = child(envelope, "Body");
            if (!"Envelope".equals(envelope.getLocalName()) || !SOAP_NS.equals(envelope.getNamespaceURI()) || soapBody == null) {
                send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "Not a SOAP 1.1 envelope with a Body"));
                return;
            }
            method = child(soapBody, null);
        } catch (Exception e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "Unreadable SOAP request: " + e.getMessage()));
            return;
        }
        if (method == null || !TEMPURI.equals(method.getNamespaceURI())) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "The Body holds no method in namespace " + TEMPURI));
            return;
        }
        String name = method.getLocalName();
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.trim().replace("\"", "");
        if (!action.equals(TEMPURI + name)) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "SOAPAction '" + action + "' does not name the method " + name));
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Parameters are matched by local name in any namespace, while ASP.NET reads only
            // those in the method's namespace, so a request written without dotNet still gets its
            // values here but would not on the real service.
            if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
        }
        String result;
        synchronized (this) {
            result = call(name, p);
            if (result != null) calls.add(name);
        }
        if (result == null) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "Server did not recognize the method " + name));
            return;
        }
        send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + SOAP_NS + "\"><soap:Body><" + name + "Response xmlns=\"" + TEMPURI + "\"><" + name + "Result>"
                + escape(result) + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private static String fault(String code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- the methods

    /** Runs one method against the state; null for an unknown method. Called with the lock held. */
    private String call(String method, Map<String, String> params) {
        Params p = new Params(params);
        switch (method) {
            case "Login": return login(p);
            case "GetPhelboPendigdata": return list("appointments", "PhleboAssignID", p.get("PhleboAssignID"), "PickupDate", p.get("PickUpDate"), APPOINTMENT_KEYS);
            case "JournyStart": return journeyStart(p);
            case "BankMaster": return json(state.getAsJsonArray("banks"));
            case "SampleCollect": return sampleCollect(p);
            case "UploadImage": return uploadImage(p);
            case "JournyCompleate": return journeyComplete(p);
            case "SampleCancel": return sampleCancel(p);
            case "UploadCancleImage": return uploadCancelImage(p);
            case "BindInvestigation": return bindInvestigation();
            case "selectItem": return selectItem(p);
            case "EditItem": return editItem(p);
            case "NewBooking": return newBooking(p);
            case "GetDeliveryBoydata": return list("deliveries", "DeliveryBoy", p.get("DeliveryBoy"), "DeliveryDate", p.get("DispatchedDate"), DELIVERY_KEYS);
            case "DeliveryJourneyStart": return deliveryJourneyStart(p);
            case "ReportDeliver": return reportDeliver(p);
            case "DispatchCancel": return dispatchCancel(p);
            default: return null;
        }
    }

    private String login(Params p) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "LoginType").equals(p.get("LoginType")) && s(u, "UserName").equals(p.get("UserID"))
                    && s(u, "Password").equals(p.get("Password")) && !p.get("UserID").isEmpty()) {
                return json(array(obj("EmployeeID", s(u, "EmployeeID"), "CentreID", s(u, "CentreID"),
                        "EmpName", s(u, "EmpName"), "UserName", s(u, "UserName"))));
            }
        }
        return "[]";
    }

    /** The rows of one table assigned to one employee on one calendar day, with exactly the given keys. */
    private String list(String table, String whoKey, String who, String dateKey, String date, String[] keys) {
        JsonArray out = new JsonArray();
        LocalDate day = parseDate(date);
        for (JsonElement e : state.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (day == null || who.isEmpty() || !who.equals(s(row, whoKey)) || !day.equals(parseDate(s(row, dateKey)))) continue;
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, s(row, k));
            out.add(o);
        }
        return json(out);
    }

    private String journeyStart(Params p) {
        JsonObject a = appointment(p.get("AppID").isEmpty() ? p.get("id") : p.get("AppID"));
        if (a == null || is(a, "isCancel") || is(a, "Is_JC")) return status("IS_JS", "0");
        if (!is(a, "IS_JS")) a.addProperty("JS_DateTime", now());
        a.addProperty("IS_JS", "1");
        return status("IS_JS", "1");
    }

    private String sampleCollect(Params p) {
        JsonObject a = appointment(p.get("AppointmentId"));
        String barcode = p.get("BarCodeNo");
        int amount = parseAmount(p.get("RecevdAmt"));
        if (a == null || barcode.isEmpty() || amount < 0 || is(a, "isCancel") || is(a, "Is_JC")) return refused("0", p.get("AppointmentId"), "cannot be collected");
        for (JsonElement e : state.getAsJsonArray("appointments")) {
            JsonObject other = e.getAsJsonObject();
            if (barcode.equalsIgnoreCase(s(other, "BarcodeNo"))) return refused("2", s(other, "AppointmentID"), "already has bar code " + barcode);
        }
        a.addProperty("BarcodeNo", barcode);
        a.addProperty("paidamount", String.valueOf(amount));
        a.addProperty("PaymentMode", p.get("PaymentMode"));
        a.addProperty("CheckNo", p.get("CheckNo"));
        a.addProperty("BankName", p.get("BankName"));
        a.addProperty("Remark", p.get("Remark"));
        return status("status", "1");
    }

    private String uploadImage(Params p) {
        JsonObject a = appointment(p.get("AppID"));
        if (a == null || p.image("TRF_Img").isEmpty()) return status("status", "Failed");
        String id = s(a, "AppointmentID");
        a.addProperty("TRF_Image", store(id + "_TRF.jpg", p.image("TRF_Img")));
        if (!p.image("Patient_Img").isEmpty()) a.addProperty("Patient_Photo", store(id + "_Patient.jpg", p.image("Patient_Img")));
        if (!p.image("Sample_Img").isEmpty()) a.addProperty("Sample_Photo", store(id + "_Sample.jpg", p.image("Sample_Img")));
        return status("status", "Success");
    }

    private String journeyComplete(Params p) {
        JsonObject a = appointment(p.get("AppID"));
        if (a == null || (s(a, "BarcodeNo").isEmpty() && !is(a, "isCancel"))) return refused("0", p.get("AppID"), "has no sample collected or cancelled");
        if (!is(a, "Is_JC")) a.addProperty("JC_DateTime", now());
        a.addProperty("Is_JC", "1");
        return status("status", "1");
    }

    private String sampleCancel(Params p) {
        JsonObject a = appointment(p.get("AppointmentId"));
        String reason = p.get("CancelRegion");
        if (a == null || reason.length() < 10 || !s(a, "BarcodeNo").isEmpty() || is(a, "Is_JC")) return refused("0", p.get("AppointmentId"), "cannot be cancelled");
        a.addProperty("isCancel", "1");
        a.addProperty("Cancel_Reason", reason);
        return status("status", "1");
    }

    private String uploadCancelImage(Params p) {
        JsonObject a = appointment(p.get("AppID"));
        if (a == null || !is(a, "isCancel") || p.image("Cancel_Image").isEmpty()) return status("status", "Failed");
        a.addProperty("Cancel_Image", store(s(a, "AppointmentID") + "_Cancel.jpg", p.image("Cancel_Image")));
        return status("status", "Success");
    }

    private String bindInvestigation() {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("catalogue")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("itemID", s(c, "itemID"), "TypeName", s(c, "name") + "@" + s(c, "price")));
        }
        return json(out);
    }

    private String selectItem(Params p) {
        JsonObject a = appointment(p.get("AppId"));
        if (a == null) return "[]";
        return json(array(obj("ItemID", s(a, "ItemIDs"), "ItemName", s(a, "ItemName"), "DiscountOnTotal", s(a, "DiscountOnTotal"))));
    }

    private String editItem(Params p) {
        JsonObject a = appointment(p.get("AppId"));
        List<JsonObject> items = items(p.get("ItemData"));
        int discount = parseAmount(p.get("Discount"));
        if (a == null || items.isEmpty() || discount < 0) return "[]";
        applyItems(a, items, discount);
        return json(array(obj("AppointmentID", s(a, "AppointmentID"))));
    }

    private String newBooking(Params p) {
        int discount = parseAmount(p.get("DiscAmt"));
        String error = p.get("PName").isEmpty() ? "Patient name is required"
                : p.get("Mobile").isEmpty() ? "Mobile is required"
                : p.get("Age").isEmpty() ? "Age is required"
                : user(p.get("PhileboId")) == null ? "Unknown phlebotomist"
                : discount < 0 ? "Discount is not a whole number" : null;
        if (error != null) return json(array(obj("Error", error)));
        JsonArray all = state.getAsJsonArray("appointments");
        int next = 0;
        for (JsonElement e : all) next = Math.max(next, parseAmount(s(e.getAsJsonObject(), "id")));
        next++;
        while (appointment("HC" + (1000 + next)) != null) next++;
        JsonObject a = new JsonObject();
        for (String k : APPOINTMENT_KEYS) a.addProperty(k, "");
        for (String k : APPOINTMENT_FLAGS) a.addProperty(k, "0");
        a.addProperty("id", String.valueOf(next));
        a.addProperty("AppointmentID", "HC" + (1000 + next));
        a.addProperty("PhleboAssignID", p.get("PhileboId"));
        a.addProperty("CentreID", p.get("CentreID"));
        a.addProperty("Title", p.get("Title"));
        a.addProperty("PName", p.get("PName"));
        a.addProperty("Gender", p.get("Gender").isEmpty() ? p.get("Age") : p.get("Gender") + "/" + p.get("Age"));
        a.addProperty("Mobile", p.get("Mobile"));
        LocalDateTime now = LocalDateTime.now();
        a.addProperty("PickupDate", now.format(DAY));
        a.addProperty("PickupTime", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
        a.addProperty("paidamount", "0");
        applyItems(a, items(p.get("ItemData")), discount);
        all.add(a);
        return json(array(obj("Success", s(a, "AppointmentID"))));
    }

    private String deliveryJourneyStart(Params p) {
        JsonObject d = delivery(p.get("AppID"));
        if (d == null || is(d, "ISDeleveryDone") || is(d, "IsReportJ_Cancel")) return status("IsReportDispatch_JS", "0");
        if (!is(d, "IsReportDispatch_JS")) d.addProperty("JS_DateTime", now());
        d.addProperty("IsReportDispatch_JS", "1");
        d.addProperty("Report_JS", "1");
        d.addProperty("STATUS", "Out for delivery");
        return status("IsReportDispatch_JS", "1");
    }

    private String reportDeliver(Params p) {
        JsonObject d = delivery(p.get("AppID"));
        if (d == null || !is(d, "IsReportDispatch_JS") || is(d, "ISDeleveryDone") || is(d, "IsReportJ_Cancel")
                || p.image("DeliveryImage").isEmpty()) return refused("0", p.get("AppID"), "is not out for delivery");
        d.addProperty("ISDeleveryDone", "1");
        d.addProperty("DeleveryDone_Date", now());
        d.addProperty("Dispach_Photo", store(s(d, "AppointmentID") + "_Delivery.jpg", p.image("DeliveryImage")));
        d.addProperty("STATUS", "Delivered");
        return status("status", "1");
    }

    private String dispatchCancel(Params p) {
        JsonObject d = delivery(p.get("AppointmentId"));
        String reason = p.get("CancelRegion");
        if (d == null || is(d, "ISDeleveryDone") || reason.length() < 10 || p.image("CancelImage").isEmpty()) return refused("0", p.get("AppointmentId"), "cannot be cancelled");
        d.addProperty("IsReportJ_Cancel", "1");
        d.addProperty("ReportJ_CancelReason", reason);
        d.addProperty("ReportJ_CancelDate", now());
        d.addProperty("CanCel_Image", store(s(d, "AppointmentID") + "_Cancel.jpg", p.image("CancelImage")));
        d.addProperty("STATUS", "Cancelled");
        return status("status", "1");
    }

    // ---------------------------------------------------------------- helpers

    /** The request parameters: missing ones are "", values are trimmed (images lose all whitespace). */
    private static final class Params {
        private final Map<String, String> values;
        Params(Map<String, String> values) { this.values = values; }
        /**
         * ASP.NET would instead hand an absent string parameter to the method as null and keep
         * whitespace around a value.
         */
        String get(String k) { String v = values.get(k); return v == null ? "" : v.trim(); }
        String image(String k) { return get(k).replaceAll("\\s+", ""); }
    }

    private JsonObject appointment(String appId) { return find("appointments", appId); }

    private JsonObject delivery(String appId) { return find("deliveries", appId); }

    /** A row whose AppointmentID (or, failing that, id) equals the given value. */
    private JsonObject find(String table, String appId) {
        if (appId.isEmpty()) return null;
        JsonObject byId = null;
        for (JsonElement e : state.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (appId.equalsIgnoreCase(s(row, "AppointmentID"))) return row;
            if (byId == null && appId.equals(s(row, "id"))) byId = row;
        }
        return byId;
    }

    private JsonObject user(String employeeId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (!employeeId.isEmpty() && employeeId.equals(s(e.getAsJsonObject(), "EmployeeID"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The known catalogue entries for a list of itemIDs like "3,7," (unknown ids and repeats dropped). */
    private List<JsonObject> items(String itemData) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : itemData.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            for (JsonElement e : state.getAsJsonArray("catalogue")) {
                if (id.equals(s(e.getAsJsonObject(), "itemID"))) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String itemNames(List<JsonObject> items) {
        StringBuilder names = new StringBuilder();
        for (JsonObject c : items) names.append(names.length() > 0 ? "," : "").append(s(c, "name")).append('@').append(s(c, "price"));
        return names.toString();
    }

    /** Sets an appointment's tests and recomputes its amounts from the catalogue prices. */
    private static void applyItems(JsonObject a, List<JsonObject> items, int discount) {
        StringBuilder ids = new StringBuilder();
        int gross = 0;
        for (JsonObject c : items) {
            ids.append(ids.length() > 0 ? "," : "").append(s(c, "itemID"));
            gross += parseAmount(s(c, "price"));
        }
        discount = Math.max(discount, 0);
        a.addProperty("ItemIDs", ids.toString());
        a.addProperty("ItemName", itemNames(items));
        a.addProperty("grossamount", String.valueOf(gross));
        a.addProperty("DiscountOnTotal", String.valueOf(discount));
        a.addProperty("NetAmount", String.valueOf(Math.max(gross - discount, 0)));
    }

    private String store(String name, String base64) {
        state.getAsJsonObject("images").addProperty(name, base64);
        return name;
    }

    /** A whole non-negative amount; "" and a leading "Rs" are allowed ("" is 0); -1 when not a number. */
    private static int parseAmount(String text) {
        String t = text.trim().replaceFirst("^Rs", "").trim();
        if (t.isEmpty()) return 0;
        if (!t.matches("\\d{1,9}")) return -1;
        return Integer.parseInt(t);
    }

    /** dd-MMM-yyyy or dd-MMM-yy (English months, any case), chosen by the length of the year part; null if neither. */
    static LocalDate parseDate(String text) {
        String t = text.trim();
        int dash = t.lastIndexOf('-');
        if (dash < 0) return null;
        int yearLength = t.length() - dash - 1;
        if (yearLength != 2 && yearLength != 4) return null;
        DateTimeFormatterBuilder b = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("d-MMM-");
        if (yearLength == 2) b.appendValueReduced(java.time.temporal.ChronoField.YEAR, 2, 2, 2000);
        else b.appendPattern("uuuu");
        try {
            return LocalDate.parse(t, b.toFormatter(Locale.ENGLISH));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static boolean is(JsonObject o, String flag) {
        return "1".equals(s(o, flag));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A fixed one-object status reply such as [{"status":"1"}]. */
    private static String status(String key, String value) {
        return json(array(obj(key, value)));
    }

    /** A refusal with its reason, such as [{"status":"0","message":"HC1003 cannot be cancelled"}]. */
    private static String refused(String status, String appointmentId, String why) {
        return json(array(obj("status", status, "message", appointmentId + " " + why)));
    }

    private static String json(JsonElement e) {
        return GSON.toJson(e);
    }
}
