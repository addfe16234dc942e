/*
 * Concrete news model that maps to a SORM table, is filled from JSON by Gson and is parceled
 * through a companion helper. List data is held twice: Gson fills the list fields photosList,
 * content and subjectsList, while the string columns photos, serializedContent and
 * serializedSubjectsList are what the table stores. pack copies non-empty lists into their strings
 * before saving, and unpack rebuilds the lists from the strings after loading. getContent and
 * getSubjectsList call unpack lazily when a string is set but its list is empty. Photos and
 * subjects are stored as '#'-joined text and content as a JSON array.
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

@Entity(table = "Table_Cis_News_Commented")
@ParcelablePlease
@SuppressWarnings("unused")
public class NewsCommentedEntity extends News {

    /**
     * Local row key, separate from the string id that equals and hashCode use.
     */
    @Column(name = "_id")
    @Id
    protected long _id;
    /**
     * Without SerializedName, Gson reads this from the JSON key "id", which matches the field
     * name.
     */
    @Column(name = "news_id")
    protected String id;
    @SerializedName("cat_id")
    @Column(name = "category_id")
    protected String categoryId;
    @SerializedName("date_show")
    @Column(name = "formatted_date")
    protected String formattedDate;
    @SerializedName("date_show_unix")
    @Column(name = "date_show_unix")
    protected int dateUnix;
    @SerializedName("commentCount")
    @Column(name = "comments_count")
    protected int commentsCount;
    @Column(name = "name")
    protected String name;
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
     * There is no Column, so photos persist only through the '#'-joined photos string written by
     * pack; parceling uses StringListBagger.
     */
    @Bagger(StringListBagger.class)
    @SerializedName("enclosure")
    protected ArrayList<String> photosList;
    @SerializedName("description")
    @Column(name = "description")
    protected String description;
    @Column(name = "icon")
    protected String icon; // link to image
    /**
     * Filled from the JSON key "newsUrl" and stored in the url column.
     */
    @Column(name = "url")
    @SerializedName("newsUrl")
    protected String url;
    @SerializedName("video_id")
    @Column(name = "video_id")
    protected String videoId;
    @Column(name = "is_advertising")
    protected boolean isAdvertising;
    @Column(name = "is_company_news")
    protected boolean isCompanyNews;
    @Column(name = "is_deleted")
    protected boolean isDeleted;
    @SerializedName("need_to_show_in_browser")
    @Column(name = "need_to_show_in_browser")
    protected boolean needToViewInBrowser;
    /**
     * The only stored form of the content. The JSON key "content" fills the content list instead,
     * so pack must run before saving.
     */
    @Column(name = "content")
    protected String serializedContent;
    /**
     * Not a table column; unpack rebuilds it from serializedContent.
     */
    @SerializedName("content")
    protected ArrayList<NewsContent> content;
    /**
     * Stored only as serializedSubjectsList; values must not contain '#', since unpack splits on
     * it.
     */
    @Bagger(StringListBagger.class)
    @SerializedName("subject_id")
    protected ArrayList<String> subjectsList;
    @Column(name = "subject_id")
    protected String serializedSubjectsList;

    /**
     * Creates an empty instance through the implicit no-arg constructor, then fills every field in
     * the order writeToParcel used.
     */
    public static final Parcelable.Creator<NewsCommentedEntity> CREATOR = new Parcelable.Creator<NewsCommentedEntity>() {
        public NewsCommentedEntity createFromParcel(Parcel source) {
            NewsCommentedEntity target = new NewsCommentedEntity();
            NewsCommentedEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public NewsCommentedEntity[] newArray(int size) {
            return new NewsCommentedEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        NewsCommentedEntityParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public long getPrimaryId() {
        return _id;
    }

    @Override
    public void setPrimaryId(long _id) {
        this._id = _id;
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
        this.categoryId = id;
    }

    @Override
    public String getFormattedDate() {
        return formattedDate;
    }

    @Override
    public void setFormattedDate(String date) {
        this.formattedDate = date;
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
    public void setIsCommented(boolean value) {
        this.isCommented = value;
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
    public void setIsTopNews(boolean value) {
        this.isTopNews = value;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    @Override
    public String getPhotos() {
        return photos;
    }

    @Override
    public void setPhotos(String photos) {
        this.photos = photos;
    }

    @Override
    public ArrayList<String> getPhotosList() {
        // Unpacks lazily when photos holds data but the list is empty. Only the photos list is
        // rebuilt; content and subjects keep their in-memory values.
        if (this.hasPhotos() && (this.photosList == null || this.photosList.isEmpty())) {
            // TextUtils.split on "#" turns photos "a.jpg#b.jpg" into [a.jpg, b.jpg]; the list is
            // copied into an ArrayList so it can grow.
            this.photosList = new ArrayList<>(Arrays.asList(TextUtils.split(this.photos, "#")));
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
    public void setIsAdvertising(boolean value) {
        this.isAdvertising = value;
    }

    @Override
    public boolean isCompanyNews() {
        return isCompanyNews;
    }

    @Override
    public void setIsCompanyNews(boolean value) {
        this.isCompanyNews = value;
    }

    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.isDeleted = value;
    }

    @Override
    public String getSerializedContent() {
        return serializedContent;
    }

    public ArrayList<NewsContent> getContent() {
        // unpack rebuilds all three lists, so this call also overwrites photosList and
        // subjectsList whenever their strings are non-empty.
        if (!TextUtils.isEmpty(serializedContent) && RTListUtil.isEmpty(content)) {
            unpack();
        }

        return content;
    }

    public void setSerializedSubjectList(String subjectsList) {
        this.serializedSubjectsList = subjectsList;
    }

    public String getSerializedSubjectList() {
        return serializedSubjectsList;
    }

    public void setSubjectsList(ArrayList<String> subjectsList) {
        this.subjectsList = subjectsList;
    }

    public ArrayList<String> getSubjectsList() {
        // Same lazy rule as getContent; the unpack call also replaces content from
        // serializedContent.
        if (!TextUtils.isEmpty(serializedSubjectsList) && RTListUtil.isEmpty(subjectsList)) {
            unpack();
        }

        return subjectsList;
    }

    public boolean isNeedToViewInBrowser() {
        return needToViewInBrowser;
    }

    public void setNeedToViewInBrowser(boolean value) {
        this.needToViewInBrowser = value;
    }

    public News pack() {
        // An empty or null list leaves the previous string untouched, so clearing a list does not
        // clear its stored column.
        if (this.photosList != null && !this.photosList.isEmpty()) {
            this.photos = TextUtils.join("#", this.photosList);
        }

        if (!RTListUtil.isEmpty(content)) {
            // Writes the content list as a JSON array, which unpack reads back using CONTENT_TYPE.
            this.serializedContent = GSON.toJson(content);
        }

        if (!RTListUtil.isEmpty(subjectsList)) {
            // Subjects [s1, s2] become "s1#s2".
            this.serializedSubjectsList = TextUtils.join("#", subjectsList);
        }

        return this;
    }

    public News unpack() {
        // Each list is replaced only when its string is non-empty; otherwise the in-memory list is
        // kept as it is.
        if (!TextUtils.isEmpty(photos)) {
            this.photosList = new ArrayList<>(Arrays.asList(TextUtils.split(this.photos, "#")));
        }

        if (!TextUtils.isEmpty(serializedContent)) {
            // CONTENT_TYPE makes Gson return an ArrayList of NewsContent rather than generic maps.
            this.content = GSON.fromJson(this.serializedContent, CONTENT_TYPE);
        }

        if (!TextUtils.isEmpty(serializedSubjectsList)) {
            this.subjectsList = new ArrayList<>(Arrays.asList(TextUtils.split(this.serializedSubjectsList, "#")));
        }

        return this;
    }

}
