/*
 * Writes a ShoppingCategory as _id, three strings and a presence byte, followed by the subcategory
 * list only when that list exists. Reading follows the same order.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class ShoppingCategoryParcelablePlease {

	public static void writeToParcel(ShoppingCategory model, Parcel dest, int flags) {
		dest.writeLong(model._id);
		dest.writeString(model.categoryId);
		dest.writeString(model.categoryName);
		dest.writeString(model.icon);
        // Byte 1 means a list follows and 0 means none. An empty list still writes 1 and a
        // zero-length list, so null and empty come back as different values.
        dest.writeByte((byte) (model.subCategories != null ? 1 :0));
        if (model.subCategories != null) {
            dest.writeList(model.subCategories);
        }
    }

	public static void readFromParcel(ShoppingCategory model, Parcel source) {
		model._id = source.readLong();
		model.categoryId = source.readString();
		model.categoryName = source.readString();
		model.icon = source.readString();
		boolean model_subCategories_has_value = source.readByte() == 1;
        if (model_subCategories_has_value) {
            // The result is always an ArrayList, whatever List type was written. Elements are
            // resolved with the class loader of ShoppingSubCategory.
            java.util.ArrayList<ua.com.britetro.mariupol.splash.models.ShoppingSubCategory> model_subCategories_value = new java.util.ArrayList<ua.com.britetro.mariupol.splash.models.ShoppingSubCategory>();
            source.readList(model_subCategories_value, ua.com.britetro.mariupol.splash.models.ShoppingSubCategory.class.getClassLoader());
            model.subCategories = model_subCategories_value;
        } else {
            model.subCategories = null;
        }
    }
}
