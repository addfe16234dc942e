/*
 * Sends a new advert to "boardadv" as a multipart request with byte file parts. The text
 * parameters are the form's own parameters, plus one indexed parameter per category and, for paid
 * adverts, a set of parameters for each chosen payment service. Each image is compressed at
 * quality 100 and sent as its own part. getByteFileParts and getNamesForFileParts both walk the
 * form's image list in the same order, so each name lines up by index with its file part.
 */
package ua.com.britetro.mariupol.board.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.board.model.BoardAddAdvertRequestForm;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class BoardAddAdvertRequest extends CISBaseApiRequest {

	private BoardAddAdvertRequestForm mRequestForm;


	public BoardAddAdvertRequest(BoardAddAdvertRequestForm requestForm) {
		super(BoardAddAdvertResponse.class);
		mRequestForm = requestForm;
	}

	@Override
	protected List<RequestParameter> getParams() {
		List<RequestParameter> requestParams = mRequestForm.formToParams();

		// Category ids get indexed names starting at zero, so two categories become cat_id0 and
		// cat_id1.
		for (int i = 0; i < mRequestForm.getCategoriesId().size(); i++) {
			requestParams.add(new RequestParameter(String.format("%s%s", "cat_id", Integer.toString(i)), mRequestForm.getCategoriesId().get(i)));
		}

		// The free type name goes out with "0". Then, for each chosen service, three parameters
		// are added, named by what BoardGetFormParser read from the form reply: the type name with
		// "1", the service key with the service id, and the tariff key with the chosen tariff.
		if (mRequestForm.isPaidAds()) {
			requestParams.add(new RequestParameter(AdsService.FREE.getAdsTypeName(), "0"));
			Map<AdsService, Integer> paymentServices = mRequestForm.getPaymentServicesMap();
			for (Map.Entry<AdsService, Integer> entry : paymentServices.entrySet()) {
				AdsService service = entry.getKey();
				int tariff = entry.getValue();
				requestParams.add(new RequestParameter(service.getAdsTypeName(), "1"));
				requestParams.add(new RequestParameter(service.getServiceName(), Integer.toString(service.getServiceId())));
				requestParams.add(new RequestParameter(service.getTariffName(), Integer.toString(tariff)));
			}
		}
		return requestParams;
	}

	@Override
	protected List<RequestHeader> getHeaders() {
		// No extra headers are added to this request.
		return null;
	}

	@Override
	protected String getUrlEndpoint() {
		return "boardadv";
	}

	@Override
	protected ApiClient.RequestType getRequestType() {
		return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
	}


	@Override
	protected List<Pair<String, byte[]>> getByteFileParts() {
		List<Pair<String, byte[]>> byteFiles = new ArrayList<>();

		for (Bitmap image : mRequestForm.getImages()) {
			// Every image gets a name built from the current time in milliseconds and a .jpg
			// suffix.
			Pair<String, byte[]> byteFile = new Pair<>(buildImageFileName(), ImageConverter.bitmapToBlob(image, 100));
			byteFiles.add(byteFile);
		}

		return byteFiles;
	}

	@Override
	protected List<String> getNamesForFileParts() {
		List<String> names = new ArrayList<>();

		// Adds one "photos1[]" name per image, so the count matches the byte parts built from the
		// same list.
		for (int i = 0; i < mRequestForm.getImages().size(); i++) {
			names.add("photos1[]");
		}
		return names;
	}

	private String buildImageFileName() {
		return "uploadedImage" + System.currentTimeMillis() + ".jpg";
	}

}
