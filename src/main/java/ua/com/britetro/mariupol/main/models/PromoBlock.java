/*
 * Models a promotional main screen block that Gson fills from JSON: text, an image, an optional
 * coloured label, an object type and a fallback URL. The label colour and the object type arrive
 * as strings. getLabelColor and getObjectType convert them on first access and then cache the
 * result in their own fields. An object can be attached later with setAssignedObject, and hasLabel
 * and hasFallback tell callers which optional parts are present.
 */
package ua.com.britetro.mariupol.main.models;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PromoBlock implements IMainBlockItem
{
    private String title;
    private String description;
    @SerializedName("img") private String image;
    @SerializedName("label_txt") @Nullable private String labelText;
    @SerializedName("label_color") @Nullable private String labelColorHex;
    /**
     * Derived from labelColorHex by getLabelColor. A value of 0 means it has not been parsed yet.
     */
    private int labelColor;
    @SerializedName("type") @Nullable private String objectTypeString;
    @Nullable private PromoBlockType objectType;
    @SerializedName("fallback_url") @Nullable private String fallbackUrl;

    // POJO that is assigned to the promo block in case if promo block is
    // assigned to some object like news, catalog, etc.
    private IPromoBlockAssignedObject assignedObject;

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImage()
    {
        return image;
    }

    @Nullable
    public String getLabelText()
    {
        return labelText;
    }

    /**
     * A label needs both text and a colour hex. Text without a colour counts as no label.
     */
    public boolean hasLabel()
    {
        return !TextUtils.isEmpty(labelColorHex) && !TextUtils.isEmpty(labelText);
    }

    public int getLabelColor()
    {
        // Because 0 doubles as the "not parsed" marker, a hex that parses to 0, such as
        // "#00000000", is parsed again on every call. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        if (labelColor == 0 && !TextUtils.isEmpty(labelColorHex))
        {
            labelColor = Color.parseColor(labelColorHex);
        }
        return labelColor;
    }

    @Nullable
    public PromoBlockType getObjectType()
    {
        // An empty or null type string leaves the result null. A non-empty string that matches no
        // constant becomes UNKNOWN; for example, "afisha" gives AFISHA and "promo" gives UNKNOWN.
        if (objectType == null && !TextUtils.isEmpty(objectTypeString))
        {
            objectType = PromoBlockType.parse(objectTypeString);
        }
        return objectType;
    }

    @Nullable
    public String getFallbackUrl()
    {
        return fallbackUrl;
    }

    /**
     * @return assigned object
     */
    public IPromoBlockAssignedObject getAssignedObject()
    {
        return assignedObject;
    }

    /**
     * @param assignedObject object assigned to the item
     */
    public void setAssignedObject(IPromoBlockAssignedObject assignedObject)
    {
        this.assignedObject = assignedObject;
    }

    public boolean hasFallback()
    {
        return !TextUtils.isEmpty(fallbackUrl);
    }

    @Override
    public String toString()
    {
        return "PromoBlock{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", labelText='" + labelText + '\'' +
                ", labelColorHex='" + labelColorHex + '\'' +
                ", labelColor=" + labelColor +
                ", objectTypeString='" + objectTypeString + '\'' +
                ", objectType=" + objectType +
                ", fallbackUrl='" + fallbackUrl + '\'' +
                ", assignedObject=" + assignedObject +
                '}';
    }

    // Do not mix this with MainBlockType
    public enum PromoBlockType
    {
        NEWS, AFISHA, CATALOG, ADS, ESTATE, AUTO, RESUME, VACANCY, CUSTOM, UNKNOWN;

        /**
         * Compares the input against each constant's name ignoring case, and returns UNKNOWN when
         * none match.
         */
        private static PromoBlockType parse(String type)
        {
            for (PromoBlockType promoBlockType : values())
            {
                if (promoBlockType.toString().equalsIgnoreCase(type))
                    return promoBlockType;
            }
            return UNKNOWN;
        }
    }
}
