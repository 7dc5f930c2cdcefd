package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, which cannot be had here: a small program on the JDK's HTTP
 * server that keeps its state in memory, seeded from data.tsv beside it. It gives session tokens,
 * sends login OTPs as SMS (kept in its outbox and printed, as an SMS gateway's log would show
 * them) and verifies them; it cancels tickets, once each, refunding to the wallet (by trip id)
 * or to the payment source (by PNR, for the ticket's own user); it lists the bus cities and gives a bus service's route schedule; it gives the user's ad targeting and records each ad event.
 *
 * Run: java stubs/server/apiserver/ApiServer.java [PORT] [DATA_FILE]   (defaults 8089, stubs/server/data.tsv)
 */
public class ApiServer {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)\"?");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** phone -> {user id, name} */
    private final Map<String, String[]> users = new HashMap<>();
    /** pnr -> {trip id, user id, wallet refund, source refund} */
    private final Map<String, String[]> tickets = new HashMap<>();
    /** Each known city as its JSON object. */
    private final List<String> cities = new ArrayList<>();
    /** service id -> {route, ETA note, icon}, and its stops as JSON objects */
    private final Map<String, String[]> schedules = new HashMap<>();
    private final Map<String, List<String>> stops = new HashMap<>();
    /** The ad targeting entries, and the ry_tag. */
    private final Map<String, String> targeting = new java.util.LinkedHashMap<>();
    private String ryTag;
    /** Each ad event received, as its query. */
    public final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    /** Each SMS sent, as "phone: message". */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells[0].equals("user")) users.put(cells[1], new String[] {cells[2], cells[3]});
            if (cells[0].equals("city")) {
                cities.add("{\"id\":\"" + cells[1] + "\",\"name\":\"" + cells[2] + "\",\"label\":\"" + cells[3] + "\"}");
            }
            if (cells[0].equals("schedule")) schedules.put(cells[1], new String[] {cells[2], cells[3], cells[4]});
            if (cells[0].equals("stop")) {
                stops.computeIfAbsent(cells[1], k -> new ArrayList<>()).add("{\"name\":\"" + cells[2] + "\",\"time\":\""
                        + cells[3] + "\",\"latitude\":" + cells[4] + ",\"longitude\":" + cells[5] + ",\"isDeparted\":" + cells[6] + "}");
            }
            if (cells[0].equals("targeting")) targeting.put(cells[1], cells[2]);
            if (cells[0].equals("rytag")) ryTag = cells[1];
            if (cells[0].equals("ticket")) tickets.put(cells[1], new String[] {cells[2], cells[3], cells[4], cells[5]});
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data.tsv");
        System.out.println("API server on http://localhost:" + new ApiServer(port, data).port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> body = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        try {
            if (path.equals("/ads/event")) adEvents.add(exchange.getRequestURI().getQuery());
            answer = answer(path, exchange.getRequestHeaders().getFirst("session-token"), body);
        } catch (RuntimeException e) {
            answer = failure(e.getMessage());
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, String session, Map<String, String> body) {
        if (path.equals("/session")) {
            String token = UUID.randomUUID().toString();
            sessions.add(token);
            return "{\"success\":true,\"token\":\"" + token + "\"}";
        }
        if (path.startsWith("/otp/")) {
            if (session == null || !sessions.contains(session)) return failure("Invalid session");
            String phone = body.get("phone");
            String[] user = users.get(phone);
            if (user == null) return failure("Unknown mobile number");
            if (path.equals("/otp/request")) {
                String otp = String.valueOf(1000 + random.nextInt(9000));
                otps.put(phone, otp);
                String sms = phone + ": <#> " + otp + " is your OTP to log in.";
                outbox.add(sms);
                System.out.println("SMS to " + sms);
                return "{\"success\":true,\"message\":\"OTP sent\"}";
            }
            if (path.equals("/otp/verify")) {
                if (!body.getOrDefault("otp", "").equals(otps.get(phone))) return failure("Invalid OTP");
                otps.remove(phone);
                return "{\"success\":true,\"data\":{\"user_id\":\"" + user[0] + "\",\"mobile_number\":\"" + phone
                        + "\",\"name\":\"" + user[1] + "\"}}";
            }
        }
        if (path.startsWith("/bus/route-schedule/")) {
            String service = path.substring("/bus/route-schedule/".length());
            String[] schedule = schedules.get(service);
            if (schedule == null) return failure("Unknown service " + service);
            return "{\"success\":true,\"data\":{\"service_id\":\"" + service + "\",\"route_for\":\"" + schedule[0]
                    + "\",\"eta_alert_message\":\"" + schedule[1] + "\",\"icon\":\"" + schedule[2]
                    + "\",\"service_points\":[" + String.join(",", stops.getOrDefault(service, List.of())) + "]}}";
        }
        if (path.equals("/ads/targeting")) {
            List<String> entries = new ArrayList<>();
            targeting.forEach((key, value) -> entries.add("\"" + key + "\":\"" + value + "\""));
            return "{\"dfp_multi_tar\":{" + String.join(",", entries) + "}" + (ryTag == null ? "" : ",\"ry_tag\":\"" + ryTag + "\"") + "}";
        }
        if (path.equals("/ads/event")) return "{\"success\":true}";
        if (path.equals("/bus/cities")) return "[" + String.join(",", cities) + "]";
        if (path.startsWith("/bus/flexi-cancel/")) {
            String trip = path.substring("/bus/flexi-cancel/".length());
            String pnr = tickets.entrySet().stream().filter(t -> t.getValue()[0].equals(trip))
                    .map(Map.Entry::getKey).findFirst().orElse(null);
            if (pnr == null) return failure("Unknown trip " + trip);
            if (!cancelled.add(pnr)) return failure("Ticket " + pnr + " is already cancelled");
            return "{\"success\":true,\"message\":\"Ticket " + pnr + " cancelled, Rs " + tickets.get(pnr)[2]
                    + " refunded to your wallet\"}";
        }
        if (path.equals("/bus/cancel-ticket")) {
            String pnr = body.getOrDefault("pnr", "");
            String[] ticket = tickets.get(pnr);
            if (ticket == null) return failure("Unknown PNR " + pnr);
            if (!ticket[1].equals(body.get("user_id"))) return failure("Ticket " + pnr + " belongs to another user");
            if (!cancelled.add(pnr)) {
                return "{\"success\":false,\"cancellationDetails\":{\"message\":\"Ticket " + pnr + " is already cancelled\"}}";
            }
            String message = "Ticket " + pnr + " cancelled, Rs " + ticket[3] + " refunded to source";
            return "{\"success\":true,\"message\":\"" + message + "\",\"cancellationDetails\":{\"message\":\"" + message + "\"}}";
        }
        return failure("Not found: " + path);
    }

    private static String failure(String message) {
        return "{\"success\":false,\"message\":\"" + message + "\"}";
    }

    /** The string and number fields of a flat JSON object. */
    private static Map<String, String> fields(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) fields.put(m.group(1), m.group(2));
        return fields;
    }
}
