/*
 * Collects the query parameters for an events request: page, event type, event id, date and
 * category. Fields marked with RequestParameter carry their server parameter names for
 * BaseRequestForm. The date is kept twice: as a Date object, and as the formatted dateParam text
 * that is sent. setDate and setTodayDate keep these two in step and move a calendar shared by all
 * instances. Setting the category also sets the categoryRule flag that the category parameter's
 * rule names. The form is Parcelable through EventsRequestFormParcelablePlease.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Calendar;
import java.util.Date;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;

@ParcelablePlease
public class EventsRequestForm extends BaseRequestForm {

    /**
     * Kept as text because setPage turns the int into a string.
     */
    @RequestParameter(name = "page")
    protected String page;

    /**
     * The event type is sent under the parameter name sessions.
     */
    @RequestParameter(name = "sessions")
    protected String eventType;

    @RequestParameter(name = "id")
    protected String eventId;

    @RequestParameter(name = "date")
    protected String dateParam;

    /**
     * Linked by its rule name to the categoryRule flag below, which setCategoryId sets.
     */
    @RequestParameter(name = "cat_id", rules = "categoryRule")
    protected String categoryId;

    /**
     * Has no RequestParameter annotation; only dateParam carries the date in the request.
     */
    protected Date date;
    /**
     * Static, so every form shares one calendar; each setDate call moves it to that form's date.
     */
    protected static Calendar calendar = Calendar.getInstance();
    @RuleField(rule = "categoryRule")
    protected boolean categoryRule;

    public static final Parcelable.Creator<EventsRequestForm> CREATOR = new Parcelable.Creator<EventsRequestForm>() {
        @Override
        public EventsRequestForm createFromParcel(Parcel source) {
            EventsRequestForm model = new EventsRequestForm();
            EventsRequestFormParcelablePlease.readFromParcel(model, source);
            return model;
        }

        @Override
        public EventsRequestForm[] newArray(int size) {
            return new EventsRequestForm[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EventsRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getPage() {
        return page;
    }

    /**
     * For example, 3 is stored as "3".
     */
    public void setPage(int page) {
        this.page = Integer.toString(page);
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Date getDate() {
        return date;
    }

    /**
     * A null date does not clear the form: it falls through to setTodayDate, so both date and
     * dateParam end up set to now.
     */
    public void setDate(Date date) {
        this.date = date;
        if (date != null) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(date);
            // dateParam keeps only the date part, formatted by DateFormatter for the current
            // locale.
            this.dateParam = DateFormatter.formatLocaleDateWithoutTime(date);
        } else {
            setTodayDate();
        }
    }

    /**
     * Uses the current moment for date and dateParam; the shared calendar is created if missing,
     * but it is not moved to today.
     */
    public void setTodayDate() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        this.date = new Date();
        this.dateParam = DateFormatter.formatLocaleDateWithoutTime(date);
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Null or empty input is ignored and both fields keep their old values. "-100", in any case,
     * is stored with categoryRule false; any other id sets it true.
     */
    public void setCategoryId(String categoryId) {
        if (!TextUtils.isEmpty(categoryId)) {
            this.categoryId = categoryId;
            this.categoryRule = !categoryId.equalsIgnoreCase("-100");
        }
    }

    /**
     * Resets only these five fields; dateParam and categoryRule keep their values.
     */
    public void clear() {
        this.page = null;
        this.eventType = null;
        this.eventId = null;
        this.date = null;
        this.categoryId = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
