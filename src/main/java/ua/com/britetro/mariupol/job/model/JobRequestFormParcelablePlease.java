/*
 * Writes and reads each JobRequestForm field in one fixed order, the six strings and then the rule
 * flag, and JobRequestForm uses it for both directions of parcelling.
 */
package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;

public class JobRequestFormParcelablePlease {

	public static void writeToParcel(JobRequestForm object, Parcel dest, int flags) {
		dest.writeString(object.page);
		dest.writeString(object.paid);
		dest.writeString(object.jobType);
		dest.writeString(object.categoryId);
		dest.writeString(object.searchQuery);
		dest.writeString(object.palma);
		// The boolean is stored as a byte, 1 for true and 0 for false; reading treats only 1 as
		// true.
		dest.writeByte((byte) (object.categoryRule ? 1 : 0));
	}

	public static void readFromParcel(JobRequestForm object, Parcel in) {
		object.page = in.readString();
		object.paid = in.readString();
		object.jobType = in.readString();
		object.categoryId = in.readString();
		object.searchQuery = in.readString();
		object.palma = in.readString();
		object.categoryRule = in.readByte() == 1;
	}

}
