/*
 * Event carrying a list of image Uris. The getter returns the same list reference given to the
 * constructor, so changes to it are shared.
 */
package ua.com.britetro.mariupol.base.events;

import android.net.Uri;

import java.util.List;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnFewImagesSelectedEvent extends BaseEvent {

	private List<Uri> selectedImagesList;

	public List<Uri> getSelectedImagesList() {
		return selectedImagesList;
	}

	public OnFewImagesSelectedEvent(List<Uri> selectedImagesList) {
		this.selectedImagesList = selectedImagesList;
	}
}
