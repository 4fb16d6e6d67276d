/*
 * Sends two address-related requests through Api.call and reports the outcome to nested listener
 * interfaces. getBuilding lists buildings and submitAddress creates or updates an address. Both
 * read the current campus from the CampusManager singleton at call time, so the campus in effect
 * when the method runs is the one sent. Every callback checks the listener for null, so passing
 * null fires the request and ignores the result. An expired token is forwarded to
 * IBaseListener.onTokenOverdue.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.network.Api;

public class AddressDetailModel
{
    /**
     * Sends GET "buildings" with city and campus as URL parameters and no body.
     */
    public void getBuilding(final onGetBuildingListener listener)
    {
        final String method = "GET";
        final String uri = "buildings";
        final Map<String, Object> urlParams = new HashMap<String, Object>();
        {
            urlParams.put("city", CampusManager.instance().getCampusCity());
            urlParams.put("campus", CampusManager.instance().getCampusId());
        }

        Map<String, Object> bodyParams = null;

        Api.call(method, uri, urlParams, bodyParams, new Api.Callback()
        {
            @Override
            public void onSuccess(Object result, String message)
            {
                // The result is cast to a list of maps without a check. A response of another type
                // throws ClassCastException before the listener is reached.
                List<Map> buildings = (List<Map>) result;

                if (listener != null)
                    listener.getBuildingSuccess(buildings);
            }

            @Override
            public void onFail(String message)
            {
                if (listener != null)
                    listener.getBuildingFailed(message);
            }

            @Override
            public void onTokenOverdue()
            {
                if (listener != null)
                    listener.onTokenOverdue();
            }
        });
    }

    public interface onGetBuildingListener extends IBaseListener
    {
        void getBuildingSuccess(List<Map> buildings);

        void getBuildingFailed(String message);
    }

    /**
     * A null address selects creation: POST to "addresses". Otherwise it updates: PUT to
     * "addresses/<objectId>", so objectId "a1" gives "addresses/a1". The free-text desc is sent
     * under the key "address".
     */
    public void submitAddress(final Address address, String name, String mobile, String dorm, String building, String desc, final onSubmitAddressListener listener)
    {
        final String method = (address == null) ? "POST" : "PUT";
        final String uri = (address == null) ? "addresses" : String.format("addresses/%s", address.getObjectId());
        final Map<String, Object> bodyParams = new HashMap<String, Object>();
        {
            bodyParams.put("name", name);
            bodyParams.put("mobile", mobile);
            bodyParams.put("dorm", dorm);
            bodyParams.put("building", building);
            bodyParams.put("address", desc);
        }

        // The campus id goes in Api.call's third argument, the same slot getBuilding uses for its
        // URL parameters.
        Map<String, Object> headerParams = new HashMap<String, Object>();
        {
            headerParams.put("campus", CampusManager.instance().getCampusId());
        }

        Api.call(method, uri, headerParams, bodyParams, new Api.Callback<Object>()
        {
            @Override
            public void onSuccess(Object object, String message)
            {
                // The response body is ignored; only success is reported.
                if (listener != null)
                    listener.submitAddressSuccess();
            }

            @Override
            public void onFail(String message)
            {
                if (listener != null)
                    listener.submitAddressFailed(message);
            }

            @Override
            public void onTokenOverdue()
            {
                if (listener != null)
                    listener.onTokenOverdue();
            }
        });
    }

    public interface onSubmitAddressListener extends IBaseListener
    {
        void submitAddressSuccess();

        void submitAddressFailed(String message);
    }

}
