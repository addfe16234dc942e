/*
 * Holds the query parameters of a news list request as strings, each tagged with the name it is
 * sent under, and passes them between components as a Parcelable. The category setter also sets
 * the categoryRule flag, whose name matches the rule attached to the category parameter; the value
 * "-100" turns the flag off. Values go into the parcel through NewsRequestFormParcelablePlease,
 * and CREATOR rebuilds a form by filling a blank instance from the parcel.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

@ParcelablePlease
public class NewsRequestForm extends BaseRequestForm {

  @RequestParameter(name = "category", rules = "categoryRule")
  protected String category;

  @RequestParameter(name = "page")
  protected String page;

  @RequestParameter(name = "limit")
  protected String limit;

  @RequestParameter(name = "palma")
  protected String palma;

  @RequestParameter(name = "ids")
  protected String ids;

  public String getPalma() {
    return palma;
  }

  public void setPalma(String palma) {
    this.palma = palma;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    // category must be non-null because equalsIgnoreCase is called on it; for example, "-100" sets
    // categoryRule to false and "5" sets it to true.
    categoryRule = !category.equalsIgnoreCase("-100");
    this.category = category;
  }

  public String getPage() {
    return page;
  }

  /**
   * The page number is kept as its decimal string, so setPage(3) stores "3".
   */
  public void setPage(int page) {
    this.page = Integer.toString(page);
  }

  public String getLimit() {
    return limit;
  }

  public void setLimit(String limit) {
    this.limit = limit;
  }

  public String getSearchQuery() {
    return searchQuery;
  }

  public void setSearchQuery(String searchQuery) {
    this.searchQuery = searchQuery;
  }

  @RequestParameter(name = "s")
  protected String searchQuery;

  @RuleField(rule = "categoryRule")
  protected boolean categoryRule;

  public String getIds() {
    return ids;
  }

  public void setIds(String ids) {
    this.ids = ids;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    NewsRequestFormParcelablePlease.writeToParcel(this, dest, flags);
  }

  public static final Parcelable.Creator<NewsRequestForm> CREATOR = new Parcelable.Creator<NewsRequestForm>() {
    @Override
    public NewsRequestForm createFromParcel(Parcel source) {
      // Fields are filled directly from the parcel rather than through setCategory, so
      // categoryRule is restored from its stored byte and not recomputed.
      NewsRequestForm target = new NewsRequestForm();
      NewsRequestFormParcelablePlease.readFromParcel(target, source);
      return target;
    }

    @Override
    public NewsRequestForm[] newArray(int size) {
      return new NewsRequestForm[size];
    }
  };
}
