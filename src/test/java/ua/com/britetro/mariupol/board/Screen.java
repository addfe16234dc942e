package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.Host;

/**
 * What the board and job tests do on a screen as a user does: open a drawer section, find its toolbar
 * or a shown view.
 */
public final class Screen {

    private Screen() {
    }

    public static Activity openSection(int drawerItemId) throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, drawerItemId);
        return main;
    }

    public static Toolbar toolbar(Fragment fragment) {
        return fragment.getView().findViewById(R.id.toolbar);
    }

    /**
     * The first shown view of the type under the root, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
