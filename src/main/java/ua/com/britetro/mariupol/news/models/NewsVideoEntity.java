/*
 * Holds one video news item as it arrives from JSON, is stored as a database row, and is passed
 * between Android components in a Parcel. Each list-valued field has a flat string twin for the
 * database: pack() joins photosList and subjectsList with '#' and turns content into JSON, and
 * unpack() reverses this. The getters for photosList, subjectsList and content rebuild their list
 * on demand when the string is set but the list is null or empty, so a row loaded from the
 * database can be read without calling unpack() first. Parcel writing and reading are handed to
 * NewsVideoEntityParcelablePlease, which reaches the protected fields through package access.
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

@Entity(table = "Table_Cis_News_Video")
@ParcelablePlease
public class NewsVideoEntity extends News {

    /**
     * Local row key returned by getPrimaryId, separate from id, which holds the news id kept in
     * the news_id column.
     */
    @Id
    @Column(name = "_id")
    protected long _id;

    @Column(name = "news_id")
    protected String id;

    @SerializedName("video_id")
    @Column(name = "video_id")
    protected String videoId;

    @SerializedName("txt")
    @Column(name = "text")
    protected String text;

    @Column(name = "name")
    protected String name;

    @Column(name = "category_id")
    @SerializedName("cat_id")
    protected String categoryId;

    @Column(name = "category_name")
    @SerializedName("cat_name")
    protected String categoryName;

    @Column(name = "icon")
    protected String icon;

    /**
     * Stored '#'-joined form of photosList, for example "a.jpg#b.jpg" for two entries.
     */
    @Column(name = "photos")
    protected String photos;

    /**
     * Filled by Gson from the JSON array "enclosure"; in a Parcel it is written by
     * StringListBagger next to its string form.
     */
    @SerializedName("enclosure")
    @Bagger(StringListBagger.class)
    protected ArrayList<String> photosList;

    @Column(name = "formatted_date")
    @SerializedName("date_show")
    protected String formattedDate;

    @Column(name = "date_show_unix")
    @SerializedName("date_show_unix")
    protected int dateUnix;

    @Column(name = "is_commented")
    protected boolean isCommented;

    @Column(name = "comments_count")
    @SerializedName("commentCount")
    protected int commentsCount;

    @Column(name = "fishka")
    @SerializedName("fishka")
    protected String fishka;

    @Column(name = "description")
    @SerializedName("description")
    protected String description;

    @Column(name = "is_advertising")
    protected boolean isAdvertising;

    @Column(name = "is_company_news")
    protected boolean isCompanyNews;

    @Column(name = "is_top_news")
    protected boolean isTopNews;

    @Column(name = "is_deleted")
    protected boolean isDeleted;

    /**
     * JSON text of content for the "content" column; the JSON key "content" itself is read into
     * the list field below, not here.
     */
    @Column(name = "content")
    protected String serializedContent;

    @SerializedName("content")
    protected ArrayList<NewsContent> content;

    /**
     * The subject_id column holds the '#'-joined subjects, while the JSON key subject_id fills
     * subjectsList.
     */
    @Column(name = "subject_id")
    protected String serializedSubjectsList;

    @Bagger(value = StringListBagger.class)
    @SerializedName("subject_id")
    protected ArrayList<String> subjectsList;

    @Column(name = "url")
    @SerializedName("newsUrl")
    protected String url;

    @Column(name = "need_to_show_in_browser")
    @SerializedName("need_to_show_in_browser")
    protected boolean needToViewInBrowser;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The helper fixes the field order; createFromParcel reads with the same helper, so both
        // sides stay in step.
        NewsVideoEntityParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<NewsVideoEntity> CREATOR = new Parcelable.Creator<NewsVideoEntity>() {
        public NewsVideoEntity createFromParcel(Parcel source) {
            // Starts from an empty entity made by the no-argument constructor, then fills every
            // field from the Parcel.
            NewsVideoEntity target = new NewsVideoEntity();
            NewsVideoEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public NewsVideoEntity[] newArray(int size) {
            return new NewsVideoEntity[size];
        }
    };

    @Override
    public long getPrimaryId() {
        return _id;
    }

    @Override
    public void setPrimaryId(long id) {
        this._id = id;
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
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getFormattedDate() {
        return formattedDate;
    }

    @Override
    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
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

    @Override
    public  ArrayList<String> getPhotosList() {
        // The list is rebuilt lazily from photos when it is null or empty. Content and subjects
        // keep their in-memory values.
        if (hasPhotos() && (photosList == null || photosList.isEmpty())) {
            // TextUtils.split with "#" turns "a.jpg#b.jpg" into two entries; wrapping in a new
            // ArrayList gives a list that can grow, unlike the fixed-size Arrays.asList view.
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
    public void setIsAdvertising(boolean advertising) {
        isAdvertising = advertising;
    }

    @Override
    public boolean isCompanyNews() {
        return isCompanyNews;
    }

    @Override
    public void setIsCompanyNews(boolean companyNews) {
        isCompanyNews = companyNews;
    }

    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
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
    public  ArrayList<String> getSubjectsList() {
        // unpack() rebuilds all three lists, so this call also replaces photosList and content
        // whenever their stored strings are non-empty.
        if (!TextUtils.isEmpty(serializedSubjectsList) && RTListUtil.isEmpty(subjectsList)) {
            unpack();
        }

        return subjectsList;
    }

    @Override
    public String getSerializedContent() {
        return serializedContent;
    }

    @Override
    public  ArrayList<NewsContent> getContent() {
        // As with subjects, unpack() here also re-splits photos and serializedSubjectsList when
        // they hold text.
        if (!TextUtils.isEmpty(serializedContent) && RTListUtil.isEmpty(content)) {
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
     * Called before saving, so the string columns match the lists; a null or empty list leaves its
     * string as it was, so an older value is kept rather than cleared.
     */
    @Override
    public News pack() {
        if (photosList != null && !photosList.isEmpty()) {
            // Entries must not contain '#', because unpack() splits on it; ["a#b"] would come back
            // as ["a", "b"].
            photos = TextUtils.join("#", photosList);
        }

        if (!RTListUtil.isEmpty(content)) {
            // Uses the inherited GSON instance; the same instance parses this text back in
            // unpack().
            serializedContent = GSON.toJson(content);
        }

        if (!RTListUtil.isEmpty(subjectsList)) {
            serializedSubjectsList = TextUtils.join("#", subjectsList);
        }

        return this;
    }

    /**
     * Reverses pack() after loading a row; only non-empty strings are parsed, and each list whose
     * string is empty keeps its current value. Returns this for chaining.
     */
    @Override
    public News unpack() {
        if (!TextUtils.isEmpty(photos)) {

            photosList = new ArrayList<>(Arrays.asList(TextUtils.split(photos, "#")));
        }

        if (!TextUtils.isEmpty(serializedContent)) {
            // CONTENT_TYPE gives Gson the full generic list type, which it needs because the
            // element type of ArrayList<NewsContent> is erased at run time.
            content = GSON.fromJson(serializedContent, CONTENT_TYPE);
        }

        if (!TextUtils.isEmpty(serializedSubjectsList)) {
            // Splitting "1#7" gives ["1", "7"], the reverse of the join in pack().
            subjectsList = new ArrayList<>(Arrays.asList(TextUtils.split(serializedSubjectsList, "#")));
        }

        return this;
    }
}
