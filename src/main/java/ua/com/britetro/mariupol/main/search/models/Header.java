/*
 * A section-heading row in search results for one SearchableType; its title is the type's display
 * name, and it has no icon or summary.
 */
package ua.com.britetro.mariupol.main.search.models;

public class Header implements ISearchable {

	private SearchableType type;

	public Header(SearchableType type) {
		this.type = type;
	}

	@Override
	public String getSearchTitle() {
		return type.toString();
	}
	
	public SearchableType getType() {
		return type;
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
