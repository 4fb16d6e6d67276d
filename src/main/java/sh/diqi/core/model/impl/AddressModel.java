/*
 * Lists, deletes and marks as default the user's addresses for the current campus, all through
 * Api.call. The campus id comes from the CampusManager singleton when each method runs and is
 * passed as Api.call's third argument. Delete and set-default hand the listener the result cast to
 * a list of maps, just as the listing does. Every callback checks the listener for null, and an
 * expired token is forwarded to onTokenOverdue.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.network.Api;

public class AddressModel
{
    /**
     * Sends GET "addresses" with only the campus parameter.
     */
    public void getAddress(final onGetAddressListener listener)
    {
        final String method = "GET";
        final String uri = "addresses";
        final Map<String, Object> urlParams = new HashMap<String, Object>();
        {
            urlParams.put("campus", CampusManager.instance().getCampusId());
        }

        Map<String, Object> bodyParams = null;

        Api.call(method, uri, urlParams, bodyParams, new Api.Callback()
        {
            @Override
            public void onSuccess(Object result, String message)
            {
                // The cast is unchecked, so a non-list result throws ClassCastException here.
                List<Map> addresses = (List<Map>) result;

                if (listener != null)
                    listener.getAddressSuccess(addresses);
            }

            @Override
            public void onFail(String message)
            {
                if (listener != null)
                    listener.getAddressFailed(message);
            }

            @Override
            public void onTokenOverdue()
            {
                if (listener != null)
                    listener.onTokenOverdue();
            }
        });
    }

    /**
     * address must not be null, because getObjectId is called on it directly. Sends DELETE to
     * "addresses/<objectId>" with no body.
     */
    public void deleteAddress(Address address, final onDeleteAddressListener listener)
    {
        final String method = "DELETE";
        final String uri = String.format("addresses/%s", address.getObjectId());
        final Map<String, Object> headerParams = new HashMap<String, Object>();
        {
            headerParams.put("campus", CampusManager.instance().getCampusId());
        }

        Map<String, Object> bodyParams = null;

        Api.call(method, uri, headerParams, bodyParams, new Api.Callback()
        {
            @Override
            public void onSuccess(Object result, String message)
            {
                List<Map> addresses = (List<Map>) result;

                if (listener != null)
                    listener.deleteAddressSuccess(addresses);
            }

            @Override
            public void onFail(String message)
            {
                if (listener != null)
                    listener.deleteAddressFailed(message);
            }

            @Override
            public void onTokenOverdue()
            {
                if (listener != null)
                    listener.onTokenOverdue();
            }
        });
    }

    /**
     * Sends PATCH to "addresses/<objectId>" with the body {using: true}; no other field is changed
     * by this request. address must not be null.
     */
    public void setDefaultAddress(Address address, final onSetDefaultAddressListener listener)
    {
        final String method = "PATCH";
        final String uri = String.format("addresses/%s", address.getObjectId());
        final Map<String, Object> headerParams = new HashMap<String, Object>();
        {
            headerParams.put("campus", CampusManager.instance().getCampusId());
        }

        Map<String, Object> bodyParams = new HashMap<String, Object>();
        {
            bodyParams.put("using", true);
        }

        Api.call(method, uri, headerParams, bodyParams, new Api.Callback()
        {
            @Override
            public void onSuccess(Object result, String message)
            {
                List<Map> addresses = (List<Map>) result;

                if (listener != null)
                    listener.setDefaultAddressSuccess(addresses);
            }

            @Override
            public void onFail(String message)
            {
                if (listener != null)
                    listener.setDefaultAddressFailed(message);
            }

            @Override
            public void onTokenOverdue()
            {
                if (listener != null)
                    listener.onTokenOverdue();
            }
        });
    }

    /**
     * Callbacks for setDefaultAddress; success carries the returned list of address maps.
     */
    public interface onSetDefaultAddressListener extends IBaseListener
    {
        void setDefaultAddressSuccess(List<Map> addresses);

        void setDefaultAddressFailed(String message);
    }

    /**
     * Callbacks for deleteAddress; success carries the returned list of address maps.
     */
    public interface onDeleteAddressListener extends IBaseListener
    {
        void deleteAddressSuccess(List<Map> addresses);

        void deleteAddressFailed(String message);
    }

    /**
     * Callbacks for getAddress; success carries the list of address maps for the campus.
     */
    public interface onGetAddressListener extends IBaseListener
    {
        void getAddressSuccess(List<Map> addresses);

        void getAddressFailed(String message);
    }
}
