/*
 * Kinds of searchable content, each carrying the display name that toString returns.
 */
package ua.com.britetro.mariupol.main.search.models;

public enum SearchableType {
	
	CATALOG	("Catalog"), 
	NEWS	("News"), 
	VACANCIES ("Vacancies"), 
	RESUME	("Resume"), 
	ADS		("Ads"), 
	AFISHA	("Afisha");
	
	private String name;
	
	SearchableType(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Matches the display name ignoring case, so "news" gives NEWS; an unknown name throws
	 * IllegalArgumentException, and a null one throws NullPointerException.
	 */
	public static SearchableType typeOf(String enumType) {
		for (int i = values().length-1; i >= 0; i--) 
       	{
			SearchableType curType = values()[i];
            if (enumType.equalsIgnoreCase(curType.name)) 
                return curType;
        }
		
       	throw new IllegalArgumentException("No enum constant " + SearchableType.class.getCanonicalName() + "." + enumType);
    }

}
