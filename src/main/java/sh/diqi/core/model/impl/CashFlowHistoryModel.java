/*
 * Fetches statistics for the shop as a whole, or for one staff member, over the range begin to end
 * through CApi GET requests. Both send begin and end as URL parameters with no body and hand the
 * listener the result cast to a Map. The listeners are called without a null check.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class CashFlowHistoryModel {

	public void getShopsStats(final long begin, final long end, final OnGetShopsStatsListener listener) {
		final String method = "GET";
		final String uri = "shops/stats";
		final Map<String, Object> urlParams = new HashMap<String, Object>();
		{
			urlParams.put("begin", begin);
			urlParams.put("end", end);
		}

		Map<String, Object> bodyParams = null;

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				// The cast is unchecked, so a non-map result throws ClassCastException here.
				Map stats = (Map) result;

				listener.onGetShopStatsSuccess(stats);
			}

			@Override
			public void onFail(String message) {
				listener.onGetShopStatsFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}

	/**
	 * A nested type of this class. It is distinct from CashFlowModel.OnGetShopsStatsListener even
	 * though the methods are identical.
	 */
	public interface OnGetShopsStatsListener extends IBaseListener {
		public void onGetShopStatsSuccess(Map stats);
		public void onGetShopStatsFail(String message);
	}

	/**
	 * Adds the objectId argument as the "staff" URL parameter next to the range.
	 */
	public void getStaffStats(final int objectId, final long begin, final long end, final OnGetStaffStatsListener listener) {
		final String method = "GET";
		final String uri = "staffs/stats";
		final Map<String, Object> urlParams = new HashMap<String, Object>();
		{
			urlParams.put("begin", begin);
			urlParams.put("end", end);
			urlParams.put("staff", objectId);
		}

		Map<String, Object> bodyParams = null;

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				Map stats = (Map) result;

				listener.onGetStaffStatsSuccess(stats);
			}

			@Override
			public void onFail(String message) {
				listener.onGetStaffStatsFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}

	public interface OnGetStaffStatsListener extends IBaseListener {
		public void onGetStaffStatsSuccess(Map stats);
		public void onGetStaffStatsFail(String message);
	}
}
