/*
 * Wraps one process-wide OkHttpClient and turns request settings into OkHttp calls. GET sends a
 * URL-encoded query; DELETE, POST and PUT send a form body; multipart POSTs are built from string,
 * file or byte-array parts. Every call runs synchronously on the caller's thread and ends in
 * processResponse. processResponse follows redirects by hand and maps status codes to a body
 * string or to the exceptions that ApiClient inspects. The timeout setter replaces the shared
 * OkHttpClient, so it affects all later calls from any caller.
 */
package ua.com.britetro.mariupol.framework.netutils;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.ServerNotRespondingException;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.utils.Logger;

final class HttpOkClient {

    /**
     * Seconds, used for both the connect and read timeouts of the initial client.
     */
    private static final int TIME_OUT = 20;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Default content type for file parts; byte-array parts fall back to it only when no type is
     * given for their position.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");


    /**
     * Created eagerly when the class loads; getInstance(int) changes this one object rather than a
     * copy.
     */
    private static final HttpOkClient CLIENT = new HttpOkClient();
    private OkHttpClient okHttpClient;

    public static HttpOkClient getInstance() {
        return CLIENT;
    }

    public static HttpOkClient getInstance(int timeout) {
        CLIENT.setTimeout(timeout);
        return CLIENT;
    }

