/*
 * Handle that lets a rationale handler resume or abandon a pending permission request.
 */
package ua.com.britetro.mariupol.base.permissions;

public interface PermissionToken {

	void continuePermissionRequest();

	void cancelPermissionRequest();
}
