/*
 * Builds a GET request for the albums of one catalog entry. It reuses the parent's "catalog/<id>"
 * endpoint, routes the reply to the albums response, and sends a single "palma" parameter that
 * selects albums.
 */
package ua.com.britetro.mariupol.catalog.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

/**
 * Catalog request for loading albums of an entry.
 */
public class GetCatalogAlbumsRequest extends GetFullCatalogRequest {

    /**
     * Instantiates a new albums request.
     */
    public GetCatalogAlbumsRequest(String id) {
        super(id, GetCatalogAlbumsResponse.class);
    }

    /**
     * Overrides the parent, which sends no parameters.
     */
    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("palma", ApiManager.Catalog.Palma.ALBUMS.toString()));
        return params;
    }
}
