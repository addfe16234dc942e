/*
 * Binds the company details fragment's fields to views found by id under the fragment's root view,
 * and nulls them all again on unbind. Every lookup except the title divider is required, so a
 * layout lacking one of those ids fails at bind time with an error naming the field. Typed lookups
 * also check that the found view has the declared class, such as TextView, ExpandableLayout or the
 * custom rating bar and title-value widgets. The bound fields must stay in step with the ids in
 * each layout this fragment inflates.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cachapa.expandablelayout.ExpandableLayout;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.CISRatingBar;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class CatalogDetailsFragment_ViewBinding implements Unbinder {
  private CatalogDetailsFragment target;

  @UiThread
  public CatalogDetailsFragment_ViewBinding(CatalogDetailsFragment target, View source) {
    this.target = target;

    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
    // Bound as a plain View, with no type check, because only view-level operations are needed on
    // it.
    target.mLogoContainer = Utils.findRequiredView(source, R.id.logo_container, "field 'mLogoContainer'");
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    // An optional lookup: a plain findViewById returns null when the layout has no title divider,
    // so code using mDivider must allow for null, while every other field here is guaranteed.
    target.mDivider = source.findViewById(R.id.title_divider);
    target.mPhoneButton = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton'");
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mAddressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", LinearLayout.class);
    // Addresses and phones each come in three parts: the main list, an ExpandableLayout wrapping
    // the extra entries, and the text button that expands it. All three must be present for either
    // group.
    target.mAddressContainerAnimator = Utils.findRequiredViewAsType(source, R.id.address_container_animator, "field 'mAddressContainerAnimator'", ExpandableLayout.class);
    target.mAddressContainerAdditional = Utils.findRequiredViewAsType(source, R.id.address_container_additional, "field 'mAddressContainerAdditional'", LinearLayout.class);
    target.mExpandAddressList = Utils.findRequiredViewAsType(source, R.id.btn_expand_address_list, "field 'mExpandAddressList'", TextView.class);
    target.mPhonesContainer = Utils.findRequiredViewAsType(source, R.id.phones_container, "field 'mPhonesContainer'", LinearLayout.class);
    target.mPhonesContainerAnimator = Utils.findRequiredViewAsType(source, R.id.phones_container_animator, "field 'mPhonesContainerAnimator'", ExpandableLayout.class);
    target.mPhonesContainerAdditional = Utils.findRequiredViewAsType(source, R.id.phones_container_additional, "field 'mPhonesContainerAdditional'", LinearLayout.class);
    target.mExpandTelList = Utils.findRequiredViewAsType(source, R.id.btn_expand_tel_list, "field 'mExpandTelList'", TextView.class);
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'mWebContainer'", LinearLayout.class);
    // Email, working hours, extra contacts and contact name all use the same title-value widget,
    // so swapping one for another view class in a layout fails the type check.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TitleValueView.class);
    target.mWorkingHours = Utils.findRequiredViewAsType(source, R.id.working_time, "field 'mWorkingHours'", TitleValueView.class);
    target.mAdditionalContacts = Utils.findRequiredViewAsType(source, R.id.additional_contacts, "field 'mAdditionalContacts'", TitleValueView.class);
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TitleValueView.class);
    target.mDescriptionContainer = Utils.findRequiredView(source, R.id.description_layout, "field 'mDescriptionContainer'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mMore'", Button.class);
    target.mSocialFullContainer = Utils.findRequiredView(source, R.id.social_full_container, "field 'mSocialFullContainer'");
    target.mSocialContainer = Utils.findRequiredViewAsType(source, R.id.social_container, "field 'mSocialContainer'", LinearLayout.class);
    target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'mRatingContainer'", ConstraintLayout.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", CISRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogDetailsFragment target = this.target;
    // Like the activity binding, this refuses a second unbind; the fragment's binding must be
    // released exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the fragment drop its view references after its view is destroyed,
    // so none of them can be used until a new binding assigns them again.
    target.mCompanyName = null;
    target.mLogoContainer = null;
    target.mLogo = null;
    target.mDivider = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;
    target.mAddressContainer = null;
    target.mAddressContainerAnimator = null;
    target.mAddressContainerAdditional = null;
    target.mExpandAddressList = null;
    target.mPhonesContainer = null;
    target.mPhonesContainerAnimator = null;
    target.mPhonesContainerAdditional = null;
    target.mExpandTelList = null;
    target.mWebContainer = null;
    target.mEmail = null;
    target.mWorkingHours = null;
    target.mAdditionalContacts = null;
    target.mContactName = null;
    target.mDescriptionContainer = null;
    target.mDescription = null;
    target.mMore = null;
    target.mSocialFullContainer = null;
    target.mSocialContainer = null;
    target.mRatingContainer = null;
    target.mRatingBar = null;
  }
}
