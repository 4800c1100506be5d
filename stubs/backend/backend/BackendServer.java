/*
 * Stand-in for the ticket desk's backend, which can't be had here. Written from the app's own calls
 * (ApiListeners) and the field names its models read, not from any published server. Data lives in
 * memory, seeded with warehouses, employees, statuses, tickets, comments, timeline entries and
 * categories; every answer is computed from that state and the request.
 * Tests start it in-process on 127.0.0.1 with a free port; alone it runs with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    public static final int PAGE_SIZE = 10;

    public static class Warehouse {
        public String id, label;
    }

    public static class Employee {
        public String id, code, name, phone, password, warehouseId, authKey;
    }

    public static class Status {
        public int id;
        public String name, color;
    }

    /** A comment or a timeline entry: who, what and when. */
    public static class Entry {
        public Employee employee;
        public String text;
        public LocalDateTime when;
    }

    public static class Ticket {
        public String id, warehouseId, name, phone, email, storeName, issue, msg, created, assigneeId;
        public int statusId;
        public final List<Entry> comments = new ArrayList<>();
        public final List<Entry> timeline = new ArrayList<>();
    }

    public static class Category {
        public String id, name, description;
        public boolean featured;
    }

    public final List<Warehouse> warehouses = new ArrayList<>();
    public final List<Employee> employees = new ArrayList<>();
    public final List<Status> statuses = new ArrayList<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final Set<String> pushTokens = new LinkedHashSet<>();
    /** Every request's parameters, in order, with its endpoint under "endpoint". */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's Constant.WS_BASE_URL is to be set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    private void seed() {
        String[] labels = {"North Warehouse", "South Warehouse", "East Warehouse"};
        for (int i = 0; i < labels.length; i++) {
            Warehouse warehouse = new Warehouse();
            warehouse.id = String.valueOf(i + 1);
            warehouse.label = labels[i];
            warehouses.add(warehouse);
        }
        String[][] people = {{"Asha Patel", "1"}, {"Ravi Shah", "1"}, {"Nina Rao", "1"}, {"Meera Joshi", "2"}, {"Karan Mehta", "3"}};
        for (int i = 0; i < people.length; i++) {
            Employee employee = new Employee();
            employee.id = String.valueOf(i + 1);
            employee.code = String.format("EMP%03d", i + 1);
            employee.name = people[i][0];
            employee.phone = "900000000" + (i + 1);
            employee.password = "secret" + (i + 1);
            employee.warehouseId = people[i][1];
            employees.add(employee);
        }
        String[][] states = {{"Open", "#E53935"}, {"In Progress", "#FB8C00"}, {"Resolved", "#43A047"}, {"Closed", "#757575"}};
        for (int i = 0; i < states.length; i++) {
            Status status = new Status();
            status.id = i + 1;
            status.name = states[i][0];
            status.color = states[i][1];
            statuses.add(status);
        }
        String[] customers = {"Rahul Verma", "Priya Nair", "Amit Singh", "Sara Khan", "Vikram Das"};
        String[] stores = {"City Mart", "Green Grocers", "", "Daily Needs", "Fresh Point"};
        String[] issues = {"Late delivery", "Damaged item", "Wrong item", "Missing invoice"};
        LocalDateTime start = LocalDateTime.of(2026, 11, 1, 9, 30);
        for (int i = 0; i < 26; i++) {
            Ticket ticket = new Ticket();
            ticket.id = "TK" + (1001 + i);
            ticket.warehouseId = i < 23 ? "1" : "2";
            ticket.name = customers[i % customers.length];
            ticket.phone = "98" + String.format("%08d", 12345 + i * 7);
            ticket.email = i % 3 == 2 ? "" : ticket.name.toLowerCase(Locale.ROOT).replace(' ', '.') + "@mail.example";
            ticket.storeName = stores[i % stores.length];
            ticket.issue = issues[i % issues.length];
            ticket.msg = ticket.issue + " reported by the customer.";
            ticket.statusId = i % statuses.size() + 1;
            LocalDateTime when = start.plusHours(i * 5L);
            ticket.created = when.format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH));
            Employee owner = employee(employeeIn(ticket.warehouseId));
            ticket.assigneeId = owner.id;
            ticket.timeline.add(entry(owner, "Ticket created", when));
            int comments = i == 0 ? 12 : i % 2;
            for (int c = 0; c < comments; c++) {
                ticket.comments.add(entry(owner, "Update " + (c + 1) + " on " + ticket.issue.toLowerCase(Locale.ROOT), when.plusMinutes(10L * (c + 1))));
                ticket.timeline.add(entry(owner, "Comment added by " + owner.name, when.plusMinutes(10L * (c + 1))));
            }
            tickets.add(ticket);
        }
        String[][] items = {{"Kitchen", "Cookware and tools", "true"}, {"Garden", "Seeds and planters", "false"},
                {"Stationery", "Paper and pens", "true"}, {"Toys", "Games for all ages", "false"}, {"Lighting", "Lamps and bulbs", "false"}};
        for (int i = 0; i < items.length; i++) {
            Category category = new Category();
            category.id = String.valueOf(i + 1);
            category.name = items[i][0];
            category.description = items[i][1];
            category.featured = Boolean.parseBoolean(items[i][2]);
            categories.add(category);
        }
    }

    private String employeeIn(String warehouseId) {
        for (Employee employee : employees) {
            if (employee.warehouseId.equals(warehouseId)) {
                return employee.id;
            }
        }
        return null;
    }

    private static Entry entry(Employee employee, String text, LocalDateTime when) {
        Entry entry = new Entry();
        entry.employee = employee;
        entry.text = text;
        entry.when = when;
        return entry;
    }

    public Employee employee(String id) {
        for (Employee employee : employees) {
            if (employee.id.equals(id)) {
                return employee;
            }
        }
        return null;
    }

    public Ticket ticket(String id) {
        for (Ticket ticket : tickets) {
            if (ticket.id.equals(id)) {
                return ticket;
            }
        }
        return null;
    }

    private Status status(int id) {
        for (Status status : statuses) {
            if (status.id == id) {
                return status;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        synchronized (this) {
            params.put("endpoint", path.substring(path.indexOf("/api/") + 5));
            requests.add(params);
            answer = answer(params.get("endpoint"), params);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        switch (endpoint) {
            case "login.php":
                return "employee_login".equals(action) ? login(p) : error("Unknown action");
            case "datas.php":
                if ("warehouse_list".equals(action)) {
                    return ok("data", warehouseList());
                } else if ("status_list".equals(action)) {
                    return ok("data", statusList());
                } else if ("employee_list".equals(action)) {
                    return employeeList(p);
                }
                return error("Unknown action");
            case "tickets.php":
                return tickets(action, p);
            case "catalog/categories":
                return categories(p);
            case "app_info/firebase_user":
                return pushToken(p);
            default:
                return null;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = map("status", "ok");
        map.putAll(map(pairs));
        return map;
    }

    private static Map<String, Object> error(String errors) {
        return map("status", "error", "errors", errors);
    }

    private Map<String, Object> login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        for (Employee employee : employees) {
            if (employee.phone.equals(phone)) {
                if (!employee.password.equals(p.get("password"))) {
                    return error("Wrong password");
                }
                if (!employee.warehouseId.equals(p.get("warehouse"))) {
                    return error("You do not work at this warehouse");
                }
                employee.authKey = UUID.randomUUID().toString();
                return ok("data", map("id", employee.id, "warehouse_id", employee.warehouseId,
                        "auth_key", employee.authKey, "name", employee.name, "phone", employee.phone));
            }
        }
        return error("No employee with this phone number");
    }

    private List<Map<String, Object>> warehouseList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Warehouse warehouse : warehouses) {
            list.add(map("id", warehouse.id, "label", warehouse.label));
        }
        return list;
    }

    private List<Map<String, Object>> statusList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Status status : statuses) {
            list.add(map("id", status.id, "name", status.name, "color", status.color));
        }
        return list;
    }

    /** The employee's colleagues in the warehouse, to hand a ticket to. */
    private Map<String, Object> employeeList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Employee employee : employees) {
            if (employee.warehouseId.equals(p.get("warehouse_id")) && !employee.id.equals(p.get("employee_id"))) {
                list.add(map("id", employee.id, "name", employee.name));
            }
        }
        return list.isEmpty() ? error("No employees in this warehouse") : ok("data", list);
    }

    private Map<String, Object> tickets(String action, Map<String, String> p) {
        Employee me = employee(p.getOrDefault("employee_id", ""));
        if (me == null || me.authKey == null || !me.authKey.equals(p.get("auth_key"))
                || !me.warehouseId.equals(p.get("warehouse_id"))) {
            return error("Session expired, please log in again");
        }
        if ("list".equals(action)) {
            return list(me, p);
        }
        Ticket ticket = ticket(p.getOrDefault("hash_id", ""));
        if (ticket == null || !ticket.warehouseId.equals(me.warehouseId)) {
            return error("Ticket not found");
        }
        int page = page(p);
        switch (action) {
            case "ticket_detail":
                return paged(ok("ticket_detail", detail(ticket)), "comment_list", rows(ticket.comments), page);
            case "get_timeline":
                return paged(ok(), "data", rows(ticket.timeline), page);
            case "add_comment":
                String comment = p.getOrDefault("comment", "").trim();
                if (comment.isEmpty()) {
                    return error("Comment is required");
                }
                ticket.comments.add(entry(me, comment, LocalDateTime.now()));
                ticket.timeline.add(entry(me, "Comment added by " + me.name, LocalDateTime.now()));
                return ok();
            case "update_status":
                Status status = status(parseInt(p.get("status_id")));
                if (status == null) {
                    return error("Unknown status");
                }
                ticket.statusId = status.id;
                ticket.timeline.add(entry(me, "Status changed to " + status.name + " by " + me.name, LocalDateTime.now()));
                return ok();
            case "move_ticket":
                Employee to = employee(p.getOrDefault("assign_employee_id", ""));
                if (to == null || !to.warehouseId.equals(me.warehouseId)) {
                    return error("Employee not found in this warehouse");
                }
                ticket.assigneeId = to.id;
                ticket.timeline.add(entry(me, "Ticket moved to " + to.name + " by " + me.name, LocalDateTime.now()));
                return ok("msg", "Ticket moved to " + to.name);
            default:
                return error("Unknown action");
        }
    }

    private Map<String, Object> list(Employee me, Map<String, String> p) {
        String statusId = p.getOrDefault("status_id", "");
        String search = p.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ticket ticket : tickets) {
            String text = (ticket.id + " " + ticket.name + " " + ticket.phone + " " + ticket.storeName + " " + ticket.issue).toLowerCase(Locale.ROOT);
            if (ticket.warehouseId.equals(me.warehouseId) && text.contains(search)
                    && (statusId.isEmpty() || String.valueOf(ticket.statusId).equals(statusId))) {
                Status status = status(ticket.statusId);
                rows.add(map("id", ticket.id, "name", ticket.name, "phone", ticket.phone, "status", status.name,
                        "color", status.color, "store_name", ticket.storeName, "issue", ticket.issue, "date", ticket.created));
            }
        }
        return paged(ok(), "data", rows, page(p));
    }

    private Map<String, Object> detail(Ticket ticket) {
        Status status = status(ticket.statusId);
        return map("ticket_hash_id", ticket.id, "store_name", ticket.storeName, "ticket_name", ticket.name,
                "ticket_phone", ticket.phone, "issue_name", ticket.issue, "ticket_msg", ticket.msg,
                "ticket_created", ticket.created, "status_name", status.name, "status_color", status.color,
                "ticket_email", ticket.email);
    }

    /** Comments and timeline entries, newest first, under the field names both models read. */
    private static List<Map<String, Object>> rows(List<Entry> entries) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            String date = entry.when.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
            String time = entry.when.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
            String year = String.valueOf(entry.when.getYear());
            rows.add(map("employee_code", entry.employee.code, "employee_name", entry.employee.name, "comment", entry.text,
                    "emp_code", entry.employee.code, "emp_name", entry.employee.name, "msg", entry.text, "icon", "",
                    "full_date", date + " " + year + ", " + time, "date", date, "year", year, "time", time));
        }
        return rows;
    }

    private static Map<String, Object> paged(Map<String, Object> answer, String field, List<Map<String, Object>> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        answer.put(field, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        answer.put("total_page", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("current_page", page);
        return answer;
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, parseInt(p.get("page")));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> categories(Map<String, String> p) {
        if (p.getOrDefault("api_key", "").isEmpty()) {
            return error("api_key is required");
        }
        boolean onlyFeatured = Boolean.parseBoolean(p.get("only_featured"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category category : categories) {
            if (!onlyFeatured || category.featured) {
                list.add(map("id", category.id, "name", category.name, "description", category.description));
            }
        }
        return ok("data", list);
    }

    private Map<String, Object> pushToken(Map<String, String> p) {
        String token = p.getOrDefault("user_token", "");
        if (token.isEmpty()) {
            return error("user_token is required");
        }
        pushTokens.add(token);
        return ok();
    }
}
