/*
 * A search-result row that points to more results of one type and carries how many there are.
 */
package ua.com.britetro.mariupol.main.search.models;

public class More implements ISearchable {

	private SearchableType type;
	private int count;
	
	public More(SearchableType type, int count) {
		this.type = type;
		this.count = count;
	}
	
	@Override
	public String getSearchTitle() {
		// For example, NEWS with count 40 gives the title "News 40>>".
		return type.toString() + " " + count + ">>";
	}
	
	public SearchableType getType() {
		return type;
	}

	public int getCount() {
		return count;
	}
	
	@Override
	public String getSearchIconUrl() {
		return null;
	}

	@Override
	public String getSearchSummary() {
		return null;
	}
	
}
