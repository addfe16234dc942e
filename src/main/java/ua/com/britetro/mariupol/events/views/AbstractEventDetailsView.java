/*
 * Base type for event details views bound to IEventModel, adding a way to reveal the comments
 * section and to expose the loaded icon bitmap.
 */
package ua.com.britetro.mariupol.events.views;

import android.graphics.Bitmap;

import ua.com.britetro.mariupol.base.views.AbstractDetailsView;
import ua.com.britetro.mariupol.events.model.IEventModel;

public abstract class AbstractEventDetailsView extends AbstractDetailsView<IEventModel> {

    public abstract void showCommentsView();

    public abstract Bitmap getIcon();
}
