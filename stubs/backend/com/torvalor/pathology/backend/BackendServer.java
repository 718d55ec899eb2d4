/*
 * Stand-in for the lab's backend server, which cannot be had here: a small HTTP server on this
 * machine that does the real work in memory. It stores users, bookings (with their uploaded
 * prescriptions), notifications, device tokens and details, the receive-orders flag and OTPs; the
 * lab's own read-only data (reports and their PDFs, banners, offline users' documents, seeded
 * users) is loaded from a data folder. Endpoints and JSON names are the ones the app's Retrofit
 * services, request bodies and models use.
 *
 * Run on its own: BackendServer <port> <data folder>; tests start it in-process.
 */
package com.torvalor.pathology.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final File dataDir;
    private final HttpServer server;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, Boolean> receiveOrders = new LinkedHashMap<>();
    private final Map<Long, JsonObject> deviceDetails = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, String[]> otps = new LinkedHashMap<>();
    private final JsonArray reports;
    private final JsonArray banners;
    private final JsonObject labs;
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private int nextLabId = 1;
    private int nextBookingId = 1;
    private int nextNotificationId = 1;

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject data = JsonParser.parseString(read(new File(dataDir, "lab-data.json"))).getAsJsonObject();
        reports = data.getAsJsonArray("reports");
        banners = data.getAsJsonArray("banners");
        labs = data.getAsJsonObject("labs");
        for (JsonElement user : data.getAsJsonArray("users")) {
            addUser(user.getAsJsonObject().deepCopy());
        }
        for (String labId : labs.keySet()) {
            nextLabId = Math.max(nextLabId, Integer.parseInt(labId) + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        backend.start();
        System.out.println("Backend stand-in on " + backend.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code the server would have sent by SMS for an OTP id, or null. */
    public synchronized String otpFor(String otpId) {
        String[] otp = otps.get(otpId);
        return otp == null ? null : otp[1];
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            String[] parts = path.split("/");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("download/header/")) {
                sendFile(exchange, uploads.get(path.substring(16)), new File(dataDir, "header/" + path.substring(16)));
            } else if (path.startsWith("report/download/")) {
                sendFile(exchange, null, new File(dataDir, "pdf/" + parts[2] + ".pdf"));
            } else if (path.startsWith("invoice/print/")) {
                sendFile(exchange, null, new File(dataDir, "invoice/" + parts[2] + ".pdf"));
            } else if (path.equals("order/add")) {
                sendJson(exchange, addBooking(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith("order/get/user/")) {
                sendJson(exchange, bookingPage(Long.parseLong(parts[3]), Integer.parseInt(parts[4])));
            } else if (path.equals("order/update/status")) {
                sendJson(exchange, updateStatus(json(body)));
            } else if (path.startsWith("order/")) {
                sendJson(exchange, booking(Integer.parseInt(parts[1])));
            } else if (path.startsWith("notification/")) {
                sendJson(exchange, notificationsOf(Long.parseLong(parts[2])));
            } else if (path.startsWith("user/") && parts.length == 2 && parts[1].matches("[0-9]+")) {
                sendJson(exchange, userReply(users.get(Long.parseLong(parts[1])), "User details"));
            } else {
                JsonObject request = body.length == 0 ? new JsonObject() : json(body);
                switch (path) {
                    case "V3/user/gmailExist": sendJson(exchange, userExists(request)); break;
                    case "V2/user/register": sendJson(exchange, register(request)); break;
                    case "V2/booking/get": sendJson(exchange, reportsFor(request)); break;
                    case "update/deviceToken": sendJson(exchange, updateToken(request)); break;
                    case "user/logout": sendJson(exchange, logout(request)); break;
                    case "user/update/receive/order": sendJson(exchange, receiveOrder(request)); break;
                    case "user/update/device/details": sendJson(exchange, deviceDetails(request)); break;
                    case "authUserSendOtp": sendJson(exchange, sendOtp(request.get("phoneNo").getAsString())); break;
                    case "authUserResendOtp": sendJson(exchange, resendOtp(request)); break;
                    case "authUserVerifyOtp": sendJson(exchange, verifyOtp(request)); break;
                    case "getFilesInFolder.php": sendJson(exchange, documents(request.get("folder_name").getAsString())); break;
                    default: exchange.sendResponseHeaders(404, -1);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    // ---- users

    private JsonObject addUser(JsonObject user) {
        long id = user.has("id") && user.get("id").getAsLong() > 0 ? user.get("id").getAsLong() : nextUserId;
        user.addProperty("id", id);
        nextUserId = Math.max(nextUserId, id + 1);
        users.put(id, user);
        return user;
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("emailId").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userExists(JsonObject request) {
        JsonObject user = findByEmail(string(request, "emailId"));
        if (user == null) {
            return reply(false, 404, "User is not registered", null);
        }
        user.addProperty("deviceRegistrationToken", string(request, "deviceRegistrationToken"));
        return userReply(user, "User found");
    }

    private JsonObject register(JsonObject request) {
        if (findByEmail(string(request, "emailId")) != null) {
            return reply(false, 409, "This email is already registered", null);
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"name", "mobile", "emailId", "deviceRegistrationToken"}) {
            user.add(key, request.get(key));
        }
        int userType = request.get("userType").getAsInt();
        user.addProperty("userType", userType);
        user.addProperty("username", string(request, "emailId"));
        user.addProperty("registrationDate", now());
        int labId = 0;
        if (userType == 5) {
            labId = nextLabId++;
            JsonObject lab = new JsonObject();
            lab.addProperty("id", labId);
            lab.addProperty("name", string(request, "name"));
            lab.addProperty("contactNumber", string(request, "mobile"));
            labs.add(String.valueOf(labId), lab);
        }
        user.addProperty("labId", labId);
        user.addProperty("id", 0);
        return userReply(addUser(user), "Registration successful");
    }

    private JsonObject userReply(JsonObject user, String message) {
        if (user == null) {
            return reply(false, 404, "No such user", null);
        }
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.addProperty("receiveNotification", receiveOrders.getOrDefault(user.get("id").getAsLong(), false));
        return reply(true, 200, message, data);
    }

    private JsonObject updateToken(JsonObject request) {
        JsonObject user = users.get(Long.parseLong(string(request, "userId")));
        if (user == null) {
            return reply(false, 404, "No such user", null).getAsJsonObject("common");
        }
        user.addProperty("deviceRegistrationToken", string(request, "deviceTokenId"));
        return reply(true, 200, "Device token updated", null).getAsJsonObject("common");
    }

    private JsonObject logout(JsonObject request) {
        long id = request.get("id").getAsLong();
        JsonObject user = users.get(id);
        if (user == null) {
            return reply(false, 404, "No such user", null);
        }
        receiveOrders.put(id, false);
        user.addProperty("deviceRegistrationToken", "");
        return reply(true, 200, "Logged out", null);
    }

    private JsonObject receiveOrder(JsonObject request) {
        JsonObject user = users.get(request.getAsJsonObject("user").get("id").getAsLong());
        if (user == null) {
            return reply(false, 404, "No such user", null);
        }
        boolean receive = request.get("receiveNotification").getAsBoolean();
        receiveOrders.put(user.get("id").getAsLong(), receive);
        user.addProperty("deviceRegistrationToken", string(request, "token"));
        return userReply(user, receive ? "You will receive orders" : "You will not receive orders");
    }

    private JsonObject deviceDetails(JsonObject request) {
        long id = request.get("userId").getAsLong();
        if (!users.containsKey(id)) {
            return reply(false, 404, "No such user", null);
        }
        deviceDetails.put(id, request);
        return reply(true, 200, "Device details saved", null);
    }

    // ---- OTP

    private JsonObject sendOtp(String phoneNo) {
        String otpId = UUID.randomUUID().toString();
        otps.put(otpId, new String[]{phoneNo, String.format(Locale.ROOT, "%06d", random.nextInt(1000000))});
        JsonObject data = new JsonObject();
        data.addProperty("otpId", otpId);
        return reply(true, 200, "OTP sent", data);
    }

    private JsonObject resendOtp(JsonObject request) {
        String[] otp = otps.remove(string(request, "otpId"));
        return otp == null ? reply(false, 404, "Unknown OTP request", null) : sendOtp(otp[0]);
    }

    private JsonObject verifyOtp(JsonObject request) {
        String[] otp = otps.get(string(request, "otpId"));
        if (otp == null || !otp[1].equals(string(request, "otp"))) {
            return reply(false, 401, "Invalid OTP", null);
        }
        otps.remove(string(request, "otpId"));
        JsonObject data = new JsonObject();
        data.addProperty("customToken", UUID.randomUUID().toString());
        return reply(true, 200, "OTP verified", data);
    }

    // ---- reports and documents

    private JsonObject reportsFor(JsonObject request) {
        String email = string(request, "email");
        String mobile = string(request, "mobileNo");
        String query = string(request, "queryString");
        String from = string(request, "fromDate");
        String to = string(request, "toDate");
        JsonArray found = new JsonArray();
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            boolean mine = false;
            for (JsonElement owner : report.getAsJsonArray("emails")) {
                mine |= owner.getAsString().equalsIgnoreCase(email);
            }
            mine |= mobile != null && mobile.equals(string(report, "mobileNo"));
            String day = string(report, "createdOn").substring(0, 10);
            boolean inDates = (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
            boolean matches = query == null || query.isEmpty()
                    || (string(report, "patient") + " " + string(report, "doctor") + " " + string(report, "bookedTest"))
                    .toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
            if (mine && inDates && matches) {
                found.add(report);
            }
        }
        JsonObject data = new JsonObject();
        data.add("reports", found);
        data.add("labBanners", request.has("requiredBanners") && request.get("requiredBanners").getAsBoolean() ? banners : new JsonArray());
        return reply(true, 200, found.size() + " reports", data);
    }

    private JsonObject documents(String folder) {
        JsonArray documents = new JsonArray();
        File[] files = new File(dataDir, "header/documents/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                JsonObject document = new JsonObject();
                document.addProperty("documentName", file.getName());
                document.addProperty("documentURL", baseUrl() + "download/header/documents/" + folder + "/" + file.getName());
                documents.add(document);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("documents", documents);
        return reply;
    }

    // ---- bookings and notifications

    private JsonObject addBooking(String contentType, byte[] body) {
        Map<String, byte[]> parts = multipart(contentType, body);
        JsonObject order = json(parts.get("order"));
        int id = nextBookingId++;
        String prescription = "prescription_" + id + ".jpg";
        uploads.put(prescription, parts.get("prescription"));
        JsonObject booking = new JsonObject();
        booking.addProperty("id", id);
        booking.add("patientName", order.get("patientName"));
        booking.add("mobileNo", order.get("mobileNo"));
        booking.add("sampleCollectionAddress", order.get("sampleCollectionAddress"));
        booking.add("latitude", order.get("latitude"));
        booking.add("longitude", order.get("longitude"));
        booking.addProperty("prescription", prescription);
        booking.addProperty("createdAt", now());
        booking.add("lab", labs.get(order.getAsJsonObject("lab").get("id").getAsString()));
        booking.addProperty("userId", order.getAsJsonObject("user").get("id").getAsLong());
        booking.add("requestStatus", status(0));
        bookings.put(id, booking);
        int labId = order.getAsJsonObject("lab").get("id").getAsInt();
        for (JsonObject user : users.values()) {
            if (user.has("labId") && user.get("labId").getAsInt() == labId) {
                notify(user.get("id").getAsLong(), "New booking", booking.get("patientName").getAsString() + " booked a test", prescription);
            }
        }
        return bookingReply(booking, "Booking request sent");
    }

    private JsonObject booking(int id) {
        JsonObject booking = bookings.get(id);
        return booking == null ? reply(false, 404, "No such booking", null) : bookingReply(booking, "Booking");
    }

    private JsonObject updateStatus(JsonObject request) {
        JsonObject booking = bookings.get(request.get("orderId").getAsInt());
        if (booking == null) {
            return reply(false, 404, "No such booking", null);
        }
        int status = request.get("status").getAsInt();
        booking.add("requestStatus", status(status));
        notify(booking.get("userId").getAsLong(), "Booking updated", "Your booking status is now " + status, null);
        return bookingReply(booking, "Booking status updated");
    }

    private JsonObject bookingPage(long userId, int page) {
        JsonObject user = users.get(userId);
        if (user == null) {
            return reply(false, 404, "No such user", null);
        }
        int labId = user.has("labId") ? user.get("labId").getAsInt() : 0;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject booking : bookings.values()) {
            boolean forLab = labId > 0 && booking.getAsJsonObject("lab").get("id").getAsInt() == labId;
            if (forLab || (labId == 0 && booking.get("userId").getAsLong() == userId)) {
                mine.add(0, booking);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            pageItems.add(mine.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("asContent", pageItems.size() > 0);
        JsonObject data = new JsonObject();
        data.add("orderBookings", pageItems);
        data.add("pagination", pagination);
        return reply(true, 200, "Bookings", data);
    }

    private JsonObject bookingReply(JsonObject booking, String message) {
        JsonObject data = new JsonObject();
        data.add("OrderBooking", booking);
        data.add("OrderStatus", booking.get("requestStatus"));
        return reply(true, 200, message, data);
    }

    private void notify(long userId, String title, String body, String image) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", String.valueOf(nextNotificationId++));
        notification.addProperty("userId", userId);
        notification.addProperty("notificationTitle", title);
        notification.addProperty("notificationBody", body);
        notification.addProperty("notificationLargeImageURL", image);
        notification.addProperty("createdOn", now());
        notifications.add(notification);
    }

    private JsonObject notificationsOf(long userId) {
        if (!users.containsKey(userId)) {
            return reply(false, 404, "No such user", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject notification : notifications) {
            if (notification.get("userId").getAsLong() == userId) {
                list.add(notification);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Notifications", list);
        return reply(true, 200, "Notifications", data);
    }

    // ---- helpers

    private static JsonObject status(int status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }

    private static JsonObject reply(boolean status, int code, String message, JsonObject data) {
        JsonObject common = new JsonObject();
        common.addProperty("status", status);
        common.addProperty("responseCode", code);
        common.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("common", common);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(new Date());
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = new String(boundary, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] uploaded, File file) throws IOException {
        byte[] bytes = uploaded != null ? uploaded : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
