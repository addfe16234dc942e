package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the news tests write and do: a news record for the stand-in, a page of the news tabs, the screen of another
 * app started next.
 */
final class NewsScreens {

    private NewsScreens() {
    }

    /**
     * One news item record of the portal stand-in; more fields ("key":value pairs) may follow.
     */
    static String news(String id, String name, String categoryId, String more) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"cat_id\":\"" + categoryId + "\","
                + "\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,\"commentCount\":0,"
                + "\"description\":\"Коротко о " + id + "\",\"content\":[{\"type\":\"text\",\"value\":\"Текст " + id + "\"}]"
                + (more.isEmpty() ? "" : "," + more) + "}";
    }

    /**
     * The page of the news tabs that is a fragment of the given class.
     */
    static <T extends Fragment> T page(Activity main, Class<T> type) throws Exception {
        return type.cast(page(main, type, null));
    }

    /**
     * The page of the news tabs that shows the tab id (palma) of news_tabs_ids.
     */
    static View page(Activity main, String palma) throws Exception {
        return page(main, Fragment.class, palma).getView();
    }

    private static Fragment page(Activity main, Class<?> type, String palma) throws Exception {
        final Fragment[] found = new Fragment[1];
        Host.waitFor("the news page", 10000, () -> {
            Fragment root = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
            if (root == null || !root.isAdded()) return false;
            for (Fragment child : root.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null
                        && (palma == null || palma.equals(child.getArguments().getString("palma")))) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The next screen of another app (a browser, a share sheet) with the action that the activity asks
     * for, waited for.
     */
    static Intent startedOutside(Activity activity, String action) throws Exception {
        final Intent[] started = new Intent[1];
        Host.waitFor("a screen of another app", 10000, () -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null && action.equals(intent.getAction())) started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
