package ua.com.britetro.mariupol.testing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

import portal.Portal;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.data.AuthManager;

/**
 * Starts the portal stand-in (stubs/portal) on a data folder that the test writes itself.
 */
public final class PortalData {

    private PortalData() {
    }

    /**
     * Like start, on a copy of the sample data (stubs/portal/data) in which the given collections replace
     * the sample's.
     */
    public static Portal startWithSample(File folder, String... collections) throws IOException {
        File[] sample = new File(System.getProperty("portal.data")).listFiles();
        for (File file : sample) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
            }
        }
        return start(folder, collections);
    }

    /**
     * @param collections pairs of a collection name and its records as a JSON array
     */
    public static Portal start(File folder, String... collections) throws IOException {
        for (int i = 0; i < collections.length; i += 2) {
            Files.write(new File(folder, collections[i] + ".json").toPath(),
                    collections[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return Portal.start(folder.toPath());
    }

    /**
     * Keeps a user of the stand-in's users data signed in, as the app's own sign-in stores it.
     */
    public static void signIn(String userId, String name, String token) {
        AuthorizedUserInfo user = new AuthorizedUserInfo();
        user.setUserId(userId);
        user.setName(name);
        user.setAuthToken(token);
        user.setRegType("site");
        AuthManager.getInstance(RuntimeEnvironment.getApplication()).saveUserData(user);
    }
}
