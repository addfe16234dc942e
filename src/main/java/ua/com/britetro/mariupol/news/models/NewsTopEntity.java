/*
 * Represents one top-news item that is mapped three ways: from JSON through the Gson names, to the
 * Table_Cis_News_Top table through the column annotations, and between Android components as a
 * Parcelable. The list fields have no column, so pack flattens photosList and subjectsList into
 * "#"-joined strings and content into JSON before storage, and unpack rebuilds the lists from
 * those strings. The subject and content getters call unpack when their list is empty but the
 * stored string is not, and the photo getter splits photos when hasPhotos() is true, so an entity
 * loaded from the database can be read without an explicit unpack. Parceling is handed to
 * NewsTopEntityParcelablePlease.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.robotools.utils.RTListUtil;
import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.britetro.mariupol.utils.StringListBagger;

@Entity(table = "Table_Cis_News_Top")
@ParcelablePlease
public class NewsTopEntity extends News {

  @SerializedName("cat_id")
  @Column(name = "category_id")
  protected String categoryId;

  @SerializedName("date_show")
  @Column(name = "formatted_date")
  protected String formattedDate;

  @SerializedName("txt")
  @Column(name = "text")
  protected String text;

  @Column(name = "is_commented")
  protected boolean isCommented;

  @SerializedName("fishka")
  @Column(name = "fishka")
  protected String fishka;

  @Column(name = "is_top_news")
  protected boolean isTopNews;

  @SerializedName("cat_name")
  @Column(name = "category_name")
  protected String categoryName;

  @Column(name = "photos")
  protected String photos;

  /**
   * Filled from the "enclosure" JSON key and stored in the database only through photos; the
   * Bagger annotation names StringListBagger for its parcel form.
   */
  @SerializedName("enclosure")
  @Bagger(StringListBagger.class)
  protected ArrayList<String> photosList;

  @SerializedName("description")
  @Column(name = "description")
  protected String description;

  @Column(name = "icon")
  protected String icon;

  @SerializedName("commentCount")
  @Column(name = "comments_count")
  protected int commentsCount;

  @SerializedName("date_show_unix")
  @Column(name = "date_show_unix")
  protected int dateUnix;

  @SerializedName("video_id")
  @Column(name = "video_id")
  protected String videoId;

  @SerializedName("newsUrl")
  @Column(name = "url")
  protected String url;

  @Column(name = "is_advertising")
  protected boolean isAdvertising;

  @Column(name = "is_company_news")
  protected boolean isCompanyNews;

  @Column(name = "is_deleted")
  protected boolean isDeleted;

  //serialized for DB
  @Column(name = "content")
  protected String serializedContent;
  //serialized for DB
  @Column(name = "subject_id")
  protected String serializedSubjectsList;

  /**
   * Lives only in memory and in parcels; in the database it is kept as JSON in serializedContent,
   * which pack writes and unpack reads back using GSON and CONTENT_TYPE.
   */
  @SerializedName("content")
  protected ArrayList<NewsContent> content;

  /**
   * Stored in the database only as serializedSubjectsList, whose column shares the "subject_id"
   * name; JSON fills this list directly.
   */
  @SerializedName("subject_id")
  @Bagger(StringListBagger.class)
  protected ArrayList<String> subjectsList;

  @SerializedName("need_to_show_in_browser")
  @Column(name = "need_to_show_in_browser")
  protected boolean needToViewInBrowser;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    NewsTopEntityParcelablePlease.writeToParcel(this, dest, flags);
  }

  /**
   * Database primary key, separate from the string news id held in id; getPrimaryId and
   * setPrimaryId read and write it.
   */
  @Column(name = "_id")
  @Id
  protected long _id;

  @Column(name = "news_id")
  protected String id;

  @Column(name = "name")
  protected String name;

  @Override
  public long getPrimaryId() {
    return _id;
  }

  @Override
  public void setPrimaryId(long id) {
    _id = id;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String getCategoryId() {
    return categoryId;
  }

  @Override
  public void setCategoryId(String id) {
    categoryId = id;
  }

  @Override
  public String getFormattedDate() {
    return formattedDate;
  }

  @Override
  public void setFormattedDate(String date) {
    formattedDate = date;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public void setText(String text) {
    this.text = text;
  }

  @Override
  public boolean isCommented() {
    return isCommented;
  }

  @Override
  public void setIsCommented(boolean isCommented) {
    this.isCommented = isCommented;
  }

  @Override
  public String getFishka() {
    return fishka;
  }

  @Override
  public void setFishka(String fishka) {
    this.fishka = fishka;
  }

  @Override
  public boolean isTopNews() {
    return isTopNews;
  }

  @Override
  public void setIsTopNews(boolean isTopNews) {
    this.isTopNews = isTopNews;
  }

  @Override
  public String getCategoryName() {
    return categoryName;
  }

  @Override
  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  @Override
  public String getPhotos() {
    return photos;
  }

  @Override
  public void setPhotos(String photos) {
    this.photos = photos;
  }

  /**
   * Rebuilds the list from the stored string when hasPhotos() is true and the list is null or
   * empty. Content and subjectsList keep what they hold.
   */
  @Override
  public ArrayList<String> getPhotosList() {
    if (hasPhotos() && (photosList == null || photosList.isEmpty())) {
      // For example, photos "a.jpg#b.jpg" becomes the list [a.jpg, b.jpg].
      photosList = new ArrayList<>(Arrays.asList(TextUtils.split(photos, "#")));
    }
    return photosList;
  }

  @Override
  public void setPhotosList(ArrayList<String> photosList) {
    this.photosList = photosList;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public String getIcon() {
    return icon;
  }

  @Override
  public void setIcon(String icon) {
    this.icon = icon;
  }

  @Override
  public int getCommentsCount() {
    return commentsCount;
  }

  @Override
  public void setCommentsCount(int commentsCount) {
    this.commentsCount = commentsCount;
  }

  @Override
  public int getDateUnix() {
    return dateUnix;
  }

  @Override
  public void setDateUnix(int dateUnix) {
    this.dateUnix = dateUnix;
  }

  @Override
  public String getVideoId() {
    return videoId;
  }

  @Override
  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public boolean isAdvertising() {
    return isAdvertising;
  }

  @Override
  public void setIsAdvertising(boolean isAdvertising) {
    this.isAdvertising = isAdvertising;
  }

  @Override
  public boolean isCompanyNews() {
    return isCompanyNews;
  }

  @Override
  public void setIsCompanyNews(boolean isCompanyNews) {
    this.isCompanyNews = isCompanyNews;
  }

  @Override
  public boolean isDeleted() {
    return isDeleted;
  }

  @Override
  public void setIsDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }

  @Override
  public void setSerializedSubjectList(String serializedSubjectsList) {
    this.serializedSubjectsList = serializedSubjectsList;
  }

  @Override
  public String getSerializedSubjectList() {
    return serializedSubjectsList;
  }

  @Override
  public void setSubjectsList(ArrayList<String> subjectsList) {
    this.subjectsList = subjectsList;
  }

  @Override
  public ArrayList<String> getSubjectsList() {
    if (!TextUtils.isEmpty(serializedSubjectsList) && RTListUtil.isEmpty(subjectsList)) {
      // unpack rebuilds all three lists, not just this one, so any photo or content list held in
      // memory is replaced by the contents of its stored string whenever that string is non-empty.
      unpack();
    }
    return subjectsList;
  }

  @Override
  public String getSerializedContent() {
    return serializedContent;
  }

  @Override
  public ArrayList<NewsContent> getContent() {
    if (!TextUtils.isEmpty(serializedContent) && RTListUtil.isEmpty(content)) {
      // This is the same full unpack as in getSubjectsList, with the same effect on the photo and
      // subject lists.
      unpack();
    }
    return content;
  }

  @Override
  public boolean isNeedToViewInBrowser() {
    return needToViewInBrowser;
  }

  @Override
  public void setNeedToViewInBrowser(boolean needToViewInBrowser) {
    this.needToViewInBrowser = needToViewInBrowser;
  }

  /**
   * Writes the lists back into their string forms before storage. A list is used only when it
   * holds entries, so a null or empty list leaves the previous string in place, and a later getter
   * or unpack can restore the old entries from it. For example, subjects [3, 7] become "3#7".
   */
  @Override
  public News pack() {
    if (photosList != null && !photosList.isEmpty()) {
      photos = TextUtils.join("#", photosList);
    }
    if (!RTListUtil.isEmpty(content)) {
      // This JSON is decoded in unpack with CONTENT_TYPE, so the element type written here and the
      // type read there must stay the same.
      serializedContent = GSON.toJson(content);
    }

    if (!RTListUtil.isEmpty(subjectsList)) {
      serializedSubjectsList = TextUtils.join("#", subjectsList);
    }
    return this;
  }

  /**
   * Reverses pack but skips each null or empty string, so the matching list keeps its current
   * value; an entry that itself contained "#" comes back split into several entries.
   */
  @Override
  public News unpack() {
    if (!TextUtils.isEmpty(photos)) {
      photosList = new ArrayList<>(Arrays.asList(TextUtils.split(photos, "#")));
    }
    if (!TextUtils.isEmpty(serializedContent)) {
      content = GSON.fromJson(serializedContent, CONTENT_TYPE);
    }
    if (!TextUtils.isEmpty(serializedSubjectsList)) {
      subjectsList = new ArrayList<>(Arrays.asList(TextUtils.split(serializedSubjectsList, "#")));
    }
    return this;
  }

  public static final Parcelable.Creator<NewsTopEntity> CREATOR = new Parcelable.Creator<NewsTopEntity>() {
    @Override
    public NewsTopEntity createFromParcel(Parcel source) {
      // The blank entity is filled entirely from the parcel, both the lists and their string
      // forms, so the lists come back as they were written without a call to unpack.
      NewsTopEntity target = new NewsTopEntity();
      NewsTopEntityParcelablePlease.readFromParcel(target, source);
      return target;
    }

    @Override
    public NewsTopEntity[] newArray(int size) {
      return new NewsTopEntity[size];
    }
  };


}
