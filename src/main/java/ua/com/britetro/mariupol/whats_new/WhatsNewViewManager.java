/*
 * Builds the inline "what's new" card for a list and wires its buttons. Each getViewForList
 * overload picks the short or full layout from the item's type, fills text and image, and hooks
 * close and more through initButtons. Both actions record an analytics event when the context is a
 * CISBaseActivity. They then remove the card from the WowRecyclerView header or tell the listener,
 * and call WhatsNewManager.dontShowWhatsNewAgain. More also opens WhatsNewActivity with the item
 * and its enum fields as extras.
 */
package ua.com.britetro.mariupol.whats_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.whats_new.model.WhatsNew;
import ua.com.britetro.mariupol.whats_new.model.WhatsNewType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.ContentType;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionList;
import ua.com.britetro.mariupol.whats_new.model.descriptions.DescriptionType;
import ua.com.britetro.mariupol.widget.common.TextView;

public class WhatsNewViewManager {
    /**
     * Extra key under which onClickMore puts the parcelled WhatsNew.
     */
    public static final String INTENT_LABEL = "whats_new";
    /**
     * Set on each view returned by getViewForList, so the card can be told apart from other views
     * by its tag.
     */
    public static final String WHATS_NEW_VIEW_TAG = "whats_new";

    /**
     * Variant for a card held as a recycler header: close and more remove it from recyclerView,
     * and no listener is called. Returns null when the item is marked not to be shown, so callers
     * must handle null. Any type other than SHORT, including null, gets the full layout.
     */
    public static View getViewForList(Context context, WhatsNew whatsNew,
                                      WowRecyclerView recyclerView) {
        if (!whatsNew.isNeedToShow()) return null;
        View view;
        if (whatsNew.getType() == WhatsNewType.SHORT)
            view = getShortView(context, whatsNew, recyclerView, null);
        else
            view = getFullView(context, whatsNew, recyclerView, null);
        view.setTag(WHATS_NEW_VIEW_TAG);
        return view;
    }

    /**
     * Same as the overload above, but dismissal is reported to listener, since recyclerView is
     * passed as null.
     */
    public static View getViewForList(Context context, WhatsNew whatsNew,
                                      WhatsNewStateChangedListener listener) {
        if (!whatsNew.isNeedToShow()) return null;
        View view;
        if (whatsNew.getType() == WhatsNewType.SHORT)
            view = getShortView(context, whatsNew, null, listener);
        else
            view = getFullView(context, whatsNew, null, listener);
        view.setTag(WHATS_NEW_VIEW_TAG);
        return view;
    }


    private static View getShortView(final Context context, final WhatsNew whatsNew,
                                     final WowRecyclerView recyclerView,
                                     final WhatsNewStateChangedListener listener) {
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        final View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(isTablet ? R.layout.item_whatsnew_short_tablet : R.layout.item_whatsnew_short, null);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvText = (TextView) rootView.findViewById(R.id.tvText);
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.image);

        tvTitle.setText(whatsNew.getTitle());
        tvText.setText(whatsNew.getText());
        // In the short card the icon string goes straight to Picasso as a path or URL, while the
        // full card treats it as a drawable resource name.
        Picasso.get()
                .load(whatsNew.getIcon())
                .into(ivImage);

        initButtons(context, rootView, recyclerView, whatsNew, listener);

