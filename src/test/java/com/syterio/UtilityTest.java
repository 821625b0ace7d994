/*
 * Checks Utility's static helpers directly. It fetches a page through a local HTTP server, reads
 * numbers with 0 as the fallback for text that doesn't parse, and formats, parses and counts
 * dates.
 */
package com.syterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void urlContentsFollowRedirectsAndMarkMissingPages() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below. The handler answers
        // /old with a redirect to /new, /new with two lines, and any other path with 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "moved\nhere".getBytes("UTF-8");
            if (path.equals("/old")) {
                exchange.getResponseHeaders().add("Location", "/new");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/new")) {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        String base = "127.0.0.1:" + server.getAddress().getPort();
        try {
            // The address has no scheme here, yet the redirect is followed and the two lines come
            // back joined without their newline.
            assertEquals("movedhere", Utility.getUrlContents(base + "/old", "UTF-8"));
            // A missing page returns the text "404 NOT FOUND" instead of throwing.
            assertEquals("404 NOT FOUND", Utility.getUrlContents("http://" + base + "/gone", "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void numbersParseAndBadTextGivesZero() {
        // Grouping commas are accepted, and text that won't parse, or null, gives 0.
        assertEquals(1234, Utility.getInt("1,234"));
        assertEquals(0, Utility.getInt("twelve"));
        assertEquals(9000000000L, Utility.getLong("9000000000"));
        assertEquals(0L, Utility.getLong(null));
        assertEquals(2.5, Utility.getDouble("2.5"), 0);
        assertEquals(0, Utility.getDouble("x"), 0);
    }

    @Test
    public void datesFormatParseAndCount() {
        Timestamp stamp = Utility.stamp("2026-03-04 05:06:07");
        assertEquals("2026-03-04 05:06:07", Utility.getTimeString(stamp));
        // getTimeString drops the fractional seconds that getDateString keeps as ".0".
        assertEquals("2026-03-04 05:06:07.0", Utility.getDateString(stamp));
        assertEquals("2026", Utility.getYear(stamp));
        // A timestamp in year one formats to an empty string.
        assertEquals("", Utility.getTimeString(Utility.stamp("0001-01-01 00:00:00")));
        assertNull(Utility.parse("not a date", "yyyy-MM-dd"));
        assertEquals(LocalDate.now().toString(), Utility.today());
        assertEquals(LocalDate.now().minusDays(3).toString(), Utility.beforeToday(3));
        // Expects the short Korean name of the weekday.
        assertEquals("토", Utility.getDayOfTheWeek(2026, 12, 12));
        // today() must equal the date part of getTimeString for now, which is its first ten
        // characters.
        assertEquals(Utility.getTimeString(new Date()).substring(0, 10), Utility.today());
    }
}