    private HttpOkClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);

        // OkHttp does not follow redirects here. processResponse follows them itself and reissues
        // the same method and body to the new location, keeping the headers only while the host
        // stays the same and https is not dropped.
        builder.followRedirects(false);

        // Logs request and response lines, headers and bodies through the app Logger for every
        // call, including the reachability check.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(Logger.getInstance());
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logInterceptor);

        okHttpClient = builder.build();
    }

    private void setTimeout(int timeout) {
        // newBuilder keeps the interceptor and the redirect setting; only the two timeouts change.
        // The rebuilt client then replaces the field for every caller.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    /**************************************************************************************
     * REQUEST PROCESSING METHODS
     **************************************************************************************/

    String processGetRequest(String url, List<RequestParameter> params, List<RequestHeader> headers) throws Throwable {
        String mUrl = url;
        if (params != null && params.size() != 0) {
            // Example: params (q, "a b") and (page, 2) give url?q=a+b&page=2. Nothing is appended
            // for null or empty params.
            mUrl += "?" + buildEncodedUrl(params);
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(mUrl)
                .get();

        buildHeaders(requestBuilder, headers);

        Request request = requestBuilder.build();

        // execute blocks the calling thread; the response is read or closed in processResponse.
        Response response = okHttpClient.newCall(request).execute();
        return processResponse(response, request);
    }

    String processDeleteRequest(String url, List<RequestParameter> params, List<RequestHeader> headers) throws Throwable {
        // Parameters are sent as a form-encoded body, not a query string, as in POST and PUT.
        // params must not be null; an empty list gives an empty body.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .delete(buildParamsBody(params));

        buildHeaders(requestBuilder, headers);

        Request request = requestBuilder.build();

        Response response = okHttpClient.newCall(request).execute();
        return processResponse(response, request);
    }

    String processPostRequest(String url, List<RequestParameter> params, List<RequestHeader> headers) throws Throwable {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(buildParamsBody(params));

        buildHeaders(requestBuilder, headers);

        Request request = requestBuilder.build();

        Response response = okHttpClient.newCall(request).execute();
        return processResponse(response, request);
    }

    String processPutRequest(String url, List<RequestParameter> params, List<RequestHeader> headers) throws Throwable {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .put(buildParamsBody(params));

        buildHeaders(requestBuilder, headers);

        Request request = requestBuilder.build();

        Response response = okHttpClient.newCall(request).execute();
        return processResponse(response, request);
    }

    /**
     * Shared tail of both multipart variants, which are always sent as POST.
     */
    private String processMultiPartRequest(String url, MultipartBody.Builder bodyBuilder, List<RequestHeader> headers) throws Throwable {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build());

        if (headers == null) headers = new ArrayList<>();
        // Appended to the caller's own list rather than to a copy.
        headers.add(new RequestHeader("Connection", "Keep-Alive"));

        buildHeaders(requestBuilder, headers);

        Request request = requestBuilder.build();

        Response response = okHttpClient.newCall(request).execute();

        return processResponse(response, request);
    }

    String processMultiPartByteArrayRequest(String url, List<RequestParameter> params, List<RequestHeader> headers, List<Pair<String, byte[]>> files, List<String> fileParamNames, List<String> fileTypes) throws Throwable {
        // FORM sets multipart/form-data; string parts go first, then file parts, each in list
        // order.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        buildStringParts(bodyBuilder, params);
        buildByteArrayFileParts(bodyBuilder, files, fileParamNames, fileTypes);
        return processMultiPartRequest(url, bodyBuilder, headers);
    }

    String processMultiPartFileRequest(String url, List<RequestParameter> params, List<RequestHeader> headers, List<Pair<String, File>> files, List<String> fileParamNames) throws Throwable {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        buildStringParts(bodyBuilder, params);
        buildFileParts(bodyBuilder, files, fileParamNames);
        return processMultiPartRequest(url, bodyBuilder, headers);
    }

    /**################################################################################
     * BUILDER METHODS
     **###############################################################################*/

    private RequestBody buildParamsBody(List<RequestParameter> params) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (RequestParameter parameter : params) {
            bodyBuilder.add(parameter.getName(), parameter.getValue());
        }
        return bodyBuilder.build();
    }

    private void buildHeaders(Request.Builder requestBuilder, List<RequestHeader> headers) {
        // A null or empty list leaves the builder's default headers. Otherwise headers() replaces
        // them as a whole, and repeated names are all kept.
        if (headers != null && !headers.isEmpty()) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (RequestHeader header : headers) {
                headerBuilder.add(header.getName(), header.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }
    }

    private void buildStringParts(MultipartBody.Builder bodyBuilder, List<RequestParameter> params) {
        if (params == null || params.size() == 0) return;
        for (RequestParameter param : params) {
            Headers.Builder partBuilder = new Headers.Builder();
            partBuilder.add("Content-Disposition", "form-data; name=\"" + param.getName() + "\"");
            // A null media type gives the part no Content-Type line, so only the
            // Content-Disposition with the quoted name is sent.
            RequestBody body = RequestBody.create(null, param.getValue());

            bodyBuilder.addPart(partBuilder.build(), body);
        }
    }

    private void buildFileParts(MultipartBody.Builder bodyBuilder, List<Pair<String, File>> files, List<String> fileParamNames) throws Throwable {
        if (files == null || files.isEmpty()) return;
        for (Pair<String, File> file : files) {
            Headers.Builder partBuilder = new Headers.Builder();
            // The part name comes from fileParamNames at the file's index, found with indexOf, so
            // equal pairs share the first index. The name list must be at least as long as files.
            // Every file is sent as image/jpg.
            partBuilder.add("Content-Disposition", "form-data; name=\"" + fileParamNames.get(files.indexOf(file)) + "\"; filename=\"" + file.first + "\"");
            RequestBody body = RequestBody.create(MEDIA_TYPE_JPG, file.second);

            bodyBuilder.addPart(partBuilder.build(), body);
        }
    }

    private void buildByteArrayFileParts(MultipartBody.Builder bu, List<Pair<String, byte[]>> arrays, List<String> fileParamNames, List<String> fileTypes) throws Throwable {
        if (arrays == null || arrays.isEmpty()) return;
        for (Pair<String, byte[]> file : arrays) {
            // The position links each array to its part name and optional type. indexOf compares
            // Pair contents, and byte arrays are compared by identity.
            int position = arrays.indexOf(file);
            String type = "";

            if(fileTypes != null && position < (fileTypes.size())){
                type = fileTypes.get(position);
            }

            // Example: types ["application/pdf"] with two arrays give the first part
            // application/pdf and the second, having no entry, image/jpg. A string MediaType.parse
            // cannot read yields null and so no Content-Type.
            MediaType mediaType = !TextUtils.isEmpty(type) ? MediaType.parse(type) : MEDIA_TYPE_JPG;
            Headers.Builder partBuilder = new Headers.Builder();
            partBuilder.add("Content-Disposition", "form-data; name=\"" + fileParamNames.get(position) + "\"; filename=\"" + file.first + "\"");
            RequestBody body = RequestBody.create(mediaType, file.second);
            bu.addPart(partBuilder.build(), body);
        }
    }

    private String buildEncodedUrl(List<RequestParameter> params) throws UnsupportedEncodingException {
        StringBuilder encodedUrl = new StringBuilder();
        for (RequestParameter parameter : params) {
            encodedUrl.append(URLEncoder.encode(parameter.getName(), "utf-8"));
            encodedUrl.append("=");
            encodedUrl.append(URLEncoder.encode(parameter.getValue(), "utf-8"));
            // The separator is skipped after the last entry; (a,1),(b,2) give a=1&b=2.
            int index = params.indexOf(parameter);
            if (index < (params.size() - 1)) {
                encodedUrl.append("&");
            }
        }
        return encodedUrl.toString();
    }

    /**################################################################################
     * RETURN
     **###############################################################################*/
    private String processResponse(Response response, Request request) throws Throwable {
        // Each top-level call starts with an empty set of visited URLs for redirect loop
        // detection.
        return processResponse(response, request, new HashSet<String>());
    }

    private String processResponse(Response response, Request request, Set<String> visited) throws Throwable {
        Logger.d("response code  " + response.code());
        if (response.isSuccessful()) {
            // string() reads the whole body and closes the response.
            String res = response.body().string();
            Logger.d("response body  " + res);
            return res;
        } else if (response.isRedirect()) {
            String newUrl = response.header("Location");
            response.close();
            if (TextUtils.isEmpty(newUrl)) throw new ServerNotRespondingException();
            Logger.d("Redirect to " + newUrl);
            HttpUrl target = request.url().resolve(newUrl);
            // Stops on an unresolvable target or a loop: the current URL is recorded, and a target
            // already seen throws. Example: A redirects to B and B back to A. At B the set holds A
            // and B, A is found, and ServerNotRespondingException is thrown.
            if (target == null || !visited.add(request.url().toString()) || visited.contains(target.toString())) {
                throw new ServerNotRespondingException();
            }
            // newBuilder keeps the method, body and headers, so a POST is resent as a POST with
            // the same form or multipart body.
            Request.Builder redirectedBuilder = request.newBuilder()
                    .url(target);
            if (!target.host().equals(request.url().host()) || (request.url().isHttps() && !target.isHttps())) {
                redirectedBuilder.headers(new Headers.Builder().build());
            }
            Request redirectedRequest = redirectedBuilder.build();
            Response redirectedResponse = okHttpClient.newCall(redirectedRequest).execute();
            return processResponse(redirectedResponse, redirectedRequest, visited);
        } else if (response.code() == 403) {
            // A 403 body is returned as the normal result, so callers parse it like a success and
            // see no error.
            String errorBody = response.body().string();
            Logger.d("error body  " + errorBody);
            return errorBody;
        } else if (response.code() == 406) {
            String errorBody = response.body().string();
            Logger.d("error body  " + errorBody);
            // 406 carries the server's message inside the exception, and ApiClient rethrows it
            // untouched.
            throw new CISValidationException(errorBody);
        } else if (response.code() == 404) {
            response.close();
            // 404 is reported as empty data rather than as a server failure.
            throw new EmptyDataException();
        } else {
            response.close();
            // Every other status, including 5xx, ends here; ApiClient then reclassifies it through
            // pingGoogle.
            throw new ServerNotRespondingException();
        }
    }

    /**
     * Uses the shared client with its current timeouts and no redirect following. Only a 2xx
     * answer from that address returns true, and any I/O failure returns false.
     */
    boolean pingGoogle() {
        try {
            URL url = new URL("http://google.com");
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            boolean successful = response.isSuccessful();
            response.close();
            return successful;
        } catch (MalformedURLException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
