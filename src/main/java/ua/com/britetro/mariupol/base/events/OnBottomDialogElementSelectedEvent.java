package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

/**
 * Posted by BottomSheetDialog when an element is tapped; carries that element's id.
 */
public class OnBottomDialogElementSelectedEvent extends BaseEvent {

	private int mId;

	public OnBottomDialogElementSelectedEvent(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
