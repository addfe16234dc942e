package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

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

    public static Fragment section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static Toolbar toolbar(Fragment fragment) {
        return fragment.getView().findViewById(R.id.toolbar);
    }

    /**
     * Taps the row of a list (a RecyclerView item) that shows the text.
     */
    public static void tapRow(View root, String text) {
        View row = row(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in " + Host.texts(root));
        }
        row.performClick();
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
                && row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        Host.waitFor("the choice", 5000, () -> true);
    }

    private static View row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            View child = view;
            ViewParent parent = view.getParent();
            while (parent != null && !(parent instanceof RecyclerView)) {
                child = (View) parent;
                parent = parent.getParent();
            }
            return parent == null ? null : child;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * The shown text view whose text is the given one, or null.
     */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