        return rootView;
    }

    private static View getFullView(final Context context, final WhatsNew whatsNew,
                                    final WowRecyclerView recyclerView,
                                    final WhatsNewStateChangedListener listener) {
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        final View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(isTablet ? R.layout.item_whatsnew_full_tablet : R.layout.item_whatsnew_full, null);


        TextView tvText = (TextView) rootView.findViewById(R.id.tvText);
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.image);
        // Tapping the image acts like the more button.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore(context, recyclerView, whatsNew, rootView, listener);
            }
        });

        tvText.setText(whatsNew.getText());

        // On tablets the image spans one news column, on phones the whole screen width, and the
        // height keeps a 2.5:1 ratio. For example, a 1200 px screen with 3 columns gives 400 x
        // 160, and a 1080 px phone gives 1080 x 432.
        int imageW;
        if (isTablet) {
            int imageCols = context.getResources().getInteger(R.integer.news_columns);
            imageW = ScreenParams.getScreenWidth(context) / imageCols;
        } else {
            imageW = ScreenParams.getScreenWidth(context);
        }
        int imageH = (int) (imageW / 2.5);

        // The icon is looked up as a drawable name in this package. A null icon, or a name with no
        // such resource, yields 0, which shows the white placeholder at the image's size.
        int iconId = whatsNew.getIcon() == null ? 0
                : context.getResources().getIdentifier(whatsNew.getIcon(), "drawable",
                context.getPackageName());
        // One drawable serves as both placeholder and error image, and the load is resized to the
        // same box, so the card keeps its size whether loading succeeds or fails.
        Drawable placeHolderOr = PlaceHolders.whiteRect(imageW, imageH);
        if (iconId == 0) ivImage.setImageDrawable(placeHolderOr);
        else Picasso.get()
                .load(iconId)
                .resize(imageW, imageH)
                .placeholder(placeHolderOr)
                .error(placeHolderOr)
                .into(ivImage);

        initButtons(context, rootView, recyclerView, whatsNew, listener);

        return rootView;
    }

    /**
     * Buttons are bound by position, not by ButtonID: index 0 labels close and index 1 labels
     * more. The item therefore needs at least two buttons, or this throws.
     */
    private static void initButtons(final Context context, final View rootView, final WowRecyclerView recyclerView,
                                    final WhatsNew whatsNew, final WhatsNewStateChangedListener listener) {
        TextView btnClose = (TextView) rootView.findViewById(R.id.btn_close);
        TextView btnMore = (TextView) rootView.findViewById(R.id.btn_more);

        btnClose.setText(whatsNew.getButtons()[0].getTitle());
        btnMore.setText(whatsNew.getButtons()[1].getTitle());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClose(context, recyclerView, rootView, listener);
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore(context, recyclerView, whatsNew, rootView, listener);
            }
        });
    }

    /**
     * Records a Close event, then removes the header when a recycler was given and notifies the
     * listener when one was given. Either may be null. dontShowWhatsNewAgain runs last in every
     * case.
     */
    private static void onClickClose(final Context context, final WowRecyclerView recyclerView,
                                     final View rootView, final WhatsNewStateChangedListener listener) {
        sendStatistics(context, "Close");
        if (recyclerView != null) recyclerView.removeHeaderView(rootView);
        if (listener != null) listener.whatsNewStateUpdated();
        WhatsNewManager.dontShowWhatsNewAgain(context);
    }

    /**
     * Opens WhatsNewActivity with the item, then dismisses the card the same way onClickClose
     * does, recording More instead of Close.
     */
    private static void onClickMore(final Context context, final WowRecyclerView recyclerView,
                                    final WhatsNew whatsNew, final View rootView,
                                    final WhatsNewStateChangedListener listener) {
        sendStatistics(context, "More");
        Intent intent = new Intent(context, WhatsNewActivity.class);
        intent.putExtra(INTENT_LABEL, whatsNew);
        // Enum-typed fields are not parcelled with WhatsNew, so they travel as separate extras
        intent.putExtra(DescriptionType.class.getSimpleName(), whatsNew.getDescriptionType());
        // For LIST items, each entry's contentType is copied into an array in the same index order
        // and sent under the key "ContentType", because DescriptionList does not parcel that
        // field. Entries [IMAGE, TEXT] arrive as a two-element array whose index i belongs to
        // entry i.
        if (whatsNew.getDescriptionType() == DescriptionType.LIST) {
            DescriptionList[] descriptionTypes = whatsNew.getDescriptionsList();
            ContentType[] types = new ContentType[descriptionTypes.length];
            for (int i = 0; i < whatsNew.getDescriptionsList().length; i++) {
                types[i] = whatsNew.getDescriptionsList()[i].getContentType();
            }
            intent.putExtra(ContentType.class.getSimpleName(), types);
        }
        context.startActivity(intent);

        if (recyclerView != null) recyclerView.removeHeaderView(rootView);
        if (listener != null) listener.whatsNewStateUpdated();
        WhatsNewManager.dontShowWhatsNewAgain(context);
    }

    /**
     * Only a CISBaseActivity context sends the event; any other context records nothing.
     */
    private static void sendStatistics(Context context, String label) {
        if (context instanceof CISBaseActivity)
            ((CISBaseActivity) context).sendGAEvent(label, "Android/Whats_new");
    }

    /**
     * Callback of the listener overload, run after close or more dismisses the card.
     */
    public interface WhatsNewStateChangedListener {
        void whatsNewStateUpdated();
    }
}
