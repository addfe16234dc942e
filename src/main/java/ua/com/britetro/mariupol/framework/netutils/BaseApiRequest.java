/*
 * Template for one API call. Subclasses supply URL, method, headers and parameters, plus optional
 * file parts and a timeout. executeRequest feeds these to an ApiClient and passes either the raw
 * body or the error to a fresh response object. The response type is given as a Class and
 * instantiated reflectively on each call.
 */
package ua.com.britetro.mariupol.framework.netutils;

import android.util.Pair;

import java.io.File;
import java.util.List;

import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public abstract class BaseApiRequest {

    private Class mResultClass;
    private ApiClient mClient;

    public BaseApiRequest(Class result) {
        mResultClass = result;
    }

    /**
     * Created once per request object and reused; every executeRequest overwrites all of its
     * settings.
     */
    protected ApiClient getClient() {
        if (mClient == null) mClient = new ApiClient();
        return mClient;
    }

    protected abstract List<RequestParameter> getParams();

    protected abstract List<RequestHeader> getHeaders();

    protected List<String> getNamesForFileParts() {
        return null;
    }

    protected abstract String getUrl();

    protected abstract ApiClient.RequestType getRequestType();

    protected List<String> getFileTypes() {
        return null;
    }

    protected List<Pair<String, File>> getFilePart() {
        return null;
    }

    protected List<Pair<String, byte[]>> getByteFileParts() {
        return null;
    }

    protected int getTimeOut() {
        return -1;
    }

    public BaseApiResponse executeRequest() {
        BaseApiResponse mResult = null;
        if (getClient() != null) {
            try {
                // The result class needs an accessible no-argument constructor; if creation fails,
                // mResult stays null and null is returned.
                mResult = (BaseApiResponse) mResultClass.newInstance();
                mResult.loadResponseData(getClient()
                        .setRequestType(getRequestType())
                        .setUrl(getUrl())
                        .setParams(getParams())
                        .setHeaders(getHeaders())
                        .setByteFiles(getByteFileParts())
                        .setFiles(getFilePart())
                        .setFileParams(getNamesForFileParts())
                        .setFileTypes(getFileTypes())
                        .timeout(getTimeOut())
                        .execute(), null);

            } catch (Throwable e) {
                // Setter failures such as an empty URL end up here and are classified as
                // INTERNAL_ERROR. This branch is also reached when processData throws on success,
                // and the same response is then reloaded as an error.
                if (mResult != null)
                    mResult.loadResponseData(null, e);
            }
        }
        return mResult;
    }
}
