/*
 * Replacement for the app's backend server, for runs and tests on this machine: answers the 23
 * form posts of HttpDataUtil under /bear/projectController/ and /bear/userCardController/ with the
 * JSON the app parses (field names = the app's bean fields), from the seed data in
 * stubs/resources/backend/seed.json plus state kept while it runs (users, addresses, orders,
 * VIP card balances and their transactions, coupon use). Pictures under /bear/img/ are solid
 * placeholder PNGs. Listens on 127.0.0.1 only; a fresh start() has fresh state.
 * main() runs it with the SMS gateway replacement: java backend.BackendServer [port [smsPort]].
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Seed and state records are found by their id. */
    static class Record {
        String id;
    }

    // ---------------------------------------------------------------- seed (seed.json)

    static final class Seed {
        List<Project> projects;
        List<Massager> massagers;
        List<Tier> rechargeTiers;
        List<Coupon> coupons;
        Map<String, String> images;
    }

    static final class Project extends Record {
        String projectType, projectPhoto, massageMethod, serviceTime, orderLimit;
        String serviceContent, symptomsTaboo, orderInformation;
        List<StarPrice> stars;
    }

    static final class StarPrice {
        String star, price;
    }

    static final class Massager extends Record {
        String massagerName, massagerGender, massagerAge, photoUrl, starLevel, phoneNum;
        String locationX, locationY, addre, serviceArea, selfDetail;
        String orderSum, evaluationSum, goodEvaluationRate;
        Map<String, String> projects;     // project id -> this massager's price
        List<String> certifications;      // picture paths
    }

    static final class Tier extends Record {
        String crje, jlje, hdMc, hdNr;
    }

    static final class Coupon extends Record {
        String couponTitle, couponTotal, validity, ms;
    }

    // ---------------------------------------------------------------- state

    static final class Address extends Record {
        String userId, locationX, locationY, cityCode, detailedAddress, currentAddress;
    }

    static final class Order extends Record {
        long seq;
        String orderNo, userId, massagerId, projectId, friendName, friendPhone, deliveryAddress;
        int unitPrice, number, minutes;
        LocalDateTime start;
        String state = "0";
        String generated, timePayment, useCoupons = "1", useCouponsId = "", actualPricePaid;
        BigDecimal cardPaid;              // amount taken from the VIP card for this order
    }

    static final class CardTransaction {
        final String userId, kind, ref, time;
        final BigDecimal amount, balanceAfter;

        CardTransaction(String userId, String kind, String ref, BigDecimal amount, BigDecimal balanceAfter,
                String time) {
            this.userId = userId;
            this.kind = kind;
            this.ref = ref;
            this.amount = amount;
            this.balanceAfter = balanceAfter;
            this.time = time;
        }
    }

    private static final String NOT_LOGGED_IN = "请点击登录";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOOSE = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Seed seed;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, byte[]> pngCache = new HashMap<String, byte[]>();

    private final Map<String, String> users = new LinkedHashMap<String, String>(); // phone -> registered
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
    private final List<CardTransaction> transactions = new ArrayList<CardTransaction>();
    private final Set<String> usedCoupons = new HashSet<String>(); // user + "|" + coupon id
    private final List<String> wxTrades = new ArrayList<String>();
    private long nextOrder = 1001;
    private long nextAddress = 1;
    private long nextTrade = 1;

    private BackendServer(Seed seed, HttpServer server, ExecutorService executor) {
        this.seed = seed;
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1 with fresh state; port 0 picks a free port. */
    public static BackendServer start(int port) {
        Seed seed = loadSeed();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            final BackendServer backend = new BackendServer(seed, server, executor);
            server.createContext("/", exchange -> backend.handle(exchange));
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/bear";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the backend and the SMS gateway: args = [backendPort [smsPort]], defaults 8891 and 8892. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8891;
        int smsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8892;
        final BackendServer backend = start(port);
        final SmsGateway sms = SmsGateway.start(smsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            sms.stop();
            backend.stop();
        }));
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("sms gateway: " + sms.url());
        Thread.currentThread().join();
    }

    private static Seed loadSeed() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/bear/img/")) {
                byte[] png = image(path);
                if (png == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png);
                }
                return;
            }
            Map<String, String> form = Forms.read(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String origin = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port());
            Object answer;
            synchronized (this) {
                answer = route(path, form, origin);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized byte[] image(String path) {
        String colour = seed.images == null ? null : seed.images.get(path);
        if (colour == null) {
            return null;
        }
        byte[] png = pngCache.get(path);
        if (png == null) {
            png = PlaceholderPng.solid(colour, 64);
            pngCache.put(path, png);
        }
        return png;
    }

    private Object route(String path, Map<String, String> f, String origin) {
        switch (path) {
            case "/bear/projectController/insertUser": return insertUser(f);
            case "/bear/projectController/query": return queryProjects(f, origin);
            case "/bear/projectController/showDetails": return showDetails(f, origin);
            case "/bear/projectController/query_Massager": return queryMassagers(f, origin);
            case "/bear/projectController/query_MassagerDetail": return massagerDetail(f, origin);
            case "/bear/projectController/check_ProjectDate": return projectDate(f);
            case "/bear/projectController/check_MassDateValid": return massagerDate(f);
            case "/bear/projectController/check_SubDateValid": return checkSubDate(f);
            case "/bear/projectController/query_Pro_Sub_Load": return freeMassagersForProject(f, origin);
            case "/bear/projectController/insert_order": return insertOrder(f);
            case "/bear/projectController/update_order": return updateOrder(f);
            case "/bear/projectController/query_order": return queryOrders(f, origin);
            case "/bear/projectController/query_UserAddress": return queryAddresses(f);
            case "/bear/projectController/insert_UserAddress": return insertAddress(f);
            case "/bear/projectController/setDefaultAddress": return setDefaultAddress(f);
            case "/bear/projectController/delete_UserAddress": return deleteAddress(f);
            case "/bear/projectController/query_coupons": return queryCoupons(f);
            case "/bear/userCardController/queryRzxx": return certifications(f, origin);
            case "/bear/userCardController/queryUserCard": return queryUserCard(f);
            case "/bear/userCardController/insert_hyb": return recharge(f);
            case "/bear/userCardController/check_jfje": return checkCardCovers(f);
            case "/bear/userCardController/insert_jyji": return payWithCard(f);
            case "/bear/userCardController/getUserWxPay": return wxPrepay(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> insertUser(Map<String, String> f) {
        String phone = trim(f.get("phoneNum"));
        if (!isUser(phone)) {
            return base(false, "手机号码不能为空");
        }
        if (!users.containsKey(phone)) {
            users.put(phone, now().format(SECONDS));
        }
        return base(true, "登录成功");
    }

    // ---------------------------------------------------------------- projects

    private Map<String, Object> queryProjects(Map<String, String> f, String origin) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Project p : seed.projects) {
            Map<String, Object> row = projectFields(p, origin);
            row.put("price", String.valueOf(lowestPrice(p)));
            rows.add(row);
        }
        return page(rows, f);
    }

    private Map<String, Object> showDetails(Map<String, String> f, String origin) {
        Project p = project(f.get("id"));
        if (p == null) {
            return base(false, "项目不存在");
        }
        Map<String, Object> data = projectFields(p, origin);
        data.put("projectId", p.id);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (StarPrice s : p.stars) {
            Map<String, Object> star = new LinkedHashMap<String, Object>();
            star.put("star", s.star);
            star.put("price", s.price);
            rows.add(star);
        }
        Map<String, Object> stars = new LinkedHashMap<String, Object>();
        stars.put("size", rows.size());
        stars.put("rows", rows);
        data.put("stars", stars);
        Map<String, Object> answer = base(true, "查询成功");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> projectFields(Project p, String origin) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", p.id);
        row.put("projectType", p.projectType);
        row.put("projectPhoto", absolute(origin, p.projectPhoto));
        row.put("massageMethod", p.massageMethod);
        row.put("serviceTime", p.serviceTime);
        row.put("orderLimit", p.orderLimit);
        row.put("serviceContent", p.serviceContent);
        row.put("symptomsTaboo", p.symptomsTaboo);
        row.put("orderInformation", p.orderInformation);
        row.put("cityCode", "0371");
        return row;
    }

    private static int lowestPrice(Project p) {
        int low = Integer.MAX_VALUE;
        for (StarPrice s : p.stars) {
            low = Math.min(low, toInt(s.price, Integer.MAX_VALUE));
        }
        return low == Integer.MAX_VALUE ? 0 : low;
    }

    // ---------------------------------------------------------------- massagers

    private Map<String, Object> queryMassagers(Map<String, String> f, String origin) {
        return page(massagerRows(seed.massagers, f, origin), f);
    }

    private Map<String, Object> massagerDetail(Map<String, String> f, String origin) {
        Massager m = massager(f.get("mgId"));
        if (m == null) {
            return base(false, "推拿师不存在");
        }
        Map<String, Object> data = massagerFields(m, origin);
        data.put("massagerId", m.id);
        data.put("massagerAge", m.massagerAge);
        data.put("addre", m.addre);
        data.put("locationX", m.locationX);
        data.put("locationY", m.locationY);
        data.put("evaluationSum", m.evaluationSum);
        data.put("goodEvaluationRate", m.goodEvaluationRate);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> offer : m.projects.entrySet()) {
            Project p = project(offer.getKey());
            if (p != null) {
                Map<String, Object> row = projectFields(p, origin);
                row.put("price", offer.getValue());
                rows.add(row);
            }
        }
        data.put("rows", rows);
        Map<String, Object> answer = base(true, "查询成功");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> massagerFields(Massager m, String origin) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", m.id);
        row.put("massagerName", m.massagerName);
        row.put("massagerGender", m.massagerGender);
        row.put("photoUrl", absolute(origin, m.photoUrl));
        row.put("starLevel", m.starLevel);
        row.put("orderSum", String.valueOf(toInt(m.orderSum, 0) + ordersOf(m.id)));
        row.put("serviceArea", m.serviceArea);
        row.put("selfDetail", m.selfDetail);
        row.put("phoneNum", m.phoneNum);
        return row;
    }

    private int ordersOf(String massagerId) {
        int n = 0;
        for (Order o : orders) {
            if (o.massagerId.equals(massagerId)) {
                n++;
            }
        }
        return n;
    }

    /** List rows with "distance" (whole metres) when locationX/locationY are given, nearest first. */
    private List<Map<String, Object>> massagerRows(List<Massager> ms, Map<String, String> f, String origin) {
        Double lng = toDouble(f.get("locationX"));
        Double lat = toDouble(f.get("locationY"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Massager m : ms) {
            Map<String, Object> row = massagerFields(m, origin);
            Double mLng = toDouble(m.locationX);
            Double mLat = toDouble(m.locationY);
            if (lng != null && lat != null && mLng != null && mLat != null) {
                row.put("distance", String.valueOf(Math.round(haversine(lat, lng, mLat, mLng))));
            }
            rows.add(row);
        }
        // Stable sort: without a location every row keeps its seed order.
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(distanceOf(a), distanceOf(b));
            }
        });
        return rows;
    }

    private static long distanceOf(Map<String, Object> row) {
        Object d = row.get("distance");
        return d == null ? Long.MAX_VALUE : Long.parseLong((String) d);
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> certifications(Map<String, String> f, String origin) {
        Massager m = massager(f.get("mgId"));
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (m != null && m.certifications != null) {
            int n = 1;
            for (String path : m.certifications) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", m.id + "-" + n++);
                row.put("massager_id", m.id);
                row.put("massager_name", m.massagerName);
                row.put("creadentials_url", absolute(origin, path));
                row.put("creadentials_old_name", path.substring(path.lastIndexOf('/') + 1));
                data.add(row);
            }
        }
        Map<String, Object> answer = base(m != null, m != null ? "查询成功" : "推拿师不存在");
        answer.put("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- time slots

    /** 24 half-hour slots 10:00..21:30 of the day, [{"s":0|1}], 1 where none of the massagers is free. */
    private List<Map<String, Integer>> slots(LocalDate day, List<Massager> ms) {
        List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < 24; i++) {
            LocalDateTime start = day.atTime(10, 0).plusMinutes(30L * i);
            boolean busy = true;
            for (Massager m : ms) {
                if (!busy(m.id, start, 30)) {
                    busy = false;
                    break;
                }
            }
            data.add(Collections.singletonMap("s", busy ? 1 : 0));
        }
        return data;
    }

    private boolean busy(String massagerId, LocalDateTime start, int minutes) {
        LocalDateTime end = start.plusMinutes(minutes);
        for (Order o : orders) {
            if (o.massagerId.equals(massagerId) && !"2".equals(o.state)
                    && o.start.isBefore(end) && start.isBefore(o.start.plusMinutes(o.minutes))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> projectDate(Map<String, String> f) {
        LocalDate day = toDate(f.get("date"));
        if (day == null) {
            return slotAnswer(false, "日期格式错误", null);
        }
        return slotAnswer(true, "查询成功", slots(day, seed.massagers));
    }

    private Map<String, Object> massagerDate(Map<String, String> f) {
        LocalDate day = toDate(f.get("date"));
        Massager m = massager(f.get("massageId"));
        if (day == null) {
            return slotAnswer(false, "日期格式错误", null);
        }
        if (m == null) {
            return slotAnswer(false, "推拿师不存在", null);
        }
        return slotAnswer(true, "查询成功", slots(day, Collections.singletonList(m)));
    }

    private static Map<String, Object> slotAnswer(boolean ok, String msg, List<Map<String, Integer>> data) {
        Map<String, Object> answer = base(ok, msg);
        answer.put("data", data != null ? data : new ArrayList<Object>());
        return answer;
    }

    /** Massagers offering the project who are free for the whole booking. */
    private List<Massager> freeFor(Project p, LocalDateTime start, int minutes) {
        List<Massager> free = new ArrayList<Massager>();
        for (Massager m : seed.massagers) {
            if (m.projects.containsKey(p.id) && !busy(m.id, start, minutes)) {
                free.add(m);
            }
        }
        return free;
    }

    /** ordes x timeStep minutes (timeStep falls back to the project's service time). */
    private static int bookingMinutes(Project p, Map<String, String> f) {
        int step = toInt(digits(f.get("timeStep")), toInt(p.serviceTime, 60));
        int count = Math.max(1, toInt(f.get("ordes"), 1));
        return Math.max(1, step) * count;
    }

    private Map<String, Object> checkSubDate(Map<String, String> f) {
        Project p = project(f.get("projectId"));
        LocalDateTime start = toDateTime(f.get("subTimes"));
        Map<String, Object> answer;
        if (p == null) {
            answer = base(false, "项目不存在");
            answer.put("select", false);
        } else if (start == null) {
            answer = base(false, "预约时间格式错误");
            answer.put("select", false);
        } else if (freeFor(p, start, bookingMinutes(p, f)).isEmpty()) {
            answer = base(true, "该时间段推拿师已约满，请选择其他时间");
            answer.put("select", false);
        } else {
            answer = base(true, "可以预约");
            answer.put("select", true);
        }
        return answer;
    }

    private Map<String, Object> freeMassagersForProject(Map<String, String> f, String origin) {
        Project p = project(f.get("projectId"));
        LocalDateTime start = toDateTime(f.get("subTimes"));
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (p != null && start != null) {
            data = massagerRows(freeFor(p, start, bookingMinutes(p, f)), f, origin);
        }
        Map<String, Object> answer = base(p != null && start != null, p == null ? "项目不存在"
                : start == null ? "预约时间格式错误" : data.isEmpty() ? "没有空闲的推拿师" : "查询成功");
        answer.put("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- orders

    private Map<String, Object> insertOrder(Map<String, String> f) {
        String user = trim(f.get("orderId"));
        Massager m = massager(f.get("massagerId"));
        Project p = project(f.get("projectId"));
        LocalDateTime start = toDateTime(f.get("date"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        if (m == null || p == null) {
            return base(false, "推拿师或项目不存在");
        }
        if (!m.projects.containsKey(p.id)) {
            return base(false, "该推拿师不提供此项目");
        }
        if (start == null) {
            return base(false, "预约时间格式错误");
        }
        int number = Math.max(1, toInt(f.get("orderNumber"), 1));
        int minutes = toInt(p.serviceTime, 0) * number;
        if (minutes <= 0) {
            minutes = Math.max(30, toInt(digits(f.get("totalTime")), 60));
        }
        if (busy(m.id, start, minutes)) {
            return base(false, "该推拿师在所选时间已有预约，请选择其他时间");
        }
        Order o = new Order();
        o.seq = nextOrder++;
        o.id = String.valueOf(o.seq);
        o.generated = now().format(SECONDS);
        o.orderNo = "KFB" + now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + o.id;
        o.userId = user;
        o.massagerId = m.id;
        o.projectId = p.id;
        o.friendName = trim(f.get("friendName")).isEmpty() ? "本人" : trim(f.get("friendName"));
        o.friendPhone = trim(f.get("friendPhone")).isEmpty() ? user : trim(f.get("friendPhone"));
        o.deliveryAddress = trim(f.get("deliveryAddress"));
        o.unitPrice = toInt(trim(f.get("orderUnitPrice")).replace("元", ""), toInt(m.projects.get(p.id), 0));
        o.number = number;
        o.minutes = minutes;
        o.start = start;
        orders.add(o);
        users.putIfAbsent(user, o.generated);
        Map<String, Object> answer = base(true, "下单成功");
        answer.put("id", o.id);
        answer.put("orderNo", o.orderNo);
        return answer;
    }

    private Map<String, Object> updateOrder(Map<String, String> f) {
        Order o = byId(orders, f.get("id"));
        if (o == null) {
            return base(false, "订单不存在");
        }
        if (!"0".equals(o.state)) {
            return base(false, "订单已支付");
        }
        String state = trim(f.get("orderState"));
        o.state = state.isEmpty() ? "1" : state;
        o.timePayment = now().format(SECONDS);
        Coupon c = byId(seed.coupons, f.get("useCouponsId"));
        if ("0".equals(trim(f.get("useCoupons"))) && c != null && !usedCoupons.contains(o.userId + "|" + c.id)) {
            usedCoupons.add(o.userId + "|" + c.id);
            o.useCoupons = "0";
            o.useCouponsId = c.id;
        }
        if (o.cardPaid != null) {
            o.actualPricePaid = plain(o.cardPaid);
        } else {
            int paid = o.unitPrice * o.number - ("0".equals(o.useCoupons) ? toInt(c.couponTotal, 0) : 0);
            o.actualPricePaid = String.valueOf(Math.max(1, paid));
        }
        return base(true, "订单已更新");
    }

    private Map<String, Object> queryOrders(Map<String, String> f, String origin) {
        String user = trim(f.get("userId"));
        List<Order> mine = new ArrayList<Order>();
        for (Order o : orders) {
            if (isUser(user) && o.userId.equals(user)) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order o : mine) {
            rows.add(orderRow(o, origin));
        }
        return page(rows, f);
    }

    private Map<String, Object> orderRow(Order o, String origin) {
        Massager m = massager(o.massagerId);
        Project p = project(o.projectId);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", o.id);
        row.put("orderNo", o.orderNo);
        row.put("orderId", o.userId);
        row.put("massagerId", o.massagerId);
        row.put("projectId", o.projectId);
        row.put("orderState", o.state);
        row.put("orderState_name", stateName(o.state));
        row.put("orderUnitPrice", String.valueOf(o.unitPrice));
        row.put("orderNumber", String.valueOf(o.number));
        row.put("friendName", o.friendName);
        row.put("friendPhone", o.friendPhone);
        row.put("deliveryAddress", o.deliveryAddress);
        row.put("yysj", o.start.format(MINUTES));
        row.put("orderGenerateTime", o.generated);
        row.put("djsj", o.generated);
        row.put("timePayment", o.timePayment);
        row.put("useCoupons", o.useCoupons);
        row.put("useCouponsId", o.useCouponsId);
        List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        Coupon c = "0".equals(o.useCoupons) ? byId(seed.coupons, o.useCouponsId) : null;
        if (c != null) {
            Map<String, Object> cr = couponFields(c, o.userId);
            coupons.add(cr);
        }
        row.put("coupons", coupons);
        row.put("actualPricePaid", o.actualPricePaid);
        row.put("massagerId_name", m.massagerName);
        row.put("projectId_name", p.projectType);
        row.put("photoUrl", absolute(origin, m.photoUrl));
        row.put("orderId_name", o.friendName);
        row.put("orderPhone", o.friendPhone);
        row.put("orderAddress", o.deliveryAddress);
        row.put("phoneNum", m.phoneNum);
        return row;
    }

    private static String stateName(String state) {
        switch (state) {
            case "0": return "待付款";
            case "1": return "已支付";
            case "2": return "已取消";
            case "3": return "已评价";
            case "4": return "待评价";
            default: return "";
        }
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> queryAddresses(Map<String, String> f) {
        String user = trim(f.get("userId"));
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Address a : addresses) {
            if (a.userId.equals(user)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", a.id);
                row.put("userId", a.userId);
                row.put("locationX", a.locationX);
                row.put("locationY", a.locationY);
                row.put("cityCode", a.cityCode);
                row.put("detailedAddress", a.detailedAddress);
                row.put("currentAddress", a.currentAddress);
                data.add(row);
            }
        }
        Map<String, Object> answer = base(isUser(user), isUser(user) ? "查询成功" : "请先登录");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> insertAddress(Map<String, String> f) {
        String user = trim(f.get("userId"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        if (trim(f.get("detailedAddress")).isEmpty()) {
            return base(false, "请输入详细地址");
        }
        Address a = new Address();
        a.id = String.valueOf(nextAddress++);
        a.userId = user;
        a.locationX = trim(f.get("locationX"));
        a.locationY = trim(f.get("locationY"));
        a.cityCode = trim(f.get("cityCode"));
        a.detailedAddress = trim(f.get("detailedAddress"));
        a.currentAddress = "1".equals(trim(f.get("currentAddress"))) ? "1" : "0";
        if ("1".equals(a.currentAddress)) {
            makeCurrent(a);
        }
        addresses.add(a);
        Map<String, Object> answer = base(true, "新增地址成功");
        answer.put("id", a.id);
        return answer;
    }

    private Map<String, Object> setDefaultAddress(Map<String, String> f) {
        Address a = byId(addresses, f.get("id"));
        String user = trim(f.get("userId"));
        if (a == null) {
            return base(false, "地址不存在");
        }
        if (!user.isEmpty() && !user.equals(a.userId)) {
            return base(false, "不能设置他人的地址");
        }
        makeCurrent(a);
        return base(true, "设置默认地址成功");
    }

    private void makeCurrent(Address chosen) {
        for (Address a : addresses) {
            if (a.userId.equals(chosen.userId)) {
                a.currentAddress = "0";
            }
        }
        chosen.currentAddress = "1";
    }

    private Map<String, Object> deleteAddress(Map<String, String> f) {
        Address a = byId(addresses, f.get("id"));
        if (a == null) {
            return base(false, "地址不存在");
        }
        String user = trim(f.get("userId"));
        if (!user.isEmpty() && !user.equals(a.userId)) {
            return base(false, "不能删除他人的地址");
        }
        addresses.remove(a);
        return base(true, "删除地址成功");
    }

    // ---------------------------------------------------------------- coupons

    private Map<String, Object> queryCoupons(Map<String, String> f) {
        String user = trim(f.get("userId"));
        List<Map<String, Object>> usable = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
        if (isUser(user)) {
            for (Coupon c : seed.coupons) {
                Map<String, Object> row = couponFields(c, user);
                boolean ok = "0".equals(row.get("sfsy")) && toInt(c.validity, 0) > 0;
                (ok ? usable : others).add(row);
            }
        }
        usable.addAll(others);
        return page(usable, f);
    }

    private Map<String, Object> couponFields(Coupon c, String user) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", c.id);
        row.put("couponsId", c.id);
        row.put("couponTitle", c.couponTitle);
        row.put("couponTotal", c.couponTotal);
        row.put("validity", c.validity);
        row.put("validityRemain", c.validity);
        row.put("ms", c.ms);
        String registered = users.get(user);
        row.put("sendCouponDate", registered != null ? registered.substring(0, 10) : now().toLocalDate().toString());
        row.put("sfsy", usedCoupons.contains(user + "|" + c.id) ? "1" : "0");
        return row;
    }

    // ---------------------------------------------------------------- VIP card and payments

    private BigDecimal balance(String user) {
        BigDecimal b = balances.get(user);
        return b == null ? BigDecimal.ZERO : b;
    }

    private Map<String, Object> queryUserCard(Map<String, String> f) {
        String user = trim(f.get("userId"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        Map<String, Object> cardInfo = new LinkedHashMap<String, Object>();
        cardInfo.put("userId", user);
        cardInfo.put("syje", plain(balance(user)));
        List<Map<String, Object>> tiers = new ArrayList<Map<String, Object>>();
        for (Tier t : seed.rechargeTiers) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", t.id);
            row.put("crje", t.crje);
            row.put("jlje", t.jlje);
            row.put("hdMc", t.hdMc);
            row.put("hdNr", t.hdNr);
            row.put("sfyx", "1");
            tiers.add(row);
        }
        Map<String, Object> cardHd = new LinkedHashMap<String, Object>();
        cardHd.put("data", tiers);
        Map<String, Object> answer = base(true, "查询成功");
        answer.put("cardInfo", cardInfo);
        answer.put("cardHd", cardHd);
        return answer;
    }

    private Map<String, Object> recharge(Map<String, String> f) {
        String user = trim(f.get("userId"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        Tier t = byId(seed.rechargeTiers, f.get("hyhdId"));
        if (t == null) {
            return base(false, "充值活动不存在");
        }
        BigDecimal amount = new BigDecimal(toInt(t.crje, 0) + toInt(t.jlje, 0));
        BigDecimal after = balance(user).add(amount);
        balances.put(user, after);
        transactions.add(new CardTransaction(user, "recharge", t.id, amount, after, now().format(SECONDS)));
        return base(true, "充值成功");
    }

    private static BigDecimal orderTotal(Order o) {
        return new BigDecimal(Math.max(1, o.unitPrice * o.number));
    }

    private Map<String, Object> checkCardCovers(Map<String, String> f) {
        String user = trim(f.get("userId"));
        Order o = byId(orders, f.get("id"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        if (o == null || !o.userId.equals(user)) {
            return base(false, "订单不存在");
        }
        if (!"0".equals(o.state) || o.cardPaid != null) {
            return base(false, "订单已支付");
        }
        if (balance(user).compareTo(orderTotal(o)) < 0) {
            return base(false, "会员卡余额不足");
        }
        return base(true, "会员卡余额充足");
    }

    private Map<String, Object> payWithCard(Map<String, String> f) {
        String user = trim(f.get("userId"));
        Order o = byId(orders, f.get("id"));
        BigDecimal amount = toDecimal(f.get("jyje"));
        if (!isUser(user)) {
            return base(false, "请先登录");
        }
        if (o == null || !o.userId.equals(user)) {
            return base(false, "订单不存在");
        }
        if (!"0".equals(o.state) || o.cardPaid != null) {
            return base(false, "订单已支付");
        }
        if (amount == null || amount.signum() <= 0) {
            return base(false, "交易金额有误");
        }
        if (balance(user).compareTo(amount) < 0) {
            return base(false, "会员卡余额不足");
        }
        BigDecimal after = balance(user).subtract(amount);
        balances.put(user, after);
        o.cardPaid = amount;
        transactions.add(new CardTransaction(user, "pay", o.id, amount, after, now().format(SECONDS)));
        return base(true, "会员卡支付成功");
    }

    private Map<String, Object> wxPrepay(Map<String, String> f) {
        int fee = toInt(f.get("totalFee"), 0);
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("return_code", "SUCCESS");
        model.put("return_msg", "OK");
        if (fee <= 0) {
            model.put("result_code", "FAIL");
            model.put("err_code_des", "金额有误");
        } else {
            String tradeNo = trim(f.get("outTradeNo")) + "-" + (nextTrade++);
            String prepayId = "wx" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            wxTrades.add(tradeNo + " " + fee + " " + prepayId);
            model.put("result_code", "SUCCESS");
            model.put("appid", f.get("appid"));
            model.put("mch_id", f.get("mac_id"));
            model.put("out_trade_no", tradeNo);
            model.put("prepay_id", prepayId);
            model.put("trade_type", "APP");
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        data.add(model);
        Map<String, Object> answer = base(fee > 0, fee > 0 ? "预支付单已生成" : "金额有误");
        answer.put("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> base(boolean status, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    /** Page of rows by pageNumber/pageSize: currentPage = the page asked for, totalPage >= 1. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> f) {
        int size = toInt(f.get("pageSize"), 100);
        if (size < 1) {
            size = 100;
        }
        int number = Math.max(1, toInt(f.get("pageNumber"), 1));
        int from = (int) Math.min((long) (number - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> answer = base(true, "查询成功");
        answer.put("data", new ArrayList<Map<String, Object>>(all.subList(from, to)));
        answer.put("currentPage", number);
        answer.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
        answer.put("total", all.size());
        return answer;
    }

    private static boolean isUser(String phone) {
        return phone != null && !phone.trim().isEmpty() && !NOT_LOGGED_IN.equals(phone.trim());
    }

    private static <T extends Record> T byId(List<T> records, String id) {
        for (T r : records) {
            if (r.id.equals(trim(id))) {
                return r;
            }
        }
        return null;
    }

    private Project project(String id) {
        return byId(seed.projects, id);
    }

    private Massager massager(String id) {
        return byId(seed.massagers, id);
    }

    private static String absolute(String origin, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return origin + path;
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String digits(String s) {
        return trim(s).replaceAll("[^0-9]", "");
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            BigDecimal d = toDecimal(s);
            return d != null ? d.intValue() : fallback;
        }
    }

    private static BigDecimal toDecimal(String s) {
        try {
            return new BigDecimal(trim(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String s) {
        try {
            double d = Double.parseDouble(trim(s));
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whole amounts as "196", others as "12.5". */
    private static String plain(BigDecimal d) {
        BigDecimal s = d.stripTrailingZeros();
        return s.scale() <= 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    private static LocalDate toDate(String s) {
        try {
            return LocalDate.parse(trim(s));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDateTime toDateTime(String s) {
        String t = trim(s);
        if (t.length() > 16 && t.charAt(16) == ':') {
            t = t.substring(0, 16);   // drop seconds
        }
        try {
            return LocalDateTime.parse(t, LOOSE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
