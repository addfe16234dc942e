package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.Host;

/**
 * What the board and job tests do on a screen as a user does: open a drawer section, tap a list row
 * or a dialog's list item, find a shown view.
 */
public final class Screen {

    private Screen() {
    }

    public static Activity openSection(int drawerItemId) throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItemId, 0);
        Host.waitFor("the section", 5000, () -> true);
        return main;
    }

    public static Toolbar toolbar(Fragment fragment) {
        return fragment.getView().findViewById(R.id.toolbar);
    }

    /**
     * Taps a selector of a form (widget.SelectableTextView): the tap reaches the inner layout that
     * takes its clicks, which carries the selector's id too.
     */
    public static void tapSelector(View selector) {
        View inner = clickable(selector, selector.getId());
        if (inner == null) {
            throw new AssertionError("nothing takes the taps of " + selector);
        }
        inner.performClick();
    }

    private static View clickable(View view, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() == id && child.hasOnClickListeners()) {
                    return child;
                }
                View found = clickable(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the item of the latest dialog's list that shows the text.
     */
    public static void tapDialogItem(String text) throws Exception {
        Host.waitFor("the dialog's list", 5000, () -> ShadowDialog.getLatestDialog() != null
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Host.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        Host.waitFor("the choice", 5000, () -> true);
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
