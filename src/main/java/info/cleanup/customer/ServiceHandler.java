/*
 * Opens a connection to a URL and reads the whole response body as UTF-8 text.
 */
package info.cleanup.customer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Makes a request and returns the body of the response as text.
 */
public class ServiceHandler {

    /**
     * method 1 is a GET, the only one called. Returns null when no response came.
     */
    public String makeServiceCall(String url, int method) {
        try {
            // method is not read. No request method is set, so the connection uses its default
            // GET.
            return readBody((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole body, with no line break added. An empty body gives "".
     */
    static String readBody(HttpURLConnection conn) throws IOException {
        // \A matches only at the start of input, so the first token runs to the end of the stream.
        Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return body;
    }
}
