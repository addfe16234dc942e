/*
 * Callbacks job details fragments use to ask their host for email, phone and share actions.
 */
package ua.com.britetro.mariupol.job.details;

public interface JobDetailsFragmentInteraction {

    void onEmailSectionClick(String value);

    void onPhoneButtonClick(String[] phones);

    void onShare(String shareText);
}
