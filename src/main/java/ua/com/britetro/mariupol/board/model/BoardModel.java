/*
 * Holds one board listing, filled from JSON through the SerializedName keys, stored as a database
 * row through the Column fields and passed between components as a Parcelable. The photo and
 * category lists have no columns of their own: pack joins them into "#"-separated strings before
 * storing, and unpack splits those strings back. The list getters call unpack themselves whenever
 * their list is empty. The emails and phones lists are built lazily from the comma-separated email
 * and phone strings. The Parcel constructor and writeToParcel must keep the same field order, and
 * _id and the two packed strings are not part of the parcel.
 */
package ua.com.britetro.mariupol.board.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.robotools.utils.RTListUtil;
import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;
import ua.com.britetro.mariupol.main.search.models.ISearchable;

@Entity(table = "Table_Cis_Board")
public class BoardModel extends AbstractModel implements IListItemWithBanners, IMainBlockItem, ISearchable,
        IPromoBlockAssignedObject {

	/**
	 * Row key of the local table, separate from the listing id string kept in board_id.
	 */
	@Column(name = "_id")
	@Id
	protected long _id;

	@SerializedName("id")
	@Column(name = "board_id")
	private String id;

	@SerializedName("name")
	@Column(name = "name")
	private String title;

	@SerializedName("contact")
	@Column(name = "contact")
	private String contact;

	@SerializedName("phone")
	@Column(name = "phone")
	private String phone;

	@SerializedName("email")
	@Column(name = "email")
	private String email;

	@SerializedName("txt")
	@Column(name = "txt")
	private String text;

	/**
	 * Filled from the JSON key date_time_from; generateDetailsInfo prints this value before the
	 * listing number.
	 */
	@SerializedName("date_time_from")
	@Column(name = "date_time_from")
	private String date;

	/**
	 * Filled from the JSON key date, the reverse of what the field names might suggest.
	 */
	@SerializedName("date")
	@Column(name = "date")
	private String time;

	/**
	 * Not a column; it reaches the database only as photosPack after pack runs.
	 */
	private ArrayList<String> mediumPhotos;

	@Column(name = "photos_pack")
	private String photosPack;

	@Column(name = "categories_pack")
	private String categoriesPack;

	/**
	 * Not a column; it is stored as categoriesPack, the same way as the photos.
	 */
	private ArrayList<String> categories;

	@SerializedName("url")
	@Column(name = "url")
	private String url;

	/**
	 * Neither field is mapped to JSON or a column; getEmails and getPhones derive them from email
	 * and phone.
	 */
	private List<String> emails;
	private String[] phones;

	@Column(name = "is_top")
	private boolean isTop;

	@Column(name = "is_highlight")
	private boolean isHighlight;

	@Column(name = "is_urgent")
	private boolean isUrgent;

	@Column(name = COLUMN_TEASER)
	private boolean isTeaser;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so both methods must change
	 * together.
	 */
	protected BoardModel(Parcel in) {
		id = in.readString();
		title = in.readString();
		contact = in.readString();
		phone = in.readString();
		email = in.readString();
		text = in.readString();
		date = in.readString();
		time = in.readString();
		mediumPhotos = new ArrayList<>();
		in.readList(mediumPhotos, String.class.getClassLoader());
		categories = new ArrayList<>();
		in.readList(categories, String.class.getClassLoader());
		url = in.readString();
		emails = new ArrayList<>();
		in.readList(emails, String.class.getClassLoader());
		phones = in.createStringArray();
		// Each boolean travels as one byte, and any nonzero byte reads back as true.
		isTop = in.readByte() != 0;
		isHighlight = in.readByte() != 0;
		isUrgent = in.readByte() != 0;
		isTeaser = in.readByte() != 0;
	}

	public BoardModel() {
		super();
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getEmails() {
		// The list is built only while it is empty and email has text. Entries are not trimmed, so
		// "a@x, b@y" yields "a@x" and " b@y". Arrays.asList gives a fixed-size list.
		if ((emails == null || emails.isEmpty()) && !TextUtils.isEmpty(email)) {
			emails = Arrays.asList(email.split(","));
		}
		return emails;
	}

	public String[] getPhones() {
		// The array is built once, while phones is still null, so a later setPhone does not change
		// it. For example, " 123, 456" becomes ["123", "456"] after trimming.
		if (phones == null && !TextUtils.isEmpty(phone)) {
			phones = phone.split(",");
			for (int i = 0; i < phones.length; i++) {
				phones[i] = phones[i].trim();
			}
		}
		return phones;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getMediumPhotos() {
		// unpack replaces both lists whenever their packed strings have text, so this call can
		// also overwrite categories.
		if (RTListUtil.isEmpty(mediumPhotos)) {
			unpack();
		}
		return mediumPhotos;
	}

	public void setMediumPhotos(ArrayList<String> mediumPhotos) {
		this.mediumPhotos = mediumPhotos;
	}

	public ArrayList<String> getCategories() {
		if (RTListUtil.isEmpty(categories)) {
			unpack();
		}
		return categories;
	}

	public void setCategories(ArrayList<String> categories) {
		this.categories = categories;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads the field directly without unpacking, so a model whose photos exist only in photosPack
	 * reports false until unpack or getMediumPhotos runs.
	 */
	public boolean withPhoto() {
		return mediumPhotos != null && !mediumPhotos.isEmpty();
	}

	/**
	 * The first line, "date | №id", appears only when both values are non-empty. The newline is
	 * always added, and then non-empty categories follow, joined by ", ". With date d, id 45 and
	 * categories ["Auto", "", "Flats"], the result is "d | №45\nAuto, Flats".
	 */
	public String generateDetailsInfo() {
		StringBuilder detailsInfo = new StringBuilder();
		if (!TextUtils.isEmpty(getDate()) && !TextUtils.isEmpty(getId())) {
			detailsInfo.append(String.format("%s | №%s", getDate(), getId()));
		}
		detailsInfo.append("\n");
		if (getCategories() != null) {
			// Remembering where the categories begin lets the ", " go only between categories and
			// never right after the newline.
			int categoriesStart = detailsInfo.length();
			for (String category : getCategories()) {
				if (!TextUtils.isEmpty(category)) {
					if (detailsInfo.length() > categoriesStart) {
						detailsInfo.append(", ");
					}
					detailsInfo.append(category);
				}
			}
		}
		return detailsInfo.toString();
	}

	public CharSequence getFormattedText() {
		if (!TextUtils.isEmpty(getText())) {
			// Turns the HTML markup in the listing text into styled text.
			return Html.fromHtml(getText());
		}
		// Null when there is no text; getSearchSummary then returns an empty string.
		return null;
	}

	public String getShareText() {
		// String concatenation shows a null title or url as "null".
		return getTitle() + "\n" + getUrl();
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean top) {
		isTop = top;
	}

	public boolean isHighlight() {
		return isHighlight;
	}

	public void setHighlight(boolean highlight) {
		isHighlight = highlight;
	}

	public boolean isUrgent() {
		return isUrgent;
	}

	public void setUrgent(boolean urgent) {
		isUrgent = urgent;
	}

	public boolean isTeaser() {
		return isTeaser;
	}

	public void setTeaser(boolean teaser) {
		isTeaser = teaser;
	}

	// Lists are stored in the database as "#"-joined strings
	public BoardModel pack() {
		// An empty or null list leaves the previous packed string unchanged. Entries must not
		// contain "#", because unpack splits on it.
		if (mediumPhotos != null && !mediumPhotos.isEmpty()) {
			photosPack = TextUtils.join("#", mediumPhotos);
		}
		if (!RTListUtil.isEmpty(categories)) {
			categoriesPack = TextUtils.join("#", categories);
		}
		return this;
	}

	public BoardModel unpack() {
		if (!TextUtils.isEmpty(photosPack)) {
			// For example, "a.jpg#b.jpg" becomes ["a.jpg", "b.jpg"]. The list is copied into an
			// ArrayList so that it can be resized later.
			mediumPhotos = new ArrayList<>(Arrays.asList(TextUtils.split(photosPack, "#")));
		}
		if (!TextUtils.isEmpty(categoriesPack)) {
			categories = new ArrayList<>(Arrays.asList(TextUtils.split(categoriesPack, "#")));
		}
		return this;
	}

	///////////// PARCELABLE ///////////////////

	public static final Parcelable.Creator<BoardModel> CREATOR = new Parcelable.Creator<BoardModel>() {
		@Override
		public BoardModel createFromParcel(Parcel in) {
			return new BoardModel(in);
		}

		@Override
		public BoardModel[] newArray(int size) {
			return new BoardModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the contract that the Parcel constructor reads back.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(contact);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(text);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeList(mediumPhotos);
		dest.writeList(categories);
		dest.writeString(url);
		dest.writeList(emails);
		dest.writeStringArray(phones);
		dest.writeByte((byte) (isTop ? 1 : 0));
		dest.writeByte((byte) (isHighlight ? 1 : 0));
		dest.writeByte((byte) (isUrgent ? 1 : 0));
		dest.writeByte((byte) (isTeaser ? 1 : 0));
	}

	@Override
	public String toString() {
		return "BoardModel{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				'}';
	}

	// SEARCH

	@Override
	public String getSearchTitle() {
		return getTitle();
	}

	@Override
	public String getSearchSummary() {
		// The HTML is parsed twice, once for the check and once for the result. No text gives an
		// empty string.
		return TextUtils.isEmpty(getFormattedText()) ? "" : getFormattedText().toString();
	}

	@Override
	public String getSearchIconUrl() {
		// Goes through getMediumPhotos so that packed photos are unpacked first, and returns the
		// first photo URL or "".
		return getMediumPhotos() != null && !getMediumPhotos().isEmpty() ? getMediumPhotos().get(0) : "";
	}

	/**
	 * Constant so the Column annotation on isTeaser can reference the column name.
	 */
	public static final String COLUMN_TEASER = "is_teaser";
}
