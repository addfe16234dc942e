/*
 * Turns the add-vacancy or add-resume reply into error state. A false success flag records an
 * InternalError. Any parsing exception is logged in debug builds and stored as the internal error.
 */
package ua.com.britetro.mariupol.job.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.utils.Logger;

public class JobAddVacancyResponce extends BaseApiResponse {

    @Override
    protected void processData(String data) {
        JobAddVacancyParser parser = new JobAddVacancyParser();
        try {
            boolean success = parser.parseJSON(data);
            if (!success){
                setInternalError(new InternalError());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            setInternalError(e);
        }
    }

}
