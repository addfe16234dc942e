/*
 * Stores a news item as a favorite in a local database table through the sorm annotations, while
 * also accepting the same item from JSON through Gson and passing it between components as a
 * Parcelable. Three lists each have a flat string twin that the table holds: photosList with
 * photos, content with serializedContent, and subjectsList with serializedSubjectsList. pack fills
 * the strings from the lists before storage, and unpack rebuilds the lists from the strings after
 * loading. The getters for the lists call unpack on demand when a list is empty but its string is
 * not. Parceling goes through the helper class NewsFavoriteEntityParcelablePlease, which writes
 * both forms.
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
 * Persisted row type: each field annotated with Column maps to one table column, and _id is the
 * row key.
 */
@Entity (table = "Table_Cis_News_Favorite")
@ParcelablePlease
public class NewsFavoriteEntity extends News
{
    // Row key, separate from the news id; cloneFrom does not set it, so a fresh copy keeps 0.
    @Column (name = "_id")
    @Id
    protected long _id;
    // News id taken from the source, held in the news_id column so it stays apart from the _id
    // key.
    @Column (name = "news_id")
    protected String id;
    @SerializedName ("cat_id")
    @Column (name = "category_id")
    protected String categoryId;
    @SerializedName ("date_show")
    @Column (name = "formatted_date")
    protected String formattedDate;
    @Column (name = "name")
    protected String name;
    @SerializedName ("txt")
    @Column (name = "text")
    protected String text;
    @Column (name = "is_commented")
    protected boolean isCommented;
    @SerializedName ("fishka")
    @Column (name = "fishka")
    protected String fishka;
    @Column (name = "is_top_news")
    protected boolean isTopNews;
    @Column (name = "category_name")
    @SerializedName ("cat_name")
    protected String categoryName;
    // Photo addresses joined by "#", which is the stored form of photosList.
    @Column (name = "photos")
    protected String photos;

    // Has no Column annotation, so it reaches the table only through photos after pack; the Bagger
    // annotation names how the parcel helper writes the list.
    @SerializedName ("enclosure")
    @Bagger (StringListBagger.class)
    protected ArrayList<String> photosList;

    @Column (name = "description")
    @SerializedName ("description")
    protected String description;
    @Column (name = "icon")
    protected String icon;

    @SerializedName ("commentCount")
    @Column (name = "comments_count")
    protected int commentsCount;

    @SerializedName ("date_show_unix")
    @Column (name = "date_show_unix")
    protected int dateUnix;

    @SerializedName ("video_id")
    @Column (name = "video_id")
    protected String videoId;

    @SerializedName ("newsUrl")
    @Column (name = "url")
    protected String url;

    @Column (name = "is_advertising")
    protected boolean isAdvertising;

    @Column (name = "is_company_news")
    protected boolean isCompanyNews;

    @Column (name = "is_deleted")
    protected boolean isDeleted;

    // JSON text of content, written by pack and parsed by unpack.
    @Column (name = "content")
    protected String serializedContent;

    // Parsed blocks from the JSON key "content"; not a column, so only serializedContent is kept
    // in storage.
    @SerializedName ("content")
    protected ArrayList<NewsContent> content;

    // Subject ids joined by "#"; its column name matches the JSON key used by subjectsList.
    @Column (name = "subject_id")
    protected String serializedSubjectsList;

    @Bagger (StringListBagger.class)
    @SerializedName ("subject_id")
    protected ArrayList<String> subjectsList;

    @SerializedName ("need_to_show_in_browser")
    @Column (name = "need_to_show_in_browser")
    protected boolean needToViewInBrowser;

