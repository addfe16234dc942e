/*
 * Runs WeatherParser over the raw body of a weather request and keeps the parsed list for
 * getResult. A null or empty list is reported through setError with EmptyDataException. A parse
 * exception is logged only when Config.DEBUG is set and is always passed to setInternalError.
 */
package ua.com.britetro.mariupol.weather.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.weather.model.WeatherModel;

public class WeatherResponse extends BaseApiResponse {


    private List<WeatherModel> result;

    @Override protected void processData(String data){

        WeatherParser parser = new WeatherParser();
        try{

            result = parser.parseJSON(data);
            if(result == null || result.isEmpty()){
                setError(new EmptyDataException());
            }
        }catch(Exception e){
            if(Config.DEBUG){
                Log.e("ERROR ", " " + e.toString());
            }
            setInternalError(e);
        }

    }

    /**
     * result keeps the parsed list even when an empty-data error has been set. It is not assigned
     * when parsing threw.
     */
    public List<WeatherModel> getResult(){
        return result;
    }
}
