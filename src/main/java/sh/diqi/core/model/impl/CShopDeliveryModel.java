/*
 * Posts a shop's delivery settings to CApi "shops/delivery" and passes the response map to the
 * listener. The listener is called without a null check.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class CShopDeliveryModel {
	
	/**
	 * min is sent under the key "require", while fees and free keep their names. No range checks
	 * are done on the three values.
	 */
	public void submit(final double fees, final double min, final double free, final OnSubmitListener listener) {
		final String method = "POST";
		final String uri = "shops/delivery";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("fees", fees);
			bodyParams.put("require", min);
			bodyParams.put("free", free);
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				// The cast is unchecked, so a non-map result throws ClassCastException before the
				// listener is called.
				Map shopDelivery = (Map) result;

				listener.onSubmitSuccess(shopDelivery);
			}

			@Override
			public void onFail(String message) {
				listener.onSubmitFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnSubmitListener extends IBaseListener {
		public void onSubmitSuccess(Map shopDelivery);
		public void onSubmitFail(String message);
	}
}