    // Builds a detached entity by copying every field through the News accessors; _id is not
    // copied. Both the list and the string forms are copied, so the result does not rely on pack
    // or unpack having run on the source. The list fields receive whatever list objects the source
    // getters return, without copying them.
    public static NewsFavoriteEntity cloneFrom(News source)
    {
        final NewsFavoriteEntity entity = new NewsFavoriteEntity();

        entity.setId(source.getId());
        entity.setCategoryId(source.getCategoryId());
        entity.setFormattedDate(source.getFormattedDate());
        entity.setName(source.getName());
        entity.setText(source.getText());
        entity.setIsCommented(source.isCommented());
        entity.setFishka(source.getFishka());
        entity.setCategoryName(source.getCategoryName());
        entity.setIsTopNews(source.isTopNews());
        entity.setPhotos(source.getPhotos());
        entity.setPhotosList(source.getPhotosList());
        entity.setDescription(source.getDescription());
        entity.setIcon(source.getIcon());
        entity.setCommentsCount(source.getCommentsCount());
        entity.setDateUnix(source.getDateUnix());
        entity.setVideoId(source.getVideoId());
        entity.setUrl(source.getUrl());
        entity.setIsAdvertising(source.isAdvertising());
        entity.setIsCompanyNews(source.isCompanyNews());
        entity.setIsDeleted(source.isDeleted());
        entity.setSerializedContent(source.getSerializedContent());
        entity.setContent(source.getContent());
        entity.setSerializedSubjectList(source.getSerializedSubjectList());
        entity.setSubjectsList(source.getSubjectsList());
        entity.setNeedToViewInBrowser(source.isNeedToViewInBrowser());

        return entity;
    }

