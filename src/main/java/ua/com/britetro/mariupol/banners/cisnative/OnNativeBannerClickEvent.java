/*
 * Bus event carrying the native Banner that was tapped; CisNativeBannerManager posts it from the
 * widget's click listener.
 */
package ua.com.britetro.mariupol.banners.cisnative;

import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnNativeBannerClickEvent extends BaseEvent {

    Banner banner;

    public OnNativeBannerClickEvent(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

}
