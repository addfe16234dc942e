/*
 * Carries the parameters of a board list request. Each RequestParameter field names its request
 * key, and some name a rule that matches a RuleField boolean. The palma and category setters keep
 * those rule flags in step with the values they store. The whole form, flags and timeout included,
 * survives a Parcel round-trip in a fixed field order.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

public class BoardRequestForm extends BaseRequestForm {

    @RequestParameter(name = "palma", rules = "palmaRule")
    protected String palma;

    @RequestParameter(name = "cat_id", rules = "categoryRule")
    protected String category;

    @RequestParameter(name = "s")
    protected String searchQuery;

    @RequestParameter(name = "page")
    protected String page;

    @RuleField(rule = "categoryRule")
    protected boolean categoryRule;

    @RuleField(rule = "palmaRule")
    protected boolean palmaRule;

    /**
     * Stays at -1 until setTimeOut is called.
     */
    private int timeOut = -1;

    public BoardRequestForm() {

    }

    protected BoardRequestForm(Parcel in) {
        palma = in.readString();
        category = in.readString();
        searchQuery = in.readString();
        page = in.readString();
        // Read as == 1 to match writeToParcel, which writes only 1 or 0.
        categoryRule = in.readByte() == 1;
        palmaRule = in.readByte() == 1;
        timeOut = in.readInt();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(final String category) {
        // The flag is false only for "-100", compared ignoring case. A null category throws a
        // NullPointerException here.
        categoryRule = !category.equalsIgnoreCase("-100");
        this.category = category;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(final int timeOut) {
        this.timeOut = timeOut;
    }

    public String getPalma() {
        return palma;
    }

    public void setPalma(final String palma) {
        // The literal is the receiver, so a null palma sets the flag to true. Only "last", in any
        // case, sets it to false.
        palmaRule = !"last".equalsIgnoreCase(palma);
        this.palma = palma;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getPage() {
        return page;
    }

    public void setPage(int page) {
        // Stored as text, so page 3 becomes "3".
        this.page = Integer.toString(page);
    }

    ///////// PARCELABLE /////////////

    public static final Parcelable.Creator<BoardRequestForm> CREATOR = new Parcelable.Creator<BoardRequestForm>() {
        @Override
        public BoardRequestForm createFromParcel(final Parcel in) {
            return new BoardRequestForm(in);
        }

        @Override
        public BoardRequestForm[] newArray(final int size) {
            return new BoardRequestForm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must follow the same order as the Parcel constructor.
        dest.writeString(palma);
        dest.writeString(category);
        dest.writeString(searchQuery);
        dest.writeString(page);
        dest.writeByte((byte) (categoryRule ? 1 : 0));
        dest.writeByte((byte) (palmaRule ? 1 : 0));
        dest.writeInt(timeOut);
    }
}