    // Delegates to the helper, whose readFromParcel reads the fields back in the same fixed order.
    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        NewsFavoriteEntityParcelablePlease.writeToParcel (this, dest, flags);
    }

    // Returns the _id row key as the primary id.
    @Override
    public long getPrimaryId()
    {
        return _id;
    }

    @Override
    public void setPrimaryId(long primaryId)
    {
        _id = primaryId;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public String getCategoryId()
    {
        return categoryId;
    }

    @Override
    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    @Override
    public String getFormattedDate()
    {
        return formattedDate;
    }

    @Override
    public void setFormattedDate(String formattedDate)
    {
        this.formattedDate = formattedDate;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public boolean isCommented()
    {
        return isCommented;
    }

    @Override
    public void setIsCommented(boolean commented)
    {
        isCommented = commented;
    }

    @Override
    public String getFishka()
    {
        return fishka;
    }

    @Override
    public void setFishka(String fishka)
    {
        this.fishka = fishka;
    }

    @Override
    public boolean isTopNews()
    {
        return isTopNews;
    }

    @Override
    public void setIsTopNews(boolean topNews)
    {
        isTopNews = topNews;
    }

    @Override
    public String getCategoryName()
    {
        return categoryName;
    }

    @Override
    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    @Override
    public String getPhotos()
    {
        return photos;
    }

    @Override
    public void setPhotos(String photos)
    {
        this.photos = photos;
    }

    // Fills the list from photos on first use, when hasPhotos() holds and the list is null or
    // empty. Content and subjectsList keep their in-memory values.
    @Override
    public ArrayList<String> getPhotosList()
    {
        if (hasPhotos() && (photosList == null || photosList.isEmpty()))
        {
            // TextUtils.split treats "#" as a regular expression, which here matches the literal
            // character; the result is wrapped in a new ArrayList so the list can grow.
            photosList = new ArrayList<>(Arrays.asList(TextUtils.split(photos, "#")));
        }

        return photosList;
    }

    @Override
    public void setPhotosList(ArrayList<String> photosList)
    {
        this.photosList = photosList;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public String getIcon()
    {
        return icon;
    }

    @Override
    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    @Override
    public int getCommentsCount()
    {
        return commentsCount;
    }

    @Override
    public void setCommentsCount(int commentsCount)
    {
        this.commentsCount = commentsCount;
    }

    @Override
    public int getDateUnix()
    {
        return dateUnix;
    }

    @Override
    public void setDateUnix(int dateUnix)
    {
        this.dateUnix = dateUnix;
    }

    @Override
    public String getVideoId()
    {
        return videoId;
    }

    @Override
    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public boolean isAdvertising()
    {
        return isAdvertising;
    }

    @Override
    public void setIsAdvertising(boolean advertising)
    {
        isAdvertising = advertising;
    }

    @Override
    public boolean isCompanyNews()
    {
        return isCompanyNews;
    }

    @Override
    public void setIsCompanyNews(boolean companyNews)
    {
        isCompanyNews = companyNews;
    }

    @Override
    public boolean isDeleted()
    {
        return isDeleted;
    }

    @Override
    public void setIsDeleted(boolean deleted)
    {
        isDeleted = deleted;
    }

    @Override
    public String getSerializedContent()
    {
        return serializedContent;
    }

    // Parses serializedContent lazily when it is non-empty and RTListUtil reports the list empty.
    // Because unpack rebuilds all three lists, this call also replaces photosList and subjectsList
    // with lists built from their strings. With an empty string the field is returned as it is.
    @Override
    public ArrayList<NewsContent> getContent()
    {
        if (!TextUtils.isEmpty(serializedContent) && RTListUtil.isEmpty(content))
        {
            unpack();
        }

        return content;
    }

    public void setSerializedContent(String serializedContent)
    {
        this.serializedContent = serializedContent;
    }

    public void setContent(ArrayList<NewsContent> content)
    {
        this.content = content;
    }

    @Override
    public void setSerializedSubjectList(String subjectList)
    {
        serializedSubjectsList = subjectList;
    }

    @Override
    public String getSerializedSubjectList()
    {
        return serializedSubjectsList;
    }

    @Override
    public void setSubjectsList (ArrayList<String> subjectsList)
    {
        this.subjectsList = subjectsList;
    }

    // Same lazy path as getContent, keyed on serializedSubjectsList; the full unpack also
    // refreshes photosList and content.
    @Override
    public ArrayList<String> getSubjectsList()
    {
        if (!TextUtils.isEmpty(serializedSubjectsList) && RTListUtil.isEmpty(subjectsList))
        {
            unpack();
        }

        return subjectsList;
    }

    @Override
    public boolean isNeedToViewInBrowser()
    {
        return needToViewInBrowser;
    }

    @Override
    public void setNeedToViewInBrowser(boolean needToViewInBrowser)
    {
        this.needToViewInBrowser = needToViewInBrowser;
    }

    // Call before saving. Each non-empty list overwrites its string column, so photosList
    // ["a.jpg", "b.jpg"] gives photos "a.jpg#b.jpg". A null or empty list leaves the existing
    // string unchanged, so clearing a list alone does not clear the stored value. Returns this for
    // chaining.
    @Override
    public News pack()
    {
        if (photosList != null && !photosList.isEmpty())
        {
            photos = TextUtils.join("#", photosList);
        }

        if (!RTListUtil.isEmpty(content))
        {
            serializedContent = GSON.toJson(content);
        }

        if (!RTListUtil.isEmpty(subjectsList))
        {
            serializedSubjectsList = TextUtils.join("#", subjectsList);
        }

        return this;
    }

    // Reverse of pack, for a row just read from the table. Each non-empty string replaces its
    // list: "a.jpg#b.jpg" becomes ["a.jpg", "b.jpg"], and content is parsed with the shared GSON
    // instance into CONTENT_TYPE. Empty strings leave the lists as they were.
    @Override
    public News unpack()
    {
        if (!TextUtils.isEmpty(photos))
        {
            photosList = new ArrayList<>(Arrays.asList(TextUtils.split(photos, "#")));
        }

        if (!TextUtils.isEmpty(serializedContent))
        {
            content = GSON.fromJson(serializedContent, CONTENT_TYPE);
        }

        if (!TextUtils.isEmpty(serializedSubjectsList))
        {
            subjectsList = new ArrayList<>(Arrays.asList(TextUtils.split(serializedSubjectsList, "#")));
        }

        return this;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    // Starts from a blank entity and lets the helper fill every field in the order it was written.
    public static final Parcelable.Creator<NewsFavoriteEntity> CREATOR = new Parcelable.Creator<NewsFavoriteEntity>()
    {
        @Override
        public NewsFavoriteEntity createFromParcel(Parcel source)
        {
            NewsFavoriteEntity target = new NewsFavoriteEntity();
            NewsFavoriteEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }
        @Override
        public NewsFavoriteEntity[] newArray(int size)
        {
            return new NewsFavoriteEntity[size];
        }
    };
}
