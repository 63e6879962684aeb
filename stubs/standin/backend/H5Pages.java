/*
 * Part of the backend stand-in (see BackendStandIn), not the real H5 site: the plain pages it serves
 * where the app loads a page from its H5 host (Common.WEB_HTTP, pointed at the stand-in). The app's
 * H5 routes (e.g. /#/home?... for the insurance quote) are client-side, so the host answers "/".
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class H5Pages {

    private H5Pages() {
    }

    /** Serves the plain page at the exchange's path, if there is one there; answers whether it did. */
    static boolean serve(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
            return false;
        }
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>车险报价</title></head>"
                + "<body><h1>车险报价</h1><p>stand-in H5 page</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        return true;
    }
}
