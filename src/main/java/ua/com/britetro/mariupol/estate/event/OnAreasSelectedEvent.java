/*
 * Event carrying a list of selected areas as StringPair items; the list reference is stored as
 * given and returned unchanged by its getter.
 */
package ua.com.britetro.mariupol.estate.event;

import java.util.List;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnAreasSelectedEvent extends BaseEvent {
    private List<StringPair> selectedAreas;

    public OnAreasSelectedEvent(List<StringPair> selectedAreas) {
        this.selectedAreas = selectedAreas;
    }

    public List<StringPair> getSelectedAreas() {
        return selectedAreas;
    }

}
