/*
 * Opens or closes the shop with a parameterless POST to CApi "shops/open" or "shops/close". Both
 * send null URL and body parameters, ignore the response body and only signal success, failure or
 * token expiry. The listener is called without a null check, so it must not be null.
 */
package sh.diqi.core.model.impl;

import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class CShopModel {
	
	/**
	 * Success here only means the request succeeded; no shop state is returned.
	 */
	public void openShop(final OnOpenShopListener listener) {
		final String method = "POST";
		final String uri = "shops/open";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = null;

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				listener.onOpenShopSuccess();
			}

			@Override
			public void onFail(String message) {
				listener.onOpenShopFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnOpenShopListener extends IBaseListener {
		public void onOpenShopSuccess();
		public void onOpenShopFail(String message);
	}
	
	
	/**
	 * Mirrors openShop against "shops/close".
	 */
	public void closeShop(final OnCloseShopListener listener) {
		final String method = "POST";
		final String uri = "shops/close";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = null;

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				listener.onCloseShopSuccess();
			}

			@Override
			public void onFail(String message) {
				listener.onCloseShopFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnCloseShopListener extends IBaseListener {
		public void onCloseShopSuccess();
		public void onCloseShopFail(String message);
	}
}
