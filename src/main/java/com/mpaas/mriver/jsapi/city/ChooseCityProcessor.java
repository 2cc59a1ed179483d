/*
 * Turns a city-choice request into a launch of CitySelectActivity, copying the request's display
 * options and id into the intent. The chosen-city response is passed back through the base
 * processor.
 */
package com.mpaas.mriver.jsapi.city;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.city.view.CitySelectActivity;
import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;
import com.mpaas.mriver.jsapi.executor.RequestType;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ChooseCityProcessor extends RequestProcessor {
    private ChooseCityProcessor() {

    }

    public static final String SET_LOCATED_CITY = "setLocatedCity";

    private static ChooseCityProcessor instance;

    /**
     * Lazily creates one shared instance on the first call; since the constructor is private, this
     * is the only way to obtain one.
     */
    public static ChooseCityProcessor getInstance() {
        if (instance == null) {
            instance = new ChooseCityProcessor();
        }
        return instance;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity requestEntity) {
        // Any other request type is declined with false and nothing is started; true means the
        // activity was launched.
        if (requestEntity.getType() != RequestType.CHOOSE_CITY) {
            return false;
        }
        ChooseCityRequestModel requestModel = (ChooseCityRequestModel) requestEntity.getRequest();
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("serviceId", requestEntity.getId());
        intent.putExtra("showHotCities", requestModel.showHotCities);
        intent.putExtra("showLocatedCity", requestModel.showLocatedCity);
        // The optional city lists are put only when present, so the activity sees a missing extra
        // rather than a null one.
        if (requestModel.hotCities != null) {
            intent.putExtra("hotCities", requestModel.hotCities);
        }
        if (requestModel.cities != null) {
            intent.putExtra("cities", requestModel.cities);
        }
        intent.putExtra(SET_LOCATED_CITY, requestModel.setLocatedCity);
        context.startActivity(intent);
        return true;
    }

    public void handleResponse(ChooseCityResponseModel response) {
        super.handleResponse(response);
    }

}
