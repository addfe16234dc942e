package ua.com.britetro.mariupol.authorization.models;

/**
 * The Facebook account read after a Facebook sign-in (the "me" request's name, email and id).
 * Email may be null when the account does not share it.
 */
public class FbUser {

    private String name;
    private String email;
    private String id;

    public FbUser(String name, String email, String id) {
        this.name = name;
        this.email = email;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
