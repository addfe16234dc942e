/*
 * Fills the phone event-details screen for an OtherEventModel, reusing views, the listener and the
 * icon field inherited from EventCinemaDetailsView. build runs a fixed sequence: header and poster
 * images, title and subtitle, description with an optional buy-tickets button, then one block of
 * place, time and price rows per session place, and finally comments. Session rows are created
 * with addSection and appended to mInformationContainer. The divider after the final row is then
 * removed. When the poster loads, its bitmap is cached in mIcon.
 */
package ua.com.britetro.mariupol.events.views;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;
import java.util.Map;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.events.model.OtherEventModel;
import ua.com.britetro.mariupol.events.model.OtherSessionModel;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class OtherEventDetailsView extends EventCinemaDetailsView {

    @Override
    public void build(IEventModel eventModel){
        // A null model skips every builder and leaves the inherited views untouched. A non-null
        // model must be an OtherEventModel or the cast throws.
        if(eventModel != null) {
            OtherEventModel model = (OtherEventModel) eventModel;
            buildHeaderView(model);
            buildTitleView(model);
            buildDescriptionView(model);
            buildSessionsView(model);
            buildCommentsView((EventSimpleModel) eventModel);
        }
    }

    private void buildHeaderView(OtherEventModel model){
        buildImageHeader(model);
        buildPosterImage(model);
    }

    /**
     * Header visibility follows hasImage, and the YouTube play button is always hidden for this
     * event type. The blur icon is loaded into mHeaderImageTarget at full screen width. A
     * same-sized white rectangle serves as both the loading and the error image.
     */
    private void buildImageHeader(OtherEventModel model){
        UIController.switchViewState(mHeaderView, model.hasImage());
        UIController.switchViewState(mYoutubePlayButton, false);
        // The converted value is truncated by the int cast, so the placeholder and the resize use
        // exactly the same whole-pixel height.
        final int horizontalHeight = (int) RTDevice.px2dp(getContext(), 250);
        final int screenWidth = ScreenParams.getScreenWidth(getContext());
        final Drawable placeHolder = PlaceHolders.whiteRect(screenWidth, horizontalHeight);
        Picasso.get()
                .load(model.getIconForBlur())
                .error(placeHolder)
                .placeholder(placeHolder)
                .resize(screenWidth, horizontalHeight)
                .centerCrop()
                .into(mHeaderImageTarget);
    }

    /**
     * The poster view is shown and loaded only when the icon URL is non-empty. When the icon is
     * empty the view is hidden and mIcon keeps whatever it held before.
     */
    private void buildPosterImage(OtherEventModel model){
        UIController.switchViewState(mPosterImageView, !TextUtils.isEmpty(model.getIcon()));
        if (!TextUtils.isEmpty(model.getIcon())) {
            final int horizontalSmallHeight = (int) RTDevice.px2dp(getContext(), 185);
            final int horizontalSmallWidth = (int) RTDevice.px2dp(getContext(), 120);
            final Drawable placeHolder = PlaceHolders.whiteRect(horizontalSmallWidth, horizontalSmallHeight);
            Picasso.get()
                    .load(model.getIcon())
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .resize(horizontalSmallWidth, horizontalSmallHeight)
                    .centerCrop()
                    .into(mPosterImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The null checks cover a view or drawable that is gone by the time
                            // the asynchronous load completes. The bitmap is read from the
                            // BitmapDrawable that Picasso placed in the view.
                            if (null != mPosterImageView && mPosterImageView.getDrawable() != null) {
                                mIcon = ((BitmapDrawable) mPosterImageView.getDrawable()).getBitmap();
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }

    /**
     * Text is set only for non-empty values, and visibility is toggled afterwards. An empty name
     * therefore hides the title but leaves its old text in place.
     */
    private void buildTitleView(OtherEventModel model){
        if(!TextUtils.isEmpty(model.getName())){
            mTitleTextView.setText(model.getName());
        }
        if(!TextUtils.isEmpty(model.getResume())){
            mSubTitleTextView.setText(model.getResume());
        }
        UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(model.getName()));
        UIController.switchViewState(mSubTitleTextView, !TextUtils.isEmpty(model.getResume()));
    }


    /**
     * Each map key is a place, and each value lists (time, price) pairs. Non-empty times are
     * joined with ", " and non-empty prices are joined separately. For example, "Hall" with
     * [("18:00","100"), ("20:00","")] yields time "18:00, 20:00" and price "100". Each of the
     * three rows is added only when its text is non-empty, so a place with no times and no prices
     * adds only its place row.
     */
    private void buildSessionsView(OtherEventModel model){
        if(model.getFormattedSessions() != null && !model.getFormattedSessions().isEmpty()){
            String place = "";
            String time = "";
            String price = "";

            // Rows appear in the iteration order of the map returned by getFormattedSessions.
            for(Map.Entry<String, ArrayList<StringPair>> entry : model.getFormattedSessions().entrySet()) {
                place = entry.getKey();
                StringBuilder timeBuilder = new StringBuilder();
                StringBuilder priceBuilder = new StringBuilder();
                // The ", " separator is added only once a builder already holds text, so a skipped
                // empty value never produces a leading or doubled comma.
                for(StringPair pair : entry.getValue()){
                    if(!TextUtils.isEmpty(pair.getFirst())){
                        if(timeBuilder.length() > 0){
                            timeBuilder.append(", ");
                        }
                        timeBuilder.append(pair.getFirst());
                    }
                    if(!TextUtils.isEmpty(pair.getSecond())){
                        if(priceBuilder.length() > 0){
                            priceBuilder.append(", ");
                        }
                        priceBuilder.append(pair.getSecond());
                    }
                }
                time = timeBuilder.toString();
                price = priceBuilder.toString();
                if(!TextUtils.isEmpty(place)){
                    // The session is looked up by the place name. If no session is found, the
                    // CatalogModel keeps no id, and addSection then leaves the place row without a
                    // click listener.
                    OtherSessionModel sessionModel = model.getSessionByName(place);
                    CatalogModel shortCatalogModel = new CatalogModel();
                    if (sessionModel != null) {
                        if(!TextUtils.isEmpty(sessionModel.getPlaceId())){
                            shortCatalogModel.setId(sessionModel.getPlaceId());
                        }
                        if (!TextUtils.isEmpty(sessionModel.getCommented())) {
                            // Only the exact string "1" marks the place as commented. Any other
                            // non-empty value sets it to false.
                            shortCatalogModel.setIsCommented(sessionModel.getCommented().equals("1"));
                        }
                    }
                    mInformationContainer.addView(addSection(getString(R.string.place), place, true, shortCatalogModel));
                }

                if(!TextUtils.isEmpty(time)){
                    mInformationContainer.addView(addSection(getString(R.string.time), time, false, null));
                }

                if(!TextUtils.isEmpty(price)){
                    mInformationContainer.addView(addSection(getString(R.string.price), price, false, null));
                }
            }
            // Every row from addSection shows a divider, so the last one added is stripped here.
            // This runs only when at least one place had sessions.
            removeLastDividerFromInfoContainer();
        }
    }

    /**
     * The description container is hidden when the description is empty. The buy-tickets button is
     * shown and wired only when a tickets URL exists.
     */
    private void buildDescriptionView(OtherEventModel model){
        if(!TextUtils.isEmpty(model.getDescription())){
            mDescriptionTextView.setText(model.getDescription());
        }
        UIController.switchViewState(mDescriptionContainer, !TextUtils.isEmpty(model.getDescription()));
        UIController.switchViewState(mBuyTickets, !TextUtils.isEmpty(model.getTicketsUrl()));
        if(!TextUtils.isEmpty(model.getTicketsUrl())) {
            mBuyTickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is opened only when the hosting context is a CISBaseActivity.
                    // Otherwise the click does nothing.
                    if (getContext() instanceof CISBaseActivity) {
                        ((CISBaseActivity)getContext()).onOpenWebSite(model.getTicketsUrl());
                    }
                }
            });
        }
    }

    /**
     * Builds one title/value row with a selector background and a divider. When clickable is true,
     * shortCatalogModel must be non-null. The row gets a listener only if the model's id is
     * non-empty. The model is stored as the view's tag, and the listener reads it back from the
     * clicked view. With mListener null, the click is ignored. A clickable row without an id keeps
     * the view's default clickable state.
     */
    protected TitleValueView addSection(String title, String value, boolean clickable, CatalogModel shortCatalogModel){
        TitleValueView tvv = new TitleValueView(getContext());

        tvv.setBackground(getResources().getDrawable(R.drawable.white_selector));
        if (clickable) {
            if (!TextUtils.isEmpty(shortCatalogModel.getId())) {
                tvv.setClickable(true);
                tvv.setTag(shortCatalogModel);
                tvv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onPlaceSectionClick((CatalogModel) v.getTag());
                        }
                    }
                });
            }
        } else {
            tvv.setClickable(false);
        }
        tvv.setTitle(title);
        tvv.setValue(value);
        tvv.setShowDivider(true);
        return tvv;
    }
}
