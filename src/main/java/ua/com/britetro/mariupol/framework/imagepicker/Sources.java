/*
 * Image sources; ImagePicker sends each one's ordinal as an integer extra.
 */
package ua.com.britetro.mariupol.framework.imagepicker;

public enum Sources {
	CAMERA, GALLERY
}
