/*
 * Represents one social network link on the main screen as a type string and a page, and maps the
 * type to a bundled drawable icon. The TAG constants are the recognised type values, and
 * getSocialLogo pairs each one with one of the private logo resource ids. Instances travel through
 * Parcel, which writes and reads type and then page in that order.
 */
package ua.com.britetro.mariupol.main.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class SocialNetwork extends AbstractModel implements IMainBlockItem
{
    /**
     * getSocialLogo compares these values ignoring case. Adding a network needs a constant here, a
     * logo id below and a branch in getSocialLogo.
     */
    public static final String TAG_COMPANY_SOCIAL_VK         = "vk_group";
    public static final String TAG_COMPANY_SOCIAL_FB         = "facebook";
    public static final String TAG_COMPANY_SOCIAL_OK         = "odnoklassniki";
    public static final String TAG_COMPANY_SOCIAL_YT         = "youtube";
    public static final String TAG_COMPANY_SOCIAL_MM         = "moimir";
    public static final String TAG_COMPANY_SOCIAL_FS         = "foursquare";
    public static final String TAG_COMPANY_SOCIAL_G_PLUS     = "gplus";
    public static final String TAG_COMPANY_SOCIAL_INST       = "instagram";
    public static final String TAG_COMPANY_SOCIAL_TWITTER     = "twitter";
    public static final String TAG_COMPANY_SOCIAL_TELEGRAM = "telegram";

    /**
     * Drawable resource ids that getSocialLogo returns, one for each supported type.
     */
    private static final int FB_LOGO      = R.drawable.icon_fb;
    private static final int VK_LOGO      = R.drawable.icon_vk_c;
    private static final int TW_LOGO      = R.drawable.icon_tw;
    private static final int OK_LOGO      = R.drawable.icon_ok;
    private static final int YT_LOGO      = R.drawable.icon_yt;
    private static final int MM_LOGO      = R.drawable.icon_mm;
    private static final int FS_LOGO      = R.drawable.icon_fs;
    private static final int G_PLUS_LOGO  = R.drawable.icon_g_plus;
    private static final int INST_LOGO    = R.drawable.icon_inst;
    private static final int TELEGRAM_LOGO = R.drawable.ic_telegram;


    private String type;
    private String page;

    public String getType()
    {
        return type;
    }

    /**
     * Changing the type changes which icon getSocialLogo picks on its next call.
     */
    public void setType(String type)
    {
        this.type = type;
    }

    public String getPage()
    {
        return page;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.type);
        dest.writeString(this.page);
    }

    /**
     * Checks the type against each tag ignoring case and returns the matching drawable id; for
     * example, "Instagram" gives INST_LOGO. A type that matches no tag, such as "" or "tiktok",
     * returns 0. Android never uses 0 as a resource id, so callers can treat it as no icon.
     */
    public int getSocialLogo()
    {
        if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_VK)) return VK_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FB)) return FB_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TWITTER)) return TW_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_OK)) return OK_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_YT)) return YT_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_MM)) return MM_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_FS)) return FS_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_G_PLUS)) return G_PLUS_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_INST)) return INST_LOGO;
        else if (type.equalsIgnoreCase(TAG_COMPANY_SOCIAL_TELEGRAM)) return TELEGRAM_LOGO;
        return 0;
    }

    public SocialNetwork()
    {
    }

    protected SocialNetwork(Parcel in)
    {
        // Reads type and then page, mirroring the order used in writeToParcel.
        this.type = in.readString();
        this.page = in.readString();
    }

    public static final Parcelable.Creator<SocialNetwork> CREATOR = new Parcelable.Creator<SocialNetwork>()
    {
        @Override
        public SocialNetwork createFromParcel(Parcel source)
        {
            return new SocialNetwork(source);
        }

        @Override
        public SocialNetwork[] newArray(int size)
        {
            return new SocialNetwork[size];
        }
    };
}
