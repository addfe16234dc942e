/*
 * Holds one news item for the photo-news table, with the same fields, column names, JSON keys and
 * pack/unpack logic as NewsLastEntity. The JSON lists for photos, content and subjects have no
 * column of their own. pack() writes them into the string fields photos, serializedContent and
 * serializedSubjectsList, and unpack() splits or parses those strings back. When an entity is
 * loaded with only its strings filled, the list getters trigger that rebuild on first access.
 * Parcelling is delegated to NewsPhotoEntityParcelablePlease.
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

/**
 * Mapped to its own table, so photo news rows are stored apart from the latest-news rows even
 * though the columns are the same.
 */
@Entity(table = "Table_Cis_News_Photo")
@ParcelablePlease
public class NewsPhotoEntity extends News {

    /**
     * Local row key, distinct from the server id held in id under the column news_id.
     */
    @Column(name = "_id")
    @Id
    protected long _id;
    @Column(name = "news_id")
    protected String id;
    @SerializedName("cat_id")
    @Column(name = "category_id")
    protected String categoryId;
    @SerializedName("date_show")
    @Column(name = "formatted_date")
    protected String formattedDate;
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
    /**
     * '#'-joined form of photosList, e.g. "a.jpg#b.jpg", which is the only way the photo list
     * reaches the table.
     */
    @Column(name = "photos")
    protected String photos;
    /**
     * Filled from the JSON key enclosure and parcelled with StringListBagger, but carries no
     * column.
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
    /**
     * Content as JSON text, produced by pack() and parsed back by unpack().
     */
    @Column(name = "content")
    protected String serializedContent;
    /**
     * Parsed content blocks from the JSON key content, kept in memory only until pack() copies
     * them into serializedContent.
     */
    @SerializedName("content")
    protected ArrayList<NewsContent> content;
    /**
     * Subject ids from JSON. The column subject_id belongs to serializedSubjectsList, which holds
     * the same ids joined with '#'.
     */
    @SerializedName("subject_id")
    @Bagger(StringListBagger.class)
    protected ArrayList<String> subjectsList;
    @Column(name = "subject_id")
    protected String serializedSubjectsList;
    @SerializedName("need_to_show_in_browser")
    @Column(name = "need_to_show_in_browser")
    protected boolean needToViewInBrowser;

    /**
     * Returns the local row key, not the server id from getId().
     */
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
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getCategoryId() {
        return this.categoryId;
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getFormattedDate() {
        return this.formattedDate;
    }

    @Override
    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean isCommented() {
        return this.isCommented;
    }

    @Override
    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    @Override
    public String getFishka() {
        return this.fishka;
    }

    @Override
    public void setFishka(String fishka) {
        this.fishka = fishka;
    }

    @Override
    public boolean isTopNews() {
        return this.isTopNews;
    }

    @Override
    public void setIsTopNews(boolean isTopNews) {
        this.isTopNews = isTopNews;
    }

    @Override
    public String getCategoryName() {
        return this.categoryName;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getPhotos() {
        return this.photos;
    }

    @Override
    public void setPhotos(String photos) {
        this.photos = photos;
    }

    /**
     * Lazily rebuilds the list when it is null or empty. Content and subjects keep their
     * in-memory values.
     */
    @Override
    public ArrayList<String> getPhotosList() {
        // Example: with photos "x.jpg#y.jpg" and photosList null, this returns ["x.jpg", "y.jpg"].
        // A non-empty list set earlier is returned without looking at photos.
        if (hasPhotos() && (photosList == null || photosList.isEmpty())) {
            // The split is regex-based on '#'. The copy into a new ArrayList gives a list that can
            // grow, which the Arrays.asList view cannot.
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
        return this.description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int getCommentsCount() {
        return this.commentsCount;
    }

    @Override
    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    @Override
    public int getDateUnix() {
        return this.dateUnix;
    }

    @Override
    public void setDateUnix(int dateUnix) {
        this.dateUnix = dateUnix;
    }

    @Override
    public String getVideoId() {
        return this.videoId;
    }

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isAdvertising() {
        return this.isAdvertising;
    }

    @Override
    public void setIsAdvertising(boolean isAdvertising) {
        this.isAdvertising = isAdvertising;
    }

    @Override
    public boolean isCompanyNews() {
        return this.isCompanyNews;
    }

    @Override
    public void setIsCompanyNews(boolean isCompanyNews) {
        this.isCompanyNews = isCompanyNews;
    }

    @Override
    public boolean isDeleted() {
        return this.isDeleted;
    }

    @Override
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String getSerializedContent() {
        return this.serializedContent;
    }

    @Override
    public ArrayList<NewsContent> getContent() {
        // The first read of a freshly loaded row parses serializedContent. unpack() also rebuilds
        // photosList and subjectsList from their strings when those are non-empty.
        if (!TextUtils.isEmpty(serializedContent) && RTListUtil.isEmpty(content)) {
            unpack();
        }

        return content;
    }

    /**
     * Only the string changes; a non-empty subjectsList already held is still returned by
     * getSubjectsList().
     */
    @Override
    public void setSerializedSubjectList(String subjectsList) {
        this.serializedSubjectsList = subjectsList;
    }

    @Override
    public String getSerializedSubjectList() {
        return this.serializedSubjectsList;
    }

    @Override
    public void setSubjectsList(ArrayList<String> subjectsList) {
        this.subjectsList = subjectsList;
    }

    @Override
    public ArrayList<String> getSubjectsList() {
        // Unpacks when the list is null or empty and the string has data. This also overwrites
        // photosList and content from their strings, not just the subjects.
        if (!TextUtils.isEmpty(serializedSubjectsList) && RTListUtil.isEmpty(subjectsList)) {
            unpack();
        }

        return this.subjectsList;
    }

    @Override
    public boolean isNeedToViewInBrowser() {
        return needToViewInBrowser;
    }

    @Override
    public void setNeedToViewInBrowser(boolean needToShowInBrowser) {
        this.needToViewInBrowser = needToShowInBrowser;
    }

    @Override
    public News pack() {
        // A null or empty list leaves the old photos string untouched. Entries containing '#'
        // would not split back the same way.
        if (photosList != null && !photosList.isEmpty()) photos = TextUtils.join("#", photosList);

        // Content is serialized with the shared GSON instance only when it has entries; otherwise
        // the previous JSON is kept.
        if (!RTListUtil.isEmpty(content)) {
            serializedContent = GSON.toJson(content);
        }

        if (!RTListUtil.isEmpty(subjectsList)) {
            serializedSubjectsList = TextUtils.join("#", subjectsList);
        }

        return this;
    }

    @Override
    public News unpack() {
        // Mirrors pack(): a list is replaced only when its string is non-empty, so an empty string
        // leaves whatever list is in memory.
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

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order lives in NewsPhotoEntityParcelablePlease and must match its read order.
        NewsPhotoEntityParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Parcelable creator. It starts from a blank entity and lets the helper read every field back
     * in written order.
     */
    public static final Parcelable.Creator<NewsPhotoEntity> CREATOR = new Parcelable.Creator<NewsPhotoEntity>() {
        public NewsPhotoEntity createFromParcel(Parcel source) {
            NewsPhotoEntity target = new NewsPhotoEntity();
            NewsPhotoEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public NewsPhotoEntity[] newArray(int size) {
            return new NewsPhotoEntity[size];
        }
    };
}
