/*
 * Carries the board of a clicked teaser banner. The manager posts it to the bus from each widget's
 * click listener.
 */
package ua.com.britetro.mariupol.banners.teaser;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnTeaserBannerClickEvent extends BaseEvent {
    BoardModel banner;

    public OnTeaserBannerClickEvent(BoardModel banner) {
        this.banner = banner;
    }

    public BoardModel getBanner() {
        return banner;
    }
}
