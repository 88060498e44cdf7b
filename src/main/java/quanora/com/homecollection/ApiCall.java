/*
 * Runs blocking HTTP GET and POST requests with OkHttp and returns the response body as text. On
 * an I/O failure, the exception's text is returned in place of a body, so callers receive a String
 * either way.
 */
package quanora.com.homecollection;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiCall {
    public static String GET(String url) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // execute() blocks the calling thread until the response arrives, so these methods
            // must run off Android's main thread.
            Response response = client.newCall(request).execute();

            return response.body().string();
        } catch (IOException ex) {
            return ex.toString();
        }
    }

    public static String POST(String url, RequestBody postData) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(postData)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException ex) {
            return ex.toString();
        }
    }
}
