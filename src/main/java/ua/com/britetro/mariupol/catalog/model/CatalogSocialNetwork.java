/*
 * Describes one social-network link of a catalog entry as a type tag plus an account path, and
 * maps that tag to a profile URL, a drawable logo and a string title. The three lookup methods and
 * needToCreateVeiw all run the same case-insensitive chain over the nine TAG_ constants. Each
 * getter sends any unmatched tag to the Instagram values. The object travels as a Parcelable whose
 * field copying lives in CatalogSocialNetworkParcelablePlease, which is why both fields are
 * protected and reachable from that same-package helper.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class CatalogSocialNetwork extends AbstractModel {
    /**
     * Rebuilds an instance from a Parcel by creating an empty object with the no-argument
     * constructor and letting the helper fill type and endpoint in their written order.
     */
    public static final Parcelable.Creator<CatalogSocialNetwork> CREATOR = new Parcelable.Creator<CatalogSocialNetwork>() {
        @Override
        public CatalogSocialNetwork createFromParcel(Parcel source) {
            CatalogSocialNetwork target = new CatalogSocialNetwork();
            CatalogSocialNetworkParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public CatalogSocialNetwork[] newArray(int size) {
            return new CatalogSocialNetwork[size];
        }
    };
    /**
     * Drawable ids returned by getSocialLogo, one for each tag.
     */
    private static final int VK_LOGO = R.drawable.icon_vk_c;
    private static final int FB_LOGO = R.drawable.icon_fb;
    private static final int TW_LOGO = R.drawable.icon_tw;
    private static final int OK_LOGO = R.drawable.icon_ok;
    private static final int INST_LOGO = R.drawable.icon_inst;
    private static final int YT_LOGO = R.drawable.icon_yt;
    private static final int MM_LOGO = R.drawable.icon_mm;
    private static final int FS_LOGO = R.drawable.icon_fs;
    private static final int G_PLUS_LOGO = R.drawable.icon_g_plus;
    /**
     * Tag values are compared with type ignoring case, so "VK_GROUP" matches just as "vk_group"
     * does.
     */
    public static final String TAG_COMPANY_SOCIAL_VK = "vk_group";
    public static final String TAG_COMPANY_SOCIAL_FB = "fb_group";
    public static final String TAG_COMPANY_SOCIAL_TWITTER = "twitter";
    public static final String TAG_COMPANY_SOCIAL_OK = "odnoklassniki";
    public static final String TAG_COMPANY_SOCIAL_INST = "instagram";
    public static final String TAG_COMPANY_SOCIAL_YT = "youtube";
    public static final String TAG_COMPANY_SOCIAL_MM = "moimir";
    public static final String TAG_COMPANY_SOCIAL_FS = "foursquare";
    public static final String TAG_COMPANY_SOCIAL_G_PLUS = "gplus";
    /**
     * Tag that selects the network; it must be non-null before any getter or needToCreateVeiw
     * runs, since each of them calls equalsIgnoreCase on it.
     */
    protected String type;
    /**
     * Account path appended unchanged after the network's base URL.
     */
    protected String endpoint;

    /**
     * Stores both values as given without checking them, so a null type shows up only when a
     * lookup method runs.
     */
    public CatalogSocialNetwork(String type, String endpoint) {
        this.type = type;
        this.endpoint = endpoint;
    }

    /**
     * Needed by CREATOR, which creates an empty object and then fills its fields from the parcel.
     */
    public CatalogSocialNetwork() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CatalogSocialNetworkParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getSocialUrl() {
        String socialNetworkUrl;
        if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_VK)) {
            socialNetworkUrl = "http://www.vk.com/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FB)) {
            socialNetworkUrl = "http://www.facebook.com/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TWITTER)) {
            socialNetworkUrl = "http://www.twitter.com/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_OK)) {
            socialNetworkUrl = "http://odnoklassniki.ru/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_YT)) {
            socialNetworkUrl = "http://www.youtube.com/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_MM)) {
            socialNetworkUrl = "http://www.my.mail.ru/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FS)) {
            socialNetworkUrl = "https://foursquare.com/";
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_G_PLUS)) {
            socialNetworkUrl = "https://plus.google.com/";
        } else {
            //TAG_COMPANY_SOCIAL_INST
            socialNetworkUrl = "http://instagram.com/";
        }
        return socialNetworkUrl + endpoint;
    }

    /**
     * Returns a drawable resource id picked by the same chain as getSocialUrl, with the Instagram
     * logo for any tag not matched earlier.
     */
    public int getSocialLogo() {
        int logoResId;
        if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_VK)) {
            logoResId = VK_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FB)) {
            logoResId = FB_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TWITTER)) {
            logoResId = TW_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_OK)) {
            logoResId = OK_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_YT)) {
            logoResId = YT_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_MM)) {
            logoResId = MM_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FS)) {
            logoResId = FS_LOGO;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_G_PLUS)) {
            logoResId = G_PLUS_LOGO;
        } else {
            //TAG_COMPANY_SOCIAL_INST
            logoResId = INST_LOGO;
        }
        return logoResId;
    }

    /**
     * Returns a string resource id for the network name; unknown tags get R.string.title_inst, as
     * in the other getters.
     */
    public int getSocialTitle() {
        int titleResId;
        if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_VK)) {
            titleResId = R.string.title_vk;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FB)) {
            titleResId = R.string.title_fb;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TWITTER)) {
            titleResId = R.string.title_tw;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_OK)) {
            titleResId = R.string.title_ok;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_YT)) {
            titleResId = R.string.title_yt;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_MM)) {
            titleResId = R.string.title_mm;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FS)) {
            titleResId = R.string.title_fs;
        } else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_G_PLUS)) {
            titleResId = R.string.title_g;
        } else {
            //TAG_COMPANY_SOCIAL_INST
            titleResId = R.string.title_inst;
        }
        return titleResId;
    }

    /**
     * True only when type equals one of the nine tags, ignoring case. Unlike the getters it has no
     * Instagram default, so it is the check that tells a known tag from an unknown one.
     */
    public boolean needToCreateVeiw() {
        return (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_VK)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FB)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TWITTER)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_OK)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_YT)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_MM)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FS)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_G_PLUS)
                || type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_INST));
    }
}
