/*
 * Replacement for the app's backend server and SMS gateway, for runs and tests on this machine:
 * reads the request's parameters, from the query string and from an
 * application/x-www-form-urlencoded UTF-8 body (what the app's AjaxParams posts).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Forms {

    private Forms() {
    }

    /** Query-string and body parameters; a body value wins over a query value of the same name. */
    static Map<String, String> read(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        in.close();
        parse(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), form);
        return form;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            // The raw text was read as ISO-8859-1 (one char per byte); percent-decode to bytes the
            // same way, then read those bytes as UTF-8. Raw UTF-8 bytes survive this too.
            String bytes = URLDecoder.decode(s, "ISO-8859-1");
            return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
