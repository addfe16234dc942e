/*
 * Describes a catalog package type by id, title and icon, and can be written to a Parcel. getType
 * maps the string id to a Type constant, with unknown ids falling back to ONE_LINE. equals and
 * hashCode both use all three fields, so two instances are equal only when id, title and icon all
 * match, with null matching null. Parceling is delegated to CatalogPackageTypeParcelablePlease,
 * and CREATOR fills an empty instance from it.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * The fields are protected so the same-package parcel helper can access them directly.
 */
@ParcelablePlease
public class CatalogPackageType extends AbstractModel {
    protected String id;
    protected String title;
    protected String icon;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CatalogPackageTypeParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Switching on a null id throws NullPointerException, so the id must be set before calling
     * this.
     */
    public Type getType() {
        return Type.fromId(getId());
    }

    @Override
    public String toString() {
        // Only the title is printed, while id and icon are left out.
        return "CatalogPackageType{" + "title='" + title + '\'' + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatalogPackageType that = (CatalogPackageType) o;

        // Each field must be both null or both equal; for example, ids of "2" and null make the
        // objects unequal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return !(icon != null ? !icon.equals(that.icon) : that.icon != null);
    }

    @Override
    public int hashCode() {
        // This uses the same three fields as equals, combined with a multiplier of 31, so equal
        // objects hash alike; all-null fields give 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CatalogPackageType> CREATOR = new Parcelable.Creator<CatalogPackageType>() {
        public CatalogPackageType createFromParcel(Parcel source) {
            CatalogPackageType target = new CatalogPackageType();
            CatalogPackageTypeParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public CatalogPackageType[] newArray(int size) {
            return new CatalogPackageType[size];
        }
    };

    public enum Type {
        LUX,
        PREMIUM,
        STANDARD,
        ONE_LINE;

        /**
         * "2" maps to STANDARD, "3" to LUX and "7" to PREMIUM. "0" and any other string, such as
         * "5", fall through to ONE_LINE.
         */
        public static Type fromId(String id) {
            switch (id) {
                case "2":
                    return STANDARD;
                case "3":
                    return LUX;
                case "7":
                    return PREMIUM;
                case "0":
                    return ONE_LINE;
            }

            return ONE_LINE;
        }
    }
}
