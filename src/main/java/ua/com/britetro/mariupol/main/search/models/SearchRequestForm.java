/*
 * Request parameters for a paged search of one SearchableType: the query, the total item count
 * reported for it and the current page, kept as a Parcelable.
 */
package ua.com.britetro.mariupol.main.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;

public class SearchRequestForm extends BaseRequestForm {

	private static final int ITEMS_PER_PAGE = 25;
	public static final int MIN_PAGE = 1;
	private int page = MIN_PAGE;
	private int items;
	private String query;
	private SearchableType type;
	
	public SearchRequestForm(SearchableType type) {
		this.type = type;
	}

	public SearchRequestForm(SearchableType type, int items, String query) {
		this.type = type;
		this.items = items;
		this.query = query;
	}

	public String getPage() {
		return String.valueOf(page);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public SearchableType getType() {
		return type;
	}
	
	public String getQuery() {
		return query;
	}

	public String getItems() {
		return String.valueOf(items);
	}

	/**
	 * With 25 items per page, 60 items give true on page 2 (60 > 50) and false on page 3 (60 >
	 * 75); an item count of 0 never has a next page.
	 */
	public boolean hasNextPage() {
		if (page == 0 && items > 0) return true;
		else return items > page * ITEMS_PER_PAGE;
	}

	/**
	 * Advances this form in place and returns it, so every holder of the same form sees the new
	 * page.
	 */
	public SearchRequestForm nextPage() {
		page++;
		return this;
	}

	public void setItemsCount(int count) {
		this.items = count;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null type is written as -1 and any other as its ordinal, so reordering SearchableType
		// constants changes what parceled forms read back.
		dest.writeInt(type == null ? -1 : type.ordinal());
		dest.writeString(query);
		dest.writeInt(items);
		dest.writeInt(page);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: type, query, items, page.
	 */
	protected SearchRequestForm(Parcel in) {
		int tmpType = in.readInt();
		this.type = tmpType == -1 ? null : SearchableType.values()[tmpType];
		this.query = in.readString();
		this.items = in.readInt();
		this.page = in.readInt();
	}

	public static final Parcelable.Creator<SearchRequestForm> CREATOR = new Parcelable.Creator<SearchRequestForm>() {
		@Override
		public SearchRequestForm createFromParcel(Parcel source) {
			return new SearchRequestForm(source);
		}

		@Override
		public SearchRequestForm[] newArray(int size) {
			return new SearchRequestForm[size];
		}
	};
	
}
