/*
 * Abstract news model whose subclasses supply storage for every field, while this class builds
 * display data from those accessors. getFullContent walks getContent, merges each run of
 * consecutive TEXT items into one item, then appends extra items for the browser link, video,
 * subjects and comments. Static helpers turn content lists into image URLs or plain text and turn
 * news HTML into styled text. Equality, hashing and toString rest on getId alone, so getId must be
 * non-null before an instance is compared, hashed or printed. pack and unpack are left to
 * subclasses, which move data between list fields and their serialized string forms.
 */
package ua.com.britetro.mariupol.news.models;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.utils.span.CompatHtmlListTagHandler;
import ua.com.britetro.mariupol.utils.span.SpanUtils;

public abstract class News extends AbstractModel implements IMainBlockItem, IPromoBlockAssignedObject, ISearchable {
    public static final String COLUMN_ID = "news_id";

    /**
     * Shared Gson instance that subclasses use to serialize and parse content lists.
     */
    protected static final Gson GSON = new Gson();
    /**
     * Gson cannot recover a list's element type from a class literal at runtime, so the anonymous
     * TypeToken subclass captures ArrayList<NewsContent> for parsing.
     */
    static final Type CONTENT_TYPE = new TypeToken<ArrayList<NewsContent>>() {
    }.getType();

    public abstract ArrayList<NewsContent> getContent();

    public abstract String getSerializedContent();

    public abstract long getPrimaryId();

    public abstract void setPrimaryId(long primaryId);

    public abstract String getId();

    public abstract void setId(String id);

    public abstract int getDateUnix();

    public abstract void setDateUnix(int dateUnix);

    public abstract void setCategoryId(String id);

    public abstract String getCategoryId();

    public abstract void setCategoryName(String name);

    public abstract String getCategoryName();

    public abstract String getFormattedDate();

    public abstract void setFormattedDate(String date);

    public abstract String getName();

    public abstract void setName(String name);

    @Deprecated
    public abstract String getText();

    @Deprecated
    public abstract void setText(String text);

    public abstract void setIsCommented(boolean value);

    public abstract boolean isCommented();

    public abstract String getFishka();

    public abstract void setFishka(String fishka);

    public abstract boolean isTopNews();

    public abstract void setIsTopNews(boolean value);

    public abstract String getDescription();

    @Deprecated
    public abstract void setDescription(String text);

    public abstract String getIcon();

    public abstract void setIcon(String icon);

    public abstract int getCommentsCount();

    public abstract void setCommentsCount(int commentsCount);

    public abstract String getVideoId();

    public abstract void setVideoId(String videoId);

    public abstract String getUrl();

    public abstract void setUrl(String url);

    public abstract boolean isAdvertising();

    public abstract void setIsAdvertising(boolean value);

    public abstract boolean isCompanyNews();

    public abstract void setIsCompanyNews(boolean value);

    public abstract boolean isDeleted();

    public abstract void setIsDeleted(boolean value);

    public abstract boolean isNeedToViewInBrowser();

    public abstract void setNeedToViewInBrowser(boolean value);

    public abstract ArrayList<String> getSubjectsList();

    public abstract String getSerializedSubjectList();

    public abstract void setSubjectsList(ArrayList<String> subjectsList);

    public abstract void setSerializedSubjectList(String subjectsList);

    @Deprecated
    public abstract String getPhotos();

    @Deprecated
    public abstract void setPhotos(String photos);

    @Deprecated
    public abstract ArrayList<String> getPhotosList();

    @Deprecated
    public abstract void setPhotosList(ArrayList<String> photosList);

    /**
     * @return text converted into html with line breaks replaced by br tags.
     * @deprecated use {@link #getFullContent}
     */
    @Deprecated
    public CharSequence getFormattedText() {
        // Null or empty text yields null rather than empty text, so callers must handle a null
        // result.
        if (!TextUtils.isEmpty(getText())) {
            // Plain line breaks collapse to spaces in Html.fromHtml, so they become br tags first.
            return Html.fromHtml(getText().replaceAll("\n", "<br/>"));
        }

        return null;
    }

    /**
     * @return content converted into list of merged text blocks, other content items and the optional
     * view in browser, video, subjects and comments items
     */
    public ArrayList<NewsContent> getFullContent() {
        // Example: content [TEXT a, TEXT b, IMAGE x, TEXT c] gives [one TEXT built from a with b
        // appended, IMAGE x, TEXT c], followed by any extra items added after the loop.
        final ArrayList<NewsContent> newsContent = new ArrayList<>();
        NewsContent textContent = null;

        // getContent() must return a non-null list here; it is called again on every pass and in
        // the size check.
        for (int i = 0; i < getContent().size(); i++) {
            NewsContent item = getContent().get(i);

            if (item.getContentType() == NewsContent.Type.TEXT) {
                // put all the text from contentList into single textContent
                if (textContent == null) {
                    // A fresh item is built instead of reusing item, so the append calls that
                    // follow change the copy and never the original content entry.
                    textContent = new NewsContent(item.getContentType(), item.getValue());
                } else {
                    textContent.append(item.getValue());
                }

                // if we at the end - add all the left text content
                if (i == (getContent().size() - 1)) {
                    newsContent.add(textContent);
                    textContent = null;
                }
            } else {
                // if item not text then add it to newsContent and clear the textContent
                if (textContent != null) {
                    newsContent.add(textContent);
                    textContent = null;
                }

                // put the non-text item
                newsContent.add(item);
            }
        }

        // Extra items always follow the body in this order: browser link, video, subjects,
        // comments.
        if (isNeedToViewInBrowser()) {
            newsContent.add(new NewsContent(NewsContent.Type.VIEW_IN_BROWSER, getUrl()));
        }
        if (hasVideo()) {
            newsContent.add(new NewsContent(NewsContent.Type.VIDEO, getVideoId()));
        }
        if (!RTListUtil.isEmpty(getSubjectsList())) {
            newsContent.add(new NewsContent(NewsContent.Type.SUBJECTS, getSubjectsList().toArray(new String[getSubjectsList().size()])));
        }
        // Same test as hasComments: the comments item appears only for commented news with a
        // positive count.
        if (isCommented() && getCommentsCount() > 0) {
            newsContent.add(new NewsContent(NewsContent.Type.COMMENTS, Integer.toString(getCommentsCount())));
        }
        return newsContent;
    }

