/*
 * Holds one weather entry as seven string fields. Gson fills them from the JSON keys named in each
 * @SerializedName, and the object can also travel in a Parcel. WeatherParser creates instances
 * through Gson, and the getters and setters expose the raw strings without conversion.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed sequence, which
 * lets CREATOR rebuild an equal object.
 */
package ua.com.britetro.mariupol.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;

public class WeatherModel extends AbstractModel implements IMainBlockItem {

    public static final Creator<WeatherModel> CREATOR = new Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel in){
            return new WeatherModel(in);
        }

        @Override
        public WeatherModel[] newArray(int size){
            return new WeatherModel[size];
        }
    };
    /**
     * Gson picks each field's value by its JSON key, not by the Java field name. Renaming a field
     * does not affect parsing, but changing a key stops that value from being filled.
     */
    @SerializedName("daytime_name")
    private String dayTime;

    @SerializedName("type_name")
    private String featuresWeather;

    @SerializedName("pict")
    private String image;

    @SerializedName("davl")
    private String pressure;

    @SerializedName("temp")
    private String temperature;

    @SerializedName("ov")
    private String airHumidity;

    @SerializedName("wind")
    private String windSpeed;

    public String getAirHumidity(){
        return airHumidity;
    }

    public void setAirHumidity(String airHumidity){
        this.airHumidity = airHumidity;
    }

    public String getDayTime(){
        return dayTime;
    }

    public void setDayTime(String dayTime){
        this.dayTime = dayTime;
    }

    public String getFeaturesWeather(){
        return featuresWeather;
    }

    public void setFeaturesWeather(String featuresWeather){
        this.featuresWeather = featuresWeather;
    }

    public String getImage(){
        return image;
    }

    public void setImage(String image){
        this.image = image;
    }

    public String getPressure(){
        return pressure;
    }

    public void setPressure(String pressure){
        this.pressure = pressure;
    }

    public String getTemperature(){
        return temperature;
    }

    public void setTemperature(String temperature){
        this.temperature = temperature;
    }

    public String getWindSpeed(){
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed){
        this.windSpeed = windSpeed;
    }

    /**
     * Leaves every field null until Gson or the setters fill it. Gson can use this no-argument
     * constructor to create instances.
     */
    public WeatherModel(){
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // The write order dayTime, featuresWeather, image, pressure, temperature, airHumidity,
        // windSpeed must match the reads in the Parcel constructor. A new field has to be added at
        // the same place in both.
        dest.writeString(dayTime);
        dest.writeString(featuresWeather);
        dest.writeString(image);
        dest.writeString(pressure);
        dest.writeString(temperature);
        dest.writeString(airHumidity);
        dest.writeString(windSpeed);
    }

    protected WeatherModel(Parcel in){
        dayTime = in.readString();
        featuresWeather = in.readString();
        image = in.readString();
        pressure = in.readString();
        temperature = in.readString();
        airHumidity = in.readString();
        windSpeed = in.readString();
    }
}
