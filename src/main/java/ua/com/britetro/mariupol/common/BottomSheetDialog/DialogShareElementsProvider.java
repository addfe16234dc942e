/*
 * Keeps one shared two-row share menu: a "share link" element with id SHARE_LINK and a content
 * element with id SHARE_CONTENT whose title is set by the caller. The single instance is built
 * when the class loads and reads the link label through App.getContext(), so that context must be
 * available first.
 */
package ua.com.britetro.mariupol.common.BottomSheetDialog;

import java.util.ArrayList;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;

public class DialogShareElementsProvider {


    public static final int SHARE_LINK = 0;
    public static final int SHARE_CONTENT = 1;

    private static DialogShareElementsProvider dialog = new DialogShareElementsProvider();

    private DialogElement shareLink;

    private DialogElement shareContent;

    private ArrayList<DialogElement> dialogShareElements;

    private DialogShareElementsProvider(){
        dialogShareElements = new ArrayList<>();
        shareLink = new DialogElement(SHARE_LINK, App.getContext().getString(R.string.share_link), R.drawable.ic_link_black_24px);
        shareContent = new DialogElement(SHARE_CONTENT, "" , R.drawable.ic_web_asset_black_24px);
        dialogShareElements.add(shareLink);
        dialogShareElements.add(shareContent);
    }

    public ArrayList<DialogElement> getElementsList(){
        return dialog.dialogShareElements;
    }

    /**
     * Overwrites the content element's title on the shared instance, so every list returned
     * earlier shows the new title as well. For example, getInstance("Report") makes the second row
     * read "Report".
     */
    public static DialogShareElementsProvider getInstance(String title){
        dialog.shareContent.setTitle(title);
        return dialog;
    }

}
