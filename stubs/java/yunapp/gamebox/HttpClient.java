// Stand-in for the cloud phone SDK's HTTP helper (yunapp.gamebox.HttpClient), over OkHttp: plain GET/POST
// returning the body text; channel, sub channel and credentials are sent as request headers.
package yunapp.gamebox;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String channel;
    private static String subChannel;
    private static String appKey;

    public static class RequestOptions {
        public int connectTimeout;
        public int readTimeout;
    }

    public static String get(Context context, String url, String query) throws IOException {
        String full = (query == null || query.isEmpty()) ? url : url + "?" + query;
        return execute(CLIENT, new Request.Builder().url(full));
    }

    public static String post(Context context, String url, String body) throws IOException {
        return execute(CLIENT, new Request.Builder().url(url).post(RequestBody.create(JSON, body)));
    }

    public static String postBytes(Context context, String url, byte[] body, RequestOptions options) throws IOException {
        OkHttpClient client = CLIENT;
        if (options != null) {
            client = CLIENT.newBuilder()
                    .connectTimeout(options.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(options.readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return execute(client, new Request.Builder().url(url).post(RequestBody.create(JSON, body)));
    }

    private static String execute(OkHttpClient client, Request.Builder builder) throws IOException {
        if (channel != null) builder.header("channel", channel);
        if (subChannel != null) builder.header("subChannel", subChannel);
        if (appKey != null) builder.header("appKey", appKey);
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }

    public static void setSubChannel(String sub) {
        subChannel = sub;
    }

    public static void setCredentials(String key, String secret) {
        appKey = key;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }
}
