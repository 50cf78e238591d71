/*
 * Replacement for the app's SMS gateway (SMS_URL, ".../mt/"), for runs and tests on this machine.
 * A form post with mobile and content (also uid, pwd, encode, which are not checked) is kept in
 * the outbox and printed to the console, and answered in the gateway's text form:
 * "sms&stat=100&message=发送成功". Without a mobile number the answer is stat=104 (the app then
 * shows 发送失败); a malformed number gets stat=112 (号码错误); no content gets stat=105.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SmsGateway {

    /** One accepted message. */
    public static final class Message {
        public final String mobile;
        public final String content;

        Message(String mobile, String content) {
            this.mobile = mobile;
            this.content = content;
        }

        @Override
        public String toString() {
            return mobile + ": " + content;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Message> outbox = new ArrayList<Message>();

    private SmsGateway(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a gateway on 127.0.0.1 with an empty outbox; port 0 picks a free port. */
    public static SmsGateway start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            final SmsGateway gateway = new SmsGateway(server, executor);
            server.createContext("/mt", exchange -> gateway.handle(exchange));
            server.setExecutor(executor);
            server.start();
            return gateway;
        } catch (IOException e) {
            throw new IllegalStateException("SMS gateway cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/mt/";
    }

    /** A copy of the messages accepted so far, oldest first. */
    public List<Message> outbox() {
        synchronized (outbox) {
            return Collections.unmodifiableList(new ArrayList<Message>(outbox));
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/mt") && !path.equals("/mt/")) {
                reply(exchange, 404, "not found");
                return;
            }
            Map<String, String> form = Forms.read(exchange);
            String mobile = trim(form.get("mobile"));
            String content = form.get("content");
            String answer;
            if (mobile.isEmpty()) {
                answer = "sms&stat=104&message=缺少手机号码";
            } else if (!validNumbers(mobile)) {
                answer = "sms&stat=112&message=号码错误";
            } else if (content == null || content.trim().isEmpty()) {
                answer = "sms&stat=105&message=短信内容为空";
            } else {
                Message m = new Message(mobile, content);
                synchronized (outbox) {
                    outbox.add(m);
                }
                System.out.println("[sms] to " + mobile + ": " + content);
                answer = "sms&stat=100&message=发送成功";
            }
            reply(exchange, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "sms&stat=500&message=内部错误");
        }
    }

    /** One or more numbers separated by commas; spaces and dashes inside a number are allowed. */
    private static boolean validNumbers(String mobile) {
        for (String one : mobile.split(",")) {
            if (!one.replace(" ", "").replace("-", "").matches("\\+?[0-9]{5,15}")) {
                return false;
            }
        }
        return true;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
