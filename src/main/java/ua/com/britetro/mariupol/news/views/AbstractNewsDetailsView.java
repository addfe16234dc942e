/*
 * Declares a details view for a News item whose subclasses must also return the header image as a
 * Bitmap.
 */
package ua.com.britetro.mariupol.news.views;

import android.graphics.Bitmap;

import ua.com.britetro.mariupol.base.views.AbstractDetailsView;
import ua.com.britetro.mariupol.news.models.News;

public abstract class AbstractNewsDetailsView extends AbstractDetailsView<News> {

    public abstract Bitmap getImage();
}
