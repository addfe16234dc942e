/*
 * Contract for a job list item, such as a vacancy or a resume, that list, search and promo-block
 * code can all handle: payment text, icon, date number, title and categories.
 */
package ua.com.britetro.mariupol.job.model;

import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;
import ua.com.britetro.mariupol.main.search.models.ISearchable;

public interface IJobModel extends IListItemWithBanners, ISearchable, IPromoBlockAssignedObject {

    String getPayment();

    String getIcon();

    String getDateNumber();

    String getTitle();

    JobCategory[] getCategories();
}
