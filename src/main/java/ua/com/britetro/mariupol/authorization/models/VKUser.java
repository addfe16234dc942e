package ua.com.britetro.mariupol.authorization.models;

/**
 * The VK account read after a VK sign-in: id, names and the 200px photo from the users.get reply,
 * plus the email the access token carries.
 */
public class VKUser {

    private String id;
    private String firstName;
    private String lastName;
    private String photo200;
    private String email;

    public VKUser(String id, String firstName, String lastName, String photo200) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo200 = photo200;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoto200() {
        return photo200;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
