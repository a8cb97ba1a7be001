// Stand-in for the studio's REST server (JDK HttpServer + Gson): every call of the app's ApiInterface, under
// /ORGANICEAPIS/, worked out from the request and the state it keeps in memory. The catalogue comes from seed.json.
package com.zaldemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final String PREFIX = "/ORGANICEAPIS/";
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.US);
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject seed;

    private static int nextId;
    private static Map<Integer, Map<String, Object>> clients, users, sessions, orders, invoices;
    private static Map<String, byte[]> files;
    private static List<String[]> smsOutbox;
    private static volatile boolean answeringErrors;

    static {
        reset();
    }

    private StubServer() {
    }

    /**
     * Starts the server on the port of hostUrl, once; fails when something else already listens there.
     */
    public static synchronized void start(String hostUrl) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(hostUrl);
        baseUrl = hostUrl;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /**
     * Stops the server, as when the network is down; start brings it back.
     */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /**
     * While on, every API call answers HTTP 500 with no JSON, as a server in trouble does.
     */
    public static void answerErrors(boolean on) {
        answeringErrors = on;
    }

    /**
     * Forgets every client, user, session, order, invoice, file and SMS; keeps the catalogue.
     */
    public static synchronized void reset() {
        nextId = 1;
        clients = new TreeMap<>();
        users = new TreeMap<>();
        sessions = new TreeMap<>();
        orders = new TreeMap<>();
        invoices = new TreeMap<>();
        files = new HashMap<>();
        smsOutbox = new ArrayList<>();
        answeringErrors = false;
    }

    /**
     * The texts sent to a mobile number, oldest first.
     */
    public static synchronized List<String> smsTo(String mobile) {
        List<String> texts = new ArrayList<>();
        for (String[] sms : smsOutbox) {
            if (sms[0].equals(mobile)) {
                texts.add(sms[1]);
            }
        }
        return texts;
    }

    public static LocalDate today() {
        return Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // ---- the server's rules, also used by tests to set up state ----

    /**
     * A new client with its first user; Data holds CLIENTID and USERID. Fails on an empty field or a taken email.
     */
    public static synchronized JsonObject createClient(String name, String company, String email, String mobile, String password) {
        for (String field : new String[]{name, company, email, mobile, password}) {
            if (field == null || field.trim().isEmpty()) {
                return failure("Please fill in every field");
            }
        }
        if (userByEmail(email) != null) {
            return failure("This email is already registered");
        }
        int clientId = nextId++;
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("CLIENTID", clientId);
        client.put("CLIENTNAME", company.trim());
        client.put("IMAGEURL", "");
        client.put("PAID", false);
        client.put("SUBSCRIPTIONEND", today());
        client.put("PLANID", 0);
        clients.put(clientId, client);
        int userId = nextId++;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("USERID", userId);
        user.put("UNAME", name.trim());
        user.put("CONTACTPERSONEMAILID", email.trim());
        user.put("CONTACTPERSONMOBILENO", mobile.trim());
        user.put("PASSWORDTEXT", password.trim());
        user.put("CLIENTID", clientId);
        users.put(userId, user);
        JsonObject data = new JsonObject();
        data.addProperty("CLIENTID", clientId);
        data.addProperty("USERID", userId);
        return success(data);
    }

    /**
     * Registers a plan payment: the client is paid, a 30-day subscription starts and a COMPLETED invoice is made.
     */
    public static synchronized JsonObject registerPlanPayment(int clientId, int planId, String paymentId) {
        Map<String, Object> client = clients.get(clientId);
        JsonObject plan = plan(planId);
        if (client == null || plan == null) {
            return failure(client == null ? "Unknown client" : "Unknown plan");
        }
        client.put("PAID", true);
        client.put("PLANID", planId);
        client.put("SUBSCRIPTIONEND", today().plusDays(30));
        Map<String, Object> invoice = raiseInvoice(clientId);
        invoice.put("STATUS", "COMPLETED");
        invoice.put("PAYMENTID", paymentId);
        invoice.put("PAIDAMOUNT", invoice.get("TOTALAMOUNT"));
        return success("Payment registered, your plan is active");
    }

    /**
     * A PENDING invoice of the client's plan, dated today and due in 7 days.
     */
    public static synchronized Map<String, Object> raiseInvoice(int clientId) {
        int invoiceId = nextId++;
        Map<String, Object> invoice = new LinkedHashMap<>();
        invoice.put("INVOICEID", invoiceId);
        invoice.put("INVOICENO", String.format("INV-%04d", invoiceId));
        invoice.put("CLIENTID", clientId);
        invoice.put("PLANID", clients.get(clientId).get("PLANID"));
        invoice.put("DATE", today());
        invoice.put("DUEDATE", today().plusDays(7));
        invoice.put("STATUS", "PENDING");
        invoice.put("TOTALAMOUNT", total(plan((Integer) clients.get(clientId).get("PLANID"))));
        invoice.put("PAIDAMOUNT", 0);
        invoices.put(invoiceId, invoice);
        return invoice;
    }

    /**
     * Sets how many days the client's subscription has left; 0 or less means expired.
     */
    public static synchronized void setSubscriptionDays(int clientId, int days) {
        clients.get(clientId).put("SUBSCRIPTIONEND", today().plusDays(days));
    }

    /**
     * A new Pending order of the given date; Data is the message the app toasts.
     */
    public static synchronized JsonObject createOrder(Map<String, String> form, byte[] file, String fileName, LocalDate date) {
        Map<String, Object> client = clients.get(parseId(form.get("CLIENTID")));
        JsonObject service = find("services", "SERVICEID", parseId(form.get("SERVICEID")));
        if (client == null || service == null) {
            return failure(client == null ? "Unknown client" : "Unknown service");
        }
        if (service.get("TITLEOFTHECREATIVEVISIBILITY").getAsString().equals("YES") && value(form, "TITLEOFTHECREATIVE").isEmpty()) {
            return failure("Please enter the title of the creative");
        }
        JsonObject subService = find("subServices", "SUBSERVICEID", parseId(form.get("SERVICESUBID")));
        int orderId = nextId++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("ORDERID", orderId);
        order.put("ORDERCODE", String.valueOf(1000 + orderId));
        order.put("CLIENTID", client.get("CLIENTID"));
        order.put("SERVICEID", service.get("SERVICEID").getAsInt());
        order.put("SERVICENAME", service.get("SERVICENAME").getAsString());
        order.put("SUBSERVICENAME", subService == null ? "" : subService.get("SUBSERVICENAME").getAsString());
        order.put("TITLEOFTHECREATIVE", value(form, "TITLEOFTHECREATIVE"));
        order.put("NOTE", value(form, "NOTE"));
        order.put("SIZE", value(form, "SIZE"));
        order.put("DURATION", value(form, "DURATION"));
        order.put("BUDGET", value(form, "BUDGET"));
        order.put("ORDERSTATUS", "Pending");
        order.put("DATE", date);
        order.put("FILENAMESEQ", file != null && file.length > 0 ? storeFile(fileName, file) : "");
        orders.put(orderId, order);
        return success("Order created successfully");
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith(PREFIX + "files/") || path.startsWith(PREFIX + "images/")) {
                byte[] file = path.startsWith(PREFIX + "files/") ? storedFile(path.substring(path.lastIndexOf('/') + 1))
                        : resource("images/" + path.substring(path.lastIndexOf('/') + 1));
                reply(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
            } else if (path.equals(PREFIX + "PayNow")) {
                reply(exchange, 200, "text/html; charset=utf-8", payNowPage().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(PREFIX + "api/") && answeringErrors) {
                reply(exchange, 500, "text/plain", "Internal server error".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(PREFIX + "api/")) {
                JsonObject answer = api(exchange, path.substring((PREFIX + "api/").length()), body);
                reply(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JsonObject api(HttpExchange exchange, String call, byte[] body) {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), parts, fileNames);
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                form.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            for (Map.Entry<String, JsonElement> entry : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).entrySet()) {
                form.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                form.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
            }
        }
        String[] segments = call.split("/");
        switch (segments[0]) {
            case "UserDetails":
                return login(decodeSegment(segments[1]), decodeSegment(segments[2]));
            case "Logout":
                return logout(parseId(segments[1]));
            case "CreateClient":
                return createClient(form.get("UNAME"), form.get("CLIENTNAME"), form.get("CONTACTPERSONEMAILID"),
                        form.get("CONTACTPERSONMOBILENO"), form.get("PASSWORDTEXT"));
            case "SendOTP":
                if (value(form, "MOBILENO").isEmpty() || value(form, "OTP").isEmpty()) {
                    return failure("Mobile number and OTP are required");
                }
                smsOutbox.add(new String[]{form.get("MOBILENO"), "Your OTP is " + form.get("OTP")});
                return success("OTP sent");
            case "Plans":
                return plans();
            case "PlanPaymentDetails":
                return registerPlanPayment(parseId(form.get("CLIENTID")), parseId(form.get("PLANID")), form.get("PAYMENTID"));
            case "ClientStatus":
                return clientStatus(parseId(form.get("CLIENTID")));
            case "MainHome":
                return home(form);
            case "PaymentHistory":
                return paymentHistory(parseId(form.get("CLIENTID")), parseId(form.get("MONTH")));
            case "PaymentInvoiceDetails":
                return invoiceDetails(parseId(form.get("CLIENTID")), parseId(form.get("INVOICEID")));
            case "PayAmount":
                return payInvoice(form);
            case "ProductCategories":
                return catalogue("categories", "PRODUCTCATEGORYNAME", value(form, "PRODUCTCATEGORYNAME"), null, 0);
            case "Services":
                return catalogue("services", "SERVICENAME", value(form, "SERVICENAME"), "PRODUCTCATEGORYID", parseId(form.get("PRODUCTCATEGORYID")));
            case "SubServices":
                return catalogue("subServices", "SUBSERVICENAME", "", "SERVICEID", parseId(form.get("SERVICEID")));
            case "SubServiceCategory":
                return catalogue("sizes", "SIZE", "", "SUBSERVICEID", parseId(form.get("SUBSERVICEID")));
            case "CreateanOrder":
                byte[] file = parts.get("file");
                return createOrder(form, file, fileNames.get("file"), today());
            case "ImageUpload":
                return parts.containsKey("file") && parts.get("file").length > 0
                        ? success(storeFile(fileNames.get("file"), parts.get("file"))) : failure("Please choose an image");
            case "UploadClientImage":
                return uploadClientImage(parseId(form.get("CLIENTID")), parts.get("file"), fileNames.get("file"));
            case "UserProfile":
                return profile(parseId(form.get("CLIENTID")));
            case "EditProfile":
                return editProfile(parseId(segments[1]), form);
            case "ChangePassword":
                return changePassword(parseId(form.get("USERID")), form.get("OLDPASSWORD"), form.get("NEWPASSWORD"));
            case "ForgotPasswordSendSms":
                return forgotPassword(value(form, "CONTACTPERSONEMAILID"));
            case "StatusUpdate":
                Map<String, Object> order = orders.get(parseId(form.get("ORDERID")));
                if (order == null) {
                    return failure("Unknown task");
                }
                order.put("ORDERSTATUS", "Completed");
                return success("Task marked as completed");
            case "OrdersReport":
                return report(parseId(form.get("CLIENTID")), form.get("MONTHNO"));
            default:
                return failure("Unknown call " + call);
        }
    }

    private static JsonObject login(String email, String password) {
        Map<String, Object> user = userByEmail(email);
        if (user == null || !user.get("PASSWORDTEXT").equals(password)) {
            return failure("Invalid email or password");
        }
        Map<String, Object> client = clients.get((Integer) user.get("CLIENTID"));
        int sessionId = nextId++;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("TRACKERDETID", sessionId);
        session.put("USERID", user.get("USERID"));
        session.put("LOGINTIME", now());
        session.put("LOGOUTTIME", "");
        sessions.put(sessionId, session);
        JsonObject data = new JsonObject();
        data.addProperty("USERID", (Integer) user.get("USERID"));
        data.addProperty("UNAME", (String) user.get("UNAME"));
        data.addProperty("IMAGEURL", (String) client.get("IMAGEURL"));
        data.addProperty("CONTACTPERSONEMAILID", (String) user.get("CONTACTPERSONEMAILID"));
        data.addProperty("TRACKERID", (Integer) user.get("USERID"));
        data.addProperty("TRACKERDETID", sessionId);
        data.addProperty("LOGINTIME", (String) session.get("LOGINTIME"));
        data.addProperty("PASSWORDTEXT", (String) user.get("PASSWORDTEXT"));
        data.addProperty("LOGOUTTIME", "");
        data.addProperty("CLIENTID", (Integer) client.get("CLIENTID"));
        data.addProperty("CLIENTNAME", (String) client.get("CLIENTNAME"));
        data.addProperty("CONTACTPERSONMOBILENO", (String) user.get("CONTACTPERSONMOBILENO"));
        data.addProperty("PAIDSTATUS", (Boolean) client.get("PAID") ? "YES" : "NO");
        return success(data);
    }

    private static JsonObject logout(int sessionId) {
        Map<String, Object> session = sessions.get(sessionId);
        if (session == null || !"".equals(session.get("LOGOUTTIME"))) {
            return failure("No open session " + sessionId);
        }
        session.put("LOGOUTTIME", now());
        return success("Logged out successfully");
    }

    private static JsonObject plans() {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            StringBuilder products = new StringBuilder();
            for (JsonElement product : plan.getAsJsonArray("PRODUCTS")) {
                products.append(products.length() == 0 ? "" : ",").append(product.getAsJsonObject().get("NAME").getAsString())
                        .append('-').append(product.getAsJsonObject().get("COPIES").getAsInt());
            }
            JsonObject row = new JsonObject();
            row.add("PLANID", plan.get("PLANID"));
            row.add("PLANNAME", plan.get("PLANNAME"));
            row.addProperty("PRODUCTNAMES", products.toString());
            row.addProperty("PRICE", total(plan));
            data.add(row);
        }
        return success(data);
    }

    private static JsonObject clientStatus(int clientId) {
        Map<String, Object> client = clients.get(clientId);
        JsonObject answer;
        if (client == null) {
            answer = failure("Unknown client");
        } else {
            boolean active = daysLeft(client) > 0;
            if (!active && (Integer) client.get("PLANID") != 0 && invoicesOf(clientId, "PENDING").isEmpty()) {
                raiseInvoice(clientId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("STATUS", active ? "Active" : "Expired");
            answer = success(data);
        }
        answer.addProperty("PAYMENTURL", baseUrl + PREFIX + "PayNow?CLIENTID=" + clientId);
        return answer;
    }

    private static JsonObject home(Map<String, String> form) {
        Map<String, Object> user = userByEmail(value(form, "CONTACTPERSONEMAILID"));
        if (user == null) {
            return failure("Unknown user");
        }
        Map<String, Object> client = clients.get((Integer) user.get("CLIENTID"));
        String status = value(form, "ORDERSTATUS");
        String search = value(form, "TITLEOFTHECREATIVE").toLowerCase(Locale.US);
        LocalDate from = today().minusMonths(Math.max(1, parseId(form.get("MONTH"))));
        JsonArray data = new JsonArray();
        List<Map<String, Object>> newestFirst = new ArrayList<>(orders.values());
        Collections.reverse(newestFirst);
        for (Map<String, Object> order : newestFirst) {
            LocalDate date = (LocalDate) order.get("DATE");
            if (order.get("CLIENTID").equals(client.get("CLIENTID")) && date.isAfter(from)
                    && (status.isEmpty() || status.equalsIgnoreCase("All") || status.equalsIgnoreCase((String) order.get("ORDERSTATUS")))
                    && ((String) order.get("TITLEOFTHECREATIVE")).toLowerCase(Locale.US).contains(search)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ORDERSTATUS", "ORDERCODE", "TITLEOFTHECREATIVE", "SIZE", "NOTE", "SUBSERVICENAME", "FILENAMESEQ"}) {
                    row.addProperty(key, (String) order.get(key));
                }
                row.addProperty("ORDERID", (Integer) order.get("ORDERID"));
                row.addProperty("DATENEW", DAY_MONTH_YEAR.format(date));
                data.add(row);
            }
        }
        JsonObject answer = data.size() == 0 ? failure("No tasks found") : success(data);
        answer.addProperty("SUBSCRIPTION", Math.max(0, daysLeft(client)));
        return answer;
    }

    private static JsonObject paymentHistory(int clientId, int months) {
        if (!clients.containsKey(clientId)) {
            return failure("Unknown client");
        }
        LocalDate from = today().minusMonths(Math.max(1, months));
        JsonArray data = new JsonArray();
        List<Map<String, Object>> newestFirst = new ArrayList<>(invoices.values());
        Collections.reverse(newestFirst);
        for (Map<String, Object> invoice : newestFirst) {
            if (invoice.get("CLIENTID").equals(clientId) && ((LocalDate) invoice.get("DATE")).isAfter(from)) {
                JsonObject row = new JsonObject();
                row.addProperty("INVOICENO", (String) invoice.get("INVOICENO"));
                row.addProperty("INVOICEID", (Integer) invoice.get("INVOICEID"));
                row.addProperty("INVOICEDATENEW", DAY_MONTH_YEAR.format((LocalDate) invoice.get("DATE")));
                row.addProperty("PAYMENTDUEDATENEW", DAY_MONTH_YEAR.format((LocalDate) invoice.get("DUEDATE")));
                row.addProperty("STATUS", (String) invoice.get("STATUS"));
                row.addProperty("TOTALAMOUNT", (Integer) invoice.get("TOTALAMOUNT"));
                data.add(row);
            }
        }
        return success(data);
    }

    private static JsonObject invoiceDetails(int clientId, int invoiceId) {
        Map<String, Object> invoice = invoices.get(invoiceId);
        if (invoice == null || !invoice.get("CLIENTID").equals(clientId)) {
            return failure("Unknown invoice");
        }
        JsonObject plan = plan((Integer) invoice.get("PLANID"));
        int subTotal = subTotal(plan);
        JsonArray data = new JsonArray();
        for (JsonElement element : plan.getAsJsonArray("PRODUCTS")) {
            JsonObject product = element.getAsJsonObject();
            int copies = product.get("COPIES").getAsInt();
            int unitPrice = product.get("UNITPRICE").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("PRODUCTNAME", product.get("NAME").getAsString());
            row.addProperty("COPIES", copies + "*" + unitPrice);
            row.addProperty("PRICE", copies * unitPrice);
            row.addProperty("INVOICENO", "Invoice No. " + invoice.get("INVOICENO"));
            row.addProperty("PAIDTO", "ZaldeMex Studio");
            row.addProperty("PLANID", (Integer) invoice.get("PLANID"));
            row.addProperty("PRODUCTNAMES", plan.get("PLANNAME").getAsString());
            row.addProperty("SUBTOTAL", subTotal);
            row.addProperty("GST_18__", total(plan) - subTotal);
            row.addProperty("TOTALAMOUNT", (Integer) invoice.get("TOTALAMOUNT"));
            row.addProperty("PAIDAMOUNT", (Integer) invoice.get("PAIDAMOUNT"));
            row.addProperty("STATUS", (String) invoice.get("STATUS"));
            data.add(row);
        }
        return success(data);
    }

    private static JsonObject payInvoice(Map<String, String> form) {
        Map<String, Object> invoice = invoices.get(parseId(form.get("INVOICEID")));
        if (invoice == null || !invoice.get("CLIENTID").equals(parseId(form.get("CLIENTID")))) {
            return failure("Unknown invoice");
        }
        if (value(form, "PAYMENTID").isEmpty()) {
            return failure("Payment id is required");
        }
        if ("PENDING".equals(invoice.get("STATUS"))) {
            clients.get(invoice.get("CLIENTID")).put("SUBSCRIPTIONEND", today().plusDays(30));
        }
        invoice.put("STATUS", "COMPLETED");
        invoice.put("PAYMENTID", form.get("PAYMENTID"));
        invoice.put("PAIDAMOUNT", invoice.get("TOTALAMOUNT"));
        invoice.put("PAYMENTDATE", value(form, "PAYMENTDATE"));
        return success("Invoice paid successfully");
    }

    /**
     * Rows of a seed list whose nameKey contains the search text and, when parentKey is given, whose parent matches.
     */
    private static JsonObject catalogue(String list, String nameKey, String search, String parentKey, int parentId) {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray(list)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            if ((parentKey == null || row.get(parentKey).getAsInt() == parentId)
                    && row.get(nameKey).getAsString().toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US))) {
                if (row.has("IMAGE")) {
                    String image = baseUrl + PREFIX + "images/" + row.remove("IMAGE").getAsString();
                    row.addProperty(list.equals("categories") ? "IMAGEURL" : "IMAGELOCATION", image);
                }
                data.add(row);
            }
        }
        return data.size() == 0 ? failure("Nothing found") : success(data);
    }

    private static JsonObject uploadClientImage(int clientId, byte[] file, String fileName) {
        Map<String, Object> client = clients.get(clientId);
        if (client == null || file == null || file.length == 0) {
            return failure(client == null ? "Unknown client" : "Please choose an image");
        }
        String url = storeFile(fileName, file);
        client.put("IMAGEURL", url);
        return success(url);
    }

    private static JsonObject profile(int clientId) {
        Map<String, Object> user = userOfClient(clientId);
        if (user == null) {
            return failure("Unknown client");
        }
        JsonObject data = new JsonObject();
        data.addProperty("UNAME", (String) user.get("UNAME"));
        data.addProperty("CLIENTNAME", (String) clients.get(clientId).get("CLIENTNAME"));
        data.addProperty("CONTACTPERSONEMAILID", (String) user.get("CONTACTPERSONEMAILID"));
        data.addProperty("CONTACTPERSONMOBILENO", (String) user.get("CONTACTPERSONMOBILENO"));
        data.addProperty("IMAGEURL", (String) clients.get(clientId).get("IMAGEURL"));
        return success(data);
    }

    private static JsonObject editProfile(int clientId, Map<String, String> form) {
        Map<String, Object> user = userOfClient(clientId);
        if (user == null) {
            return failure("Unknown client");
        }
        for (String key : new String[]{"UNAME", "CLIENTNAME", "CONTACTPERSONEMAILID", "CONTACTPERSONMOBILENO"}) {
            if (value(form, key).isEmpty()) {
                return failure("Please fill in every field");
            }
        }
        Map<String, Object> owner = userByEmail(form.get("CONTACTPERSONEMAILID"));
        if (owner != null && owner != user) {
            return failure("This email is already registered");
        }
        user.put("UNAME", form.get("UNAME"));
        user.put("CONTACTPERSONEMAILID", form.get("CONTACTPERSONEMAILID"));
        user.put("CONTACTPERSONMOBILENO", form.get("CONTACTPERSONMOBILENO"));
        clients.get(clientId).put("CLIENTNAME", form.get("CLIENTNAME"));
        return success("Profile updated successfully");
    }

    private static JsonObject changePassword(int userId, String oldPassword, String newPassword) {
        Map<String, Object> user = users.get(userId);
        if (user == null) {
            return failure("Unknown user");
        }
        if (!user.get("PASSWORDTEXT").equals(oldPassword)) {
            return failure("Old password is wrong");
        }
        if (newPassword == null || newPassword.trim().isEmpty()) {
            return failure("Please enter the new password");
        }
        user.put("PASSWORDTEXT", newPassword);
        return success("Password changed successfully");
    }

    private static JsonObject forgotPassword(String email) {
        Map<String, Object> user = userByEmail(email);
        if (user == null) {
            return failure("This email is not registered");
        }
        smsOutbox.add(new String[]{(String) user.get("CONTACTPERSONMOBILENO"), "Your password is " + user.get("PASSWORDTEXT")});
        return success("Your password has been sent to your registered mobile number");
    }

    /**
     * Order counts per service and month (all months) or per service and day (one month number).
     */
    private static JsonObject report(int clientId, String monthNo) {
        if (!clients.containsKey(clientId)) {
            return failure("Unknown client");
        }
        LocalDate today = today();
        int month = monthNo == null ? 0 : parseId(monthNo);
        int year = month > today.getMonthValue() ? today.getYear() - 1 : today.getYear();
        Map<String, int[]> counts = new TreeMap<>();
        Map<String, Map<String, Object>> firstOrder = new HashMap<>();
        int total = 0;
        for (Map<String, Object> order : orders.values()) {
            LocalDate date = (LocalDate) order.get("DATE");
            if (!order.get("CLIENTID").equals(clientId) || (month != 0 && (date.getMonthValue() != month || date.getYear() != year))) {
                continue;
            }
            String key = String.format("%s|%s|%02d", order.get("SERVICENAME"),
                    month == 0 ? date.withDayOfMonth(1) : date.getYear() + "", month == 0 ? 0 : date.getDayOfMonth());
            counts.computeIfAbsent(key, k -> new int[1])[0]++;
            firstOrder.putIfAbsent(key, order);
            total++;
        }
        JsonArray data = new JsonArray();
        int rowNo = 0;
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            Map<String, Object> order = firstOrder.get(entry.getKey());
            LocalDate date = (LocalDate) order.get("DATE");
            JsonObject row = new JsonObject();
            row.addProperty("rowno", ++rowNo);
            if (month != 0) {
                row.addProperty("DAY", date.getDayOfMonth());
            }
            row.addProperty("CLIENTID", clientId);
            row.addProperty("SERVICEID", (Integer) order.get("SERVICEID"));
            row.addProperty("SERVICENAME", (String) order.get("SERVICENAME"));
            row.addProperty("MONTH", date.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
            row.addProperty("ORDERSCOUNT", entry.getValue()[0]);
            data.add(row);
        }
        JsonObject answer = success(data);
        answer.addProperty("TOTALORDERSCOUNT", total);
        return answer;
    }

    private static String payNowPage() {
        StringBuilder page = new StringBuilder("<html><body><h1>Choose a plan to pay</h1><ul>");
        for (JsonElement element : plans().getAsJsonArray("Data")) {
            JsonObject plan = element.getAsJsonObject();
            page.append("<li>").append(plan.get("PLANNAME").getAsString()).append(": Rs. ").append(plan.get("PRICE").getAsInt())
                    .append(" (").append(plan.get("PRODUCTNAMES").getAsString()).append(")</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    // ---- helpers ----

    private static Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> user : users.values()) {
            if (((String) user.get("CONTACTPERSONEMAILID")).equalsIgnoreCase(email == null ? "" : email.trim())) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> userOfClient(int clientId) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("CLIENTID").equals(clientId)) {
                return user;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> invoicesOf(int clientId, String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> invoice : invoices.values()) {
            if (invoice.get("CLIENTID").equals(clientId) && invoice.get("STATUS").equals(status)) {
                list.add(invoice);
            }
        }
        return list;
    }

    private static long daysLeft(Map<String, Object> client) {
        return ChronoUnit.DAYS.between(today(), (LocalDate) client.get("SUBSCRIPTIONEND"));
    }

    private static JsonObject plan(int planId) {
        return find("plans", "PLANID", planId);
    }

    private static int subTotal(JsonObject plan) {
        int subTotal = 0;
        for (JsonElement product : plan.getAsJsonArray("PRODUCTS")) {
            subTotal += product.getAsJsonObject().get("COPIES").getAsInt() * product.getAsJsonObject().get("UNITPRICE").getAsInt();
        }
        return subTotal;
    }

    /**
     * The plan's price: its products plus 18 % GST.
     */
    private static int total(JsonObject plan) {
        return plan == null ? 0 : Math.round(subTotal(plan) * 1.18f);
    }

    private static JsonObject find(String list, String key, int id) {
        for (JsonElement element : seed().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized JsonObject seed() {
        if (seed == null) {
            seed = GSON.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"),
                    StandardCharsets.UTF_8), JsonObject.class);
        }
        return seed;
    }

    private static String storeFile(String fileName, byte[] content) {
        String name = (nextId++) + "_" + (fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, content);
        return baseUrl + PREFIX + "files/" + name;
    }

    private static synchronized byte[] storedFile(String name) {
        return files.get(name);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        return in == null ? null : readAll(in);
    }

    private static int parseId(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String value(Map<String, String> form, String key) {
        return form.get(key) == null ? "" : form.get(key).trim();
    }

    private static String now() {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault()));
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A path segment keeps its '+', which only a query turns into a space. */
    private static String decodeSegment(String text) {
        return decode(text.replace("+", "%2B"));
    }

    static JsonObject success(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        answer.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Failure");
        answer.addProperty("Data", message);
        return answer;
    }

    /**
     * Splits a multipart body into its parts by name, noting each part's file name.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                fileNames.put(name.group(1), file.group(1));
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
