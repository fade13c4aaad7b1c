/*
 * Sends a map as a URL-encoded form in a POST body and returns the reply as read by
 * ServiceHandler.readBody.
 */
package info.cleanup.customer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form and returns the reply's text, or the error's text when no reply came, never null.
 */
public class RequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                // The ampersand goes only between pairs. A map of a=1 and b=x y gives a=1&b=x+y,
                // in the map's iteration order rather than the order of put.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();
            // A reply with an error status makes getInputStream throw, so the caller gets the
            // exception's text instead of the body.
            return ServiceHandler.readBody(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }
}
