/*
 * Describes a GET request to the "pogoda" endpoint with a single "timestamp" parameter.
 * WeatherResponse is passed to the base class as the response type.
 */
package ua.com.britetro.mariupol.weather.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class WeatherRequest extends CISBaseApiRequest {
    private String date;

    public WeatherRequest(String date){
        super(WeatherResponse.class);
        this.date = date;
    }

    @Override protected List<RequestParameter> getParams(){
        List<RequestParameter> params = new ArrayList<>();
        // The date string is sent exactly as given, with no formatting here.
        params.add(new RequestParameter("timestamp", date));
        return params;
    }

    @Override protected ApiClient.RequestType getRequestType(){
        return ApiClient.RequestType.GET;
    }

    @Override protected List<RequestHeader> getHeaders(){
        return null;
    }

    @Override protected String getUrlEndpoint(){
        return "pogoda";
    }
}
