/*
 * Runs the screen where a user submits a news item or an event: a description, a contact name, a
 * phone number or e-mail, up to 20 photos and one attached file. The type extra read in onCreate
 * chooses the title, hint, license text, analytics names and success toast. Photos go from the
 * picker through onActivityResult into OfferPhotoAdapter, whose callbacks copy loaded bitmaps into
 * the shared OfferRequestForm. A file passes format and size checks, then FileLoader reads it off
 * the main thread into the same form. Sending validates the fields, copies their text into the
 * form and runs OfferSender, which posts it and reports success or server validation errors.
 */
package ua.com.britetro.mariupol.offer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.framework.imagepicker.ImagePicker;
import ua.com.britetro.mariupol.framework.imagepicker.Sources;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.CISValidationException;
import ua.com.britetro.mariupol.offer.adapter.OfferPhotoAdapter;
import ua.com.britetro.mariupol.offer.api.OfferRequest;
import ua.com.britetro.mariupol.offer.api.OfferResponse;
import ua.com.britetro.mariupol.offer.model.OfferFile;
import ua.com.britetro.mariupol.offer.model.OfferRequestForm;
import ua.com.britetro.mariupol.widget.EmptyValidator;

public class OfferActivity extends CISBaseActivity implements PermissionListener {

    /**
     * Intent extra key whose value must be an OfferType; onCreate reads it through getExtras().get
     * and casts it.
     */
    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.app_bar) protected AppBarLayout appBar;
    @BindView(R.id.toolbar) protected Toolbar toolbar;

    @BindView(R.id.photo_list) protected RecyclerView mPhotoList;

    @BindView(R.id.text_edit_text) protected MaterialEditText mTextInput;
    @BindView(R.id.name_edit_text) protected MaterialEditText mContactNameInput;
    @BindView(R.id.feedback_edit_text) protected MaterialEditText mContactsInput;
    @BindView(R.id.file_layout) protected View mFileLayout;
    @BindView(R.id.file_container) protected View mAddedFileContainer;
    @BindView(R.id.file_name) protected TextView mFileNameLabel;
    @BindView(R.id.file_icon) protected ImageView mFileIcon;
    @BindView(R.id.add_file_container) protected View mAddFileContainer;
    @BindView(R.id.scroll_view) protected ScrollView mScrollView;

    @BindView(R.id.license_label) protected TextView mLicenseLabel;

    /**
     * Created once in initPhotoList; it holds the chosen photo URIs and reports each loaded or
     * removed image back, so mRequestForm stays in step with the list.
     */
    private OfferPhotoAdapter mPhotoAdapter;

    /**
     * Single form shared by the photo callbacks, FileLoader, fillRequestForm and OfferSender; the
     * request built in OfferSender reads whatever the form holds at send time.
     */
    private OfferRequestForm mRequestForm;

    /**
     * Null when the intent lacks EXTRA_TYPE; sendGAScreen and sendGAEvent skip on null, and the
     * success toast treats any value other than NEWS as an event.
     */
    private OfferType mType;

    /**
     * Set by OfferSender.onPreExecute and dismissed in both of its finish callbacks.
     */
    private MaterialDialog mProgress;

    /**
     * Extensions allowed for the attached file, loaded from a string array resource;
     * isFileFormatValid needs an exact string match, so letter case matters.
     */
    private ArrayList<String> mFileAvailableFormats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // Views must be bound before initToolbar, initUI and the validators touch them.
        injectViews();
        initToolbar(toolbar);

        // The type is read before initUI because the switch there picks its texts from it.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_TYPE)) {
            mType = (OfferType) getIntent().getExtras().get(EXTRA_TYPE);
        }
        initUI();
        initPhotoList();
        initValidators();

        // The adapter callbacks use mRequestForm only when they are called, so creating the form
        // after initPhotoList works as long as no callback fires during setup.
        mRequestForm = new OfferRequestForm();
        mFileAvailableFormats = new ArrayList<>();
        mFileAvailableFormats.addAll(Arrays.asList(getResources().getStringArray(R.array.available_file_formats)));

        sendGAScreen();
    }

    /**
     * Sets the title, description hint and license text for the offer type; mType must be non-null
     * here, because a switch on a null enum throws.
     */
    private void initUI() {
        switch (mType) {
            case NEWS:
                setTitle(R.string.title_offer_news);
                mTextInput.setHint(getString(R.string.hint_news_description));
                mLicenseLabel.setText(getString(R.string.offers_news_license));
                break;

            case EVENT:
                setTitle(R.string.title_offer_event);
                mTextInput.setHint(getString(R.string.hint_event_description));
                mLicenseLabel.setText(getString(R.string.offers_event_license));
                break;
        }
    }

    private void initValidators() {
        mTextInput.addValidator(new EmptyValidator(getString(R.string.empty_adv_text)));
        // Contacts must be non-empty and match, in full, either the platform phone pattern or its
        // e-mail pattern; text such as "call me" fails both.
        mContactsInput.addValidator(new METValidator(getString(R.string.empty_contacts)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return !isEmpty && (Patterns.PHONE.matcher(text).matches() || Patterns.EMAIL_ADDRESS.matcher(text).matches());
            }
        });
        mContactNameInput.addValidator(new EmptyValidator(getString(R.string.empty_adv_name)));
    }

    protected void initPhotoList() {
        // Horizontal strip of photo thumbnails.
        mPhotoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The null check keeps an existing adapter, and the photos it holds, if this method runs
        // again.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new OfferPhotoAdapter(this, new OfferPhotoAdapter.OfferPhotoAdapterListener() {
                @Override
                public void onShowSelectionFragment(@StringRes int source) {
                    // On Android 6 and later, storage access is requested at runtime first, and
                    // the picker dialog then opens from onPermissionGranted; older versions open
                    // the dialog directly.
                    if (VersionUtils.isMarshmallow()) {
                        Permissions.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, OfferActivity.this);
                    } else {
                        onStartImageSelection();
                    }
                }

                @Override
                public void onImageLoaded(String imagePath, Bitmap bitmap) {
                    // Only images with both a path and a bitmap enter the form, keyed by path so
                    // that onImageRemoved can find them again.
                    if (!TextUtils.isEmpty(imagePath) && bitmap != null) {
                        mRequestForm.addImage(imagePath, bitmap);
                    }
                }

                @Override
                public void onImageRemoved(String imagePath) {
                    if (!TextUtils.isEmpty(imagePath))
                        mRequestForm.deleteImage(imagePath);
                }
            }, mPhotoList);
            // Stable ids keep RecyclerView items matched to their data across changes; the adapter
            // caps the selection at 20 images.
            mPhotoAdapter.setHasStableIds(true);
            mPhotoAdapter.setImagesLimit(20);
            mPhotoList.setAdapter(mPhotoAdapter);
        }
    }

    /**
     * Each validator runs without short-circuiting, so every invalid field shows its error at
     * once; on any failure the scroll view returns to the top.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (!mTextInput.validate()) {
            isValid = false;
        }
        if (!mContactNameInput.validate()) {
            isValid = false;
        }
        if (!mContactsInput.validate()) {
            isValid = false;
        }

        if (!isValid) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollView.smoothScrollTo(0, 0);
        }
        return isValid;
    }

    /**
     * Two-button dialog: positive opens the gallery, negative the camera. On Jelly Bean and later
     * the gallery allows several images, otherwise only one; the results come back through
     * onActivityResult.
     */
    private void onStartImageSelection() {
        showAlert(getString(R.string.add_photo), getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                if (VersionUtils.isJellyBean()) {
                    ImagePicker.requestMultipleImages(OfferActivity.this);
                } else {
                    ImagePicker.requestImage(OfferActivity.this, Sources.GALLERY);
                }
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(OfferActivity.this, Sources.CAMERA);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen without sending.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_send)
    public void onSendClick() {
        // The order matters: the analytics event fires only for valid input, and the form is
        // filled before OfferSender reads it in its background call.
        if (isValid()) {
            sendGAEvent();
            fillRequestForm();
            executeAsync(new OfferSender());
        }
    }

    @OnClick(R.id.btn_add_files)
    public void onAddFileClick() {
        ImagePicker.requestFile(this);
    }

    @OnClick(R.id.delete_file_btn)
    public void onDeleteFileClick() {
        // Clears the form's file and brings back the add-file button.
        mRequestForm.removeFile();
        showFileAddContainer();
    }

    private void showFileAddContainer() {
        mFileLayout.setVisibility(View.GONE);
        mAddFileContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A colorRes of 0 falls back to R.color.white.
     */
    private void showAddedFile(@ColorRes int colorRes) {
        mAddFileContainer.setVisibility(View.GONE);
        mFileLayout.setVisibility(View.VISIBLE);
        mAddedFileContainer.setBackgroundColor(ContextCompat.getColor(this, colorRes != 0 ? colorRes : R.color.white));
    }

    private void setFileName(String fileName) {
        // Guarded because the bound view fields can be null, for example after the binding's
        // unbind clears them.
        if (mFileNameLabel != null) {
            mFileNameLabel.setText(fileName);
        }
    }

    private void setFileIcon(@DrawableRes int iconRes) {
        if (mFileIcon != null) {
            mFileIcon.setImageDrawable(ContextCompat.getDrawable(this, iconRes));
        }
    }

    /**
     * Copies only non-empty fields, so a field left empty keeps whatever the form held before; the
     * offer type is always set, even when it is null.
     */
    private void fillRequestForm() {
        if (mRequestForm != null) {
            if (mTextInput != null && !TextUtils.isEmpty(mTextInput.getText())) {
                mRequestForm.setText(mTextInput.getText().toString());
            }
            if (mContactNameInput != null && !TextUtils.isEmpty(mContactNameInput.getText())) {
                mRequestForm.setContactName(mContactNameInput.getText().toString());
            }
            if (mContactsInput != null && !TextUtils.isEmpty(mContactsInput.getText())) {
                mRequestForm.setContacts(mContactsInput.getText().toString());
            }
            mRequestForm.setOfferType(mType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three picker results: one image URI, a list of image URIs, or a file URI, each under the
        // "result_uri" extra. A result other than RESULT_OK, such as a cancelled pick, changes
        // nothing.
        if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK && mPhotoAdapter != null) {
                String uri = data.getParcelableExtra("result_uri").toString();
                mPhotoAdapter.addSinglePhoto(uri);
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGES) {
            if (resultCode == Activity.RESULT_OK && mPhotoAdapter != null) {
                // Raw ArrayList from the parcelable list extra, passed to the adapter as is.
                ArrayList uriList = data.getParcelableArrayListExtra("result_uri");
                mPhotoAdapter.addPhotos(uriList);
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getParcelableExtra("result_uri");
                processSelectedFile(uri);
            }
        }
    }

    /**
     * Format is checked first, then size. A size check that finds no descriptor or no positive
     * size throws FileNotFoundException, which is reported as a loading error. Only a file that
     * passes both checks is read, in the background, by a new FileLoader.
     */
    private void processSelectedFile(Uri uri) {
        if (!isFileFormatValid(uri)) {
            showToast(getString(R.string.error_file_format));
            return;
        }
        try {
            if (isFileSizeValid(uri)) {
                new FileLoader().execute(uri);
            } else {
                showToast(getString(R.string.error_file_size));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast(getString(R.string.error_file_loading));
        }
    }

    /**
     * The extension comes from the provider's display name, and a null URI fails at once; for
     * example "plan.docx" yields "docx", which must appear in the list exactly.
     */
    private boolean isFileFormatValid(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            String filename = getFileNameFromContentUri(uri);
            String ext = getFileExtension(filename);
            return mFileAvailableFormats.contains(ext);
        }
    }

    /**
     * Size is counted in whole megabytes by integer division, so anything under 20 MiB passes:
     * 20,971,519 bytes gives 19 and is accepted, 20,971,520 gives 20 and is rejected. A missing
     * descriptor, or a size of zero or less such as the -1 reported for an unknown size, throws
     * instead.
     */
    private boolean isFileSizeValid(Uri uri) throws FileNotFoundException {
        ParcelFileDescriptor file = getContentResolver().openFileDescriptor(uri, "r");
        if (file != null && file.getStatSize() > 0) {
            long sizeMb = file.getStatSize() / 1024 / 1024;
            return sizeMb < 20;
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Reads the DISPLAY_NAME column of the first row; with no cursor the result stays "".
     */
    private String getFileNameFromContentUri(@NonNull Uri uri) {
        String fileName = "";
        String[] proj = { MediaStore.Images.Media.DISPLAY_NAME };

        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            cursor.close();
        }

        return fileName;
    }

    /**
     * Returns the text after the last dot, e.g. "photo.final.jpg" gives "jpg"; a name with no dot
     * comes back whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    public String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        } else {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        onStartImageSelection();
    }

    @Override
    public void onPermissionDenied(String permission) {
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // Continues the request at once, without showing the user an explanation first.
        token.continuePermissionRequest();
    }

    /**
     * Reads the picked file into memory off the main thread and puts it on the form. Before the
     * read it shows a placeholder file row; afterwards it swaps in the real name, color and icon,
     * or on failure reports the error and brings back the add-file button.
     */
    private class FileLoader extends AsyncTask<Uri, Integer, OfferFile> {

        @Override
        protected void onPreExecute() {
            // Skips the UI work when the activity is closing.
            if (isFinishing()) return;
            showAddedFile(R.color.white_color);
            setFileName("");
            setFileIcon(R.drawable.ic_add_file);
        }

        @Override
        protected OfferFile doInBackground(Uri... uris) {
            Uri uri = uris[0];
            OfferFile OfferFile;
            try {
                byte[] imageBuffer = readBytesFromFile(uri);
                // The display name is queried twice, once for the extension and once as the file's
                // name; the MIME type comes from the content resolver.
                OfferFile = new OfferFile(uri, getFileExtension(getFileNameFromContentUri(uri)),
                        getContentResolver().getType(uri), imageBuffer, getFileNameFromContentUri(uri));
            } catch (IOException e) {
                e.printStackTrace();
                // Any read failure yields null, which onPostExecute treats as a loading error.
                OfferFile = null;
            }
            return OfferFile;
        }

        @Override
        protected void onPostExecute(OfferFile OfferFile) {
            if (isFinishing()) return;
            if (OfferFile != null) {
                mRequestForm.setFile(OfferFile);
                setFileName(OfferFile.getName());
                showAddedFile(OfferFile.getColorResByExtension());
                setFileIcon(OfferFile.getIconResByExtension());
            } else {
                showToast(getString(R.string.error_file_loading));
                showFileAddContainer();
            }
        }

        /**
         * Copies the stream in 1 KB chunks until read returns -1; a null stream yields an empty
         * array rather than an error.
         */
        private byte[] readBytesFromFile(Uri fileUri) throws IOException {
            InputStream imageStream = getContentResolver().openInputStream(fileUri);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            if (imageStream != null) {
                while (true) {
                    int len = imageStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    byteBuffer.write(buffer, 0, len);
                }
                imageStream.close();
            }
            return byteBuffer.toByteArray();
        }
    }

    /**
     * Runs the submission through executeAsync: onPreExecute shows the progress dialog that both
     * finish callbacks dismiss, and runTaskBody builds the request from mRequestForm and sends it.
     */
    private class OfferSender implements LoaderTaskCallback {

        @Override
        public void onPreExecute() {
            mProgress = showProgress(getString(R.string.sending));
        }

        @Override
        public BaseApiResponse runTaskBody() {
            return new OfferRequest(mRequestForm).executeRequest();
        }

        @Override
        public void onTaskFinish(BaseApiResponse result) {
            // Returns before dismissing the dialog when the activity is already finishing.
            if (isFinishing()) return;

            mProgress.dismiss();
            // Success needs a non-null result whose status reads "true" in any case; the screen
            // then shows a toast chosen by type and closes. Any other status only closes the
            // dialog and leaves the form for another try.
            if (result != null) {
                // The cast relies on OfferRequest producing an OfferResponse.
                OfferResponse response = (OfferResponse) result;
                if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("true")) {
                    showToast(getString(mType == OfferType.NEWS ? R.string.news_added_success : R.string.event_added_success));
                    finish();
                }
            }
        }

        @Override
        public void onTaskFinishWithError(int errorCode, Throwable error) {
            if (isFinishing()) return;

            mProgress.dismiss();
            // VALIDATION_ERROR with a CISValidationException carries a server body whose messages
            // are listed. Other failures get the generic message for the code.
            if (errorCode == BaseApiResponse.ErrorCodes.VALIDATION_ERROR && error instanceof CISValidationException) {
                String errorText = parseErrorResult(error);
                showAlert(errorText);
            } else {
                showAlert(getErrorMessage(errorCode));
            }
        }

        /**
         * Builds a header line, a blank line, then every non-null message from each field array
         * under response.errors, joined by ", ". For example {"response":{"errors":{"text":["Too
         * short"],"contacts":["Invalid"]}}} gives the header, a blank line, then "Too short,
         * Invalid".
         */
        private String parseErrorResult(Throwable error) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%s\n\n", getString(R.string.validation_error)));
            // The error body must parse as a JSON object; any other shape throws from
            // getAsJsonObject.
            JsonObject jsonObject = new JsonParser().parse(((CISValidationException) error).getErrorBody()).getAsJsonObject();

            if (AbstractParser.isNotNull(jsonObject, "response")) {
                JsonObject responseObject = jsonObject.get("response").getAsJsonObject();
                if (AbstractParser.isNotNull(responseObject, "errors")) {
                    JsonObject errorsObject = responseObject.get("errors").getAsJsonObject();

                    for (Map.Entry<String,JsonElement> elementEntry : errorsObject.entrySet()){
                        JsonElement elementValue = elementEntry.getValue();
                        if (!elementValue.isJsonNull()) {
                            // Each non-null field value must be a JSON array of strings.
                            JsonArray errorsList = elementValue.getAsJsonArray();
                            for (JsonElement e : errorsList) {
                                if (!e.isJsonNull()) {
                                    sb.append(e.getAsString());
                                    sb.append(", ");
                                }
                            }
                        }
                    }
                }
            }

            // Drops the trailing ", "; when no message was added it removes the header's "\n\n"
            // instead.
            sb.delete(sb.length() - 2, sb.length());

            return sb.toString();
        }
    }

    private void sendGAScreen() {
        // The screen name follows the type; with no type nothing is sent.
        if (mType != null) {
            String screen;
            screen = mType == OfferType.NEWS ? "Android/adding_news_screen" : "Android/adding_event_screen";
            sendGAScreen(screen);
        }
    }

    private void sendGAEvent() {
        // Same split by type for the label of the send event.
        if (mType != null) {
            String label;
            label = mType == OfferType.NEWS ? "Android_report_news" : "Android_report_event";
            sendGAEvent("SEND", label);
        }
    }
}
