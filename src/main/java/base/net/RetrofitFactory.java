/*
 * A shared factory builds dynamic proxies for service interfaces. Each interface call returns a
 * cold Observable, and subscribing to it runs call() on the subscribing thread, so the blocking
 * network work happens wherever the caller subscribes. call() builds the url, headers and form
 * body from the method's annotations and arguments, then parses the answer with the single Gson
 * instance. encode and read are its string helpers for parameters and bodies.
 */
package base.net;

import com.android.base.net.BaseResponse;
import com.google.gson.Gson;

import base.net.error.ApiException;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns an interface annotated with Retrofit's http annotations into HTTP calls: a method
 * returns an Observable that, once subscribed, sends the request with HttpURLConnection and reads the
 * answer with Gson into the declared Observable element type. An HTTP error status becomes an
 * ApiException with that status and the server's message.
 */
public class RetrofitFactory {
    /**
     * One instance and one Gson serve all calls; Gson can be shared across threads.
     */
    private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    private final Gson gson = new Gson();

    public static RetrofitFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // Object's own methods such as toString, equals and hashCode run on the factory itself
            // instead of becoming requests.
            if (method.getDeclaringClass() == Object.class)
                return method.invoke(this, args);
            // As an HTTP client's Rx adapter, an answer or error for a disposed call is dropped.
            return Observable.create(emitter -> {
                Object answer;
                try {
                    // The request is sent inside subscribe, so every subscription sends a fresh
                    // request.
                    answer = call(method, args);
                } catch (Throwable e) {
                    // tryOnError keeps an error that arrives after disposal away from
                    // RxJavaPlugins' undeliverable-error handler.
                    emitter.tryOnError(e);
                    return;
                }
                emitter.onNext(answer);
                emitter.onComplete();
            });
        });
    }

    @SuppressWarnings("unchecked")
    private Object call(Method method, Object[] args) throws IOException, ApiException {
        POST post = method.getAnnotation(POST.class);
        // Without @POST the method must carry @GET; its value is either a relative path or a full
        // url.
        String url = post != null ? post.value() : method.getAnnotation(GET.class).value();
        Map<String, Object> headers = null, query = null, fields = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                // A @Url argument replaces the annotation's path; only these four parameter
                // annotations are read, and any others are ignored.
                if (a instanceof Url) url = (String) args[i];
                else if (a instanceof HeaderMap) headers = (Map<String, Object>) args[i];
                else if (a instanceof QueryMap) query = (Map<String, Object>) args[i];
                else if (a instanceof FieldMap) fields = (Map<String, Object>) args[i];
            }
        }
        // Relative paths are joined to ApiHost's base url by plain concatenation.
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = ApiHost.getBaseUrl() + url;
        String queryText = encode(query);
        // The query is joined with "?", or with "&" when the url already has one, e.g. "a?x=1"
        // plus {y:2} gives "a?x=1&y=2".
        if (!queryText.isEmpty())
            url += (url.contains("?") ? "&" : "?") + queryText;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 15-second limits apply to connecting and to each read separately.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post != null ? "POST" : "GET");
            if (headers != null) {
                // Null header values are skipped; any other value is sent as its string form.
                for (Map.Entry<String, Object> header : headers.entrySet())
                    if (header.getValue() != null)
                        connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
            if (post != null) {
                connection.setDoOutput(true);
                // Fields are sent url-encoded as UTF-8; with no field map the body is empty.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(encode(fields).getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, which may be null.
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Any status of 300 or above fails, e.g. a 404 becomes ApiException(404, message).
            if (status >= 300) {
                BaseResponse<?> error = null;
                try {
                    // The error body is parsed only to take its message; a body that cannot be
                    // parsed leaves the message null.
                    error = gson.fromJson(body, BaseResponse.class);
                } catch (RuntimeException ignored) {
                }
                throw new ApiException(status, error == null ? null : error.message, null);
            }
            // The declared return type must be Observable<X>, and X is what Gson parses, e.g.
            // Observable<BaseResponse<User>> parses into BaseResponse<User>.
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return gson.fromJson(body, type);
        } finally {
            // Disconnects after success and after failure alike.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are left out entirely, so a parameter set to null sends nothing.
                if (e.getValue() == null) continue;
                // Pairs are joined with "&", e.g. {a:1, b:"x y"} gives "a=1&b=x+y"; the HashMap's
                // iteration order decides the order of the pairs.
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        // A null stream, meaning there is no error body, reads as an empty string.
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
