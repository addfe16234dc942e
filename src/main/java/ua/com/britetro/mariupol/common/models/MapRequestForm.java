/*
 * A request form for map data, where each subclass supplies its request type, endpoint and result
 * class.
 */
package ua.com.britetro.mariupol.common.models;

import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;

public abstract class MapRequestForm extends BaseRequestForm {

    public abstract ApiClient.RequestType getRequestType();

    public abstract Class getResultClass();

    public abstract String getEndpoint();
}
