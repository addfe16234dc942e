/*
 * Collects the settings of one HTTP call through chained setters and, in execute, hands them to
 * the shared HttpOkClient method chosen by the request type. Failures are funnelled into a small
 * set of exceptions. Empty-data and validation failures pass through unchanged. Anything else
 * becomes ServerNotRespondingException when a reachability check succeeds, or NetworkException
 * when it fails. Setters only store references, so the lists are read when execute runs, not when
 * they are set.
 */
package ua.com.britetro.mariupol.framework.netutils;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.List;

import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.NetworkException;
import ua.com.britetro.mariupol.framework.netutils.exceptions.ServerNotRespondingException;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.utils.Logger;

public class ApiClient {

    private RequestType requestType;
    private String url;
    private List<RequestHeader> headers;
    private List<RequestParameter> params;
    private List<Pair<String, File>> files;
    private List<Pair<String, byte[]>> byteFiles;
    private List<String> fileParams,fileTypes;
    /**
     * Holds the body of the last successful call; a later execute that throws leaves the old value
     * in place.
     */
    private String mResult;
    /**
     * Seconds for connect and read. With -1 the shared client keeps its current timeouts; any
     * other value is applied to the shared client by client().
     */
    private int timeout;


    public String execute() throws Throwable {
        try {
            switch (requestType) {
                case GET:
                    mResult = client().processGetRequest(url, params, headers);
                    break;
                case POST:
                    mResult = client().processPostRequest(url, params, headers);
                    break;
                case DELETE:
                    mResult = client().processDeleteRequest(url, params, headers);
                    break;
                case PUT:
                    mResult = client().processPutRequest(url, params, headers);
                    break;
                case MULTI_PART_FILE_BYTE:
                    mResult = client().processMultiPartByteArrayRequest(url, params, headers, byteFiles, fileParams, fileTypes);
                    break;
                case MULTI_PART_FILE:
                    mResult = client().processMultiPartFileRequest(url, params, headers, files, fileParams);
                    break;
            }
        } catch (Throwable t) {
            Logger.d(t.toString());
            // These two already carry meaning from the status code (404 and 406), so they are
            // rethrown as they are rather than reclassified.
            if (t instanceof EmptyDataException || t instanceof CISValidationException) throw t;
            // Any other failure is reclassified, including a ServerNotRespondingException from
            // HttpOkClient or a switch on a null request type. If the reachability GET succeeds,
            // the device is online and the server is blamed; otherwise the connection is.
            if (client().pingGoogle()) throw new ServerNotRespondingException();
            throw new NetworkException();
        }
        return mResult;
    }

    private HttpOkClient client() {
        // Called once per execute and again on failure. A timeout other than -1 is therefore
        // reapplied to the singleton each time and stays in effect for later callers of
        // getInstance().
        return timeout != -1 ? HttpOkClient.getInstance(timeout) : HttpOkClient.getInstance();
    }

    public ApiClient setUrl(String url) {
        // Rejects null or empty, so a missing URL fails here with IllegalArgumentException before
        // any network work.
        if (url == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Url must by not empty");
        }
        this.url = url;
        return this;
    }

    public ApiClient setParams(List<RequestParameter> params) {
        this.params = params;
        return this;
    }

    ApiClient setRequestType(RequestType requestType) {
        if (requestType == null) {
            throw new IllegalArgumentException("Request type must by not empty");
        }
        this.requestType = requestType;
        return this;
    }

    ApiClient setHeaders(List<RequestHeader> headers) {
        this.headers = headers;
        return this;
    }

    ApiClient setFiles(List<Pair<String, File>> files) {
        this.files = files;
        return this;
    }

    ApiClient setFileParams(List<String> fileParams) {
        this.fileParams = fileParams;
        return this;
    }   ApiClient setFileTypes(List<String> fileTypes) {
        // Content types matched by position to the byte-array parts; they are read only for
        // MULTI_PART_FILE_BYTE.
        this.fileTypes = fileTypes;
        return this;
    }

    ApiClient setByteFiles(List<Pair<String, byte[]>> byteFiles) {
        this.byteFiles = byteFiles;
        return this;
    }

    ApiClient timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public enum RequestType {
        GET, POST, DELETE, PUT, MULTI_PART_FILE_BYTE, MULTI_PART_FILE
    }
}