    public ArrayList<NewsContent> getPhotoContent() {
        final ArrayList<NewsContent> imagesList = new ArrayList<>();

        if (!RTListUtil.isEmpty(getContent())) {
            for (NewsContent item : getContent()) {
                if (item != null && item.getContentType() == NewsContent.Type.IMAGE) {
                    imagesList.add(item);
                }
            }
        }

        return imagesList;
    }

    public boolean hasPhotoContent() {
        if (!RTListUtil.isEmpty(getContent())) {
            for (NewsContent item : getContent()) {
                if (item != null && item.getContentType() == NewsContent.Type.IMAGE) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * value must be non-null; its size is an upper bound for the capacity, and null or non-image
     * entries are skipped.
     */
    public static ArrayList<String> imageContentToUrls(final List<NewsContent> value) {
        final ArrayList<String> imagesList = new ArrayList<>(value.size());

        for (NewsContent item : value) {
            if (item != null && item.getContentType() == NewsContent.Type.IMAGE) {
                imagesList.add(item.getValue());
            }
        }

        return imagesList;
    }

    public static String textContentToFullText(final List<NewsContent> value) {
        StringBuilder builder = new StringBuilder();

        // Each TEXT value is followed by two newlines. For example, [TEXT "a", IMAGE, TEXT "b"]
        // gives "a\n\nb\n\n", and a list with no text items gives an empty string.
        for (NewsContent newsContent : value) {
            if (newsContent != null && newsContent.getContentType() == NewsContent.Type.TEXT) {
                builder.append(newsContent.getValue());
                builder.append("\n\n");
            }
        }

        return builder.toString();
    }

    public static Spanned formatNewsText(String text) {
        // Each run of CR, optional whitespace, LF and optional whitespace collapses into one br.
        // For example, "a\r\n  \r\nb" becomes "a<br/>b". A lone \n with no preceding \r is left as
        // it is.
        text = text.replaceAll("(\\r(\\s)*\\n(\\s)*)+", "<br/>");
        // No image getter is passed; the tag handler is called for tags that Html does not handle
        // itself.
        Spanned spanned = Html.fromHtml(text, null, new CompatHtmlListTagHandler());
        // Bullet spans are restyled with the dark grey colour, using the application context for
        // resources.
        return SpanUtils.makeBulletSpanPretty(App.getContext(), spanned, R.color.dark_grey_one);
    }

    /**
     * @return true if non empty fishka, or is advertising, or is from company
     */
    public boolean shouldShowTopLabel() {
        return !TextUtils.isEmpty(getFishka()) || this.isAdvertising() || this.isCompanyNews();
    }

    public int getTopLabelColor() {
        // A non-empty fishka takes priority and gives green; otherwise advertising or company news
        // gives dark grey, and any other news falls back to green.
        if (!TextUtils.isEmpty(getFishka())) {
            return R.color.green;
        }

        return this.isAdvertising() || this.isCompanyNews() ? R.color.dark_grey_two : R.color.green;
    }

    /**
     * @return true if at least one photo or video
     */
    public boolean shouldShowAlphaLayer() {
        // A photo is found by scanning the content for IMAGE items, and a video counts when the
        // video id is non-empty.
        return this.hasPhotoContent() || !TextUtils.isEmpty(getVideoId());
    }

    public boolean hasComments() {
        return this.isCommented() && this.getCommentsCount() > 0;
    }

    @Deprecated
    public boolean hasPhotos() {
        return !TextUtils.isEmpty(this.getPhotos());
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(this.getVideoId());
    }

    @Deprecated
    public String getVideoPreviewUrl() {
        return formatYouTubeUrl(getVideoId());
    }

    public static String formatYouTubeUrl(String videoId) {
        // The id is concatenated without any check, so a null id yields a URL containing the text
        // "null".
        return "http://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    public abstract News pack();

    public abstract News unpack();

    public String getShareText() {
        // Name and URL are joined by a newline; string concatenation prints a null part as "null".
        return this.getName() + "\n" + this.getUrl();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test lets two different News subclasses compare equal when their ids
        // match.
        if (!(other instanceof News)) return false;

        News that = (News) other;

        // getId() must be non-null here, or this line throws.
        if (!this.getId().equals(that.getId())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal objects always share a hash code.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }

    @Override
    public String getSearchTitle() {
        return getName();
    }

    @Override
    public String getSearchSummary() {
        return getDescription();
    }

    @Override
    public String getSearchIconUrl() {
        return getIcon();
    }
}
