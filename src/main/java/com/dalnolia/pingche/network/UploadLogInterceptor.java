/*
 * Logs each request's method, URL and body together with its response through UploadUtil, skipping
 * a fixed set of paths. The response body is peeked rather than read, so the caller still receives
 * it intact. Successful responses log their body text, and other responses log their status code
 * and message. An IOException from proceed propagates before anything is uploaded.
 */
package com.dalnolia.pingche.network;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dalnolia.pingche.bean.localbean.HttpExceptionModel;
import com.dalnolia.pingche.network.statistic.ExceptionBody;
import com.dalnolia.pingche.upload.UploadUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.apache.commons.lang3.StringEscapeUtils;

public class UploadLogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static Map<String, String> map = new HashMap<>();

    static {
        map.put("/uplus/driver-v2/car/area/list", "获取运营区域");
        map.put("/uplus/driver-v2/sys/version/update", "检查更新");
    }

    @Override
    public Response intercept(Chain chain) throws IOException, JsonSyntaxException {
        Request request = chain.request();
        ExceptionBody<HttpExceptionModel> body = new ExceptionBody<>();
        HttpExceptionModel model = new HttpExceptionModel();
        RequestBody requestBody = request.body();

        model.method = request.method().toLowerCase();

        // Matches the exact encoded path, so query parameters do not matter, but a trailing slash
        // or a different prefix will not match and the call is logged.
        if (map.containsKey(request.url().encodedPath())) {
            return chain.proceed(chain.request());
        }
        model.url = request.url().toString();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // charset(UTF8) yields the declared charset, or UTF-8 when the content type names
                // none.
                charset = contentType.charset(UTF8);
            }
            model.param = buffer.readString(charset);
        }
        Response response = chain.proceed(chain.request());
        if (response != null) {
            int httpCode = response.code();
            if (response.isSuccessful()) {
                // peekBody copies up to Integer.MAX_VALUE bytes without consuming the stream, so
                // later readers still get the full body.
                String respString = response.peekBody(Integer.MAX_VALUE).string();
                if (!TextUtils.isEmpty(respString)) {
                    // unescapeJava turns escape text into real characters before CR, LF and tab
                    // are stripped; for example, a body with a literal backslash-n between a and b
                    // becomes ab.
                    String result = StringEscapeUtils.unescapeJava(respString).replaceAll("\r|\n|\t", "");
                    model.resp = result;
                } else {
                    model.resp = respString;
                }
                body.data = model;
                UploadUtil.uploadHttpExceptionLog(body);
            } else {
                // A 404 response with message Not Found is logged as 404 Not Found.
                model.resp = httpCode + " " + response.message();
                body.data = model;
                UploadUtil.uploadHttpExceptionLog(body);
            }
        }
        return response;
    }
}
