/*
 * A button's identifier and label; initButtons reads only the label.
 */
package ua.com.britetro.mariupol.whats_new.model;

public class Buttons {

    private ButtonID id;
    private String title;

    public ButtonID getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
