/*
 * Callbacks for the outcome of a named permission; the rationale case also passes a token to
 * continue or cancel.
 */
package ua.com.britetro.mariupol.base.permissions;

public interface PermissionListener {

	void onPermissionGranted(String permissionName);

	void onPermissionDenied(String permissionName);

	void onPermissionRationaleShouldBeShown(String permissionName, PermissionToken permissionToken);
}
