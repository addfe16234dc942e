/*
 * Fills a view-pager slot with an empty layout and ignores visibility changes.
 */
package ua.com.britetro.mariupol.common;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;

@InjectLayout(R.layout.layout_empty)
public class PlaceholderFragment extends BaseFragment implements ViewPagerItem {

    @Override
    public void setUserVisibility(boolean isVisibleToUser) {

    }
}
