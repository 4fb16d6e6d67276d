/*
 * Fetches shop statistics for a begin to end range and the staff list, both through CApi.
 * getShopsStats sends the same request as CashFlowHistoryModel.getShopsStats but reports to this
 * class's own nested listener type. getStaffs posts to "staffs/list" with status 0, where
 * COrdersModel sends 1 to the same endpoint. Listeners are called without a null check.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class CashFlowModel {
	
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
	
	public interface OnGetShopsStatsListener extends IBaseListener {
		public void onGetShopStatsSuccess(Map stats);
		public void onGetShopStatsFail(String message);
	}
	
	
	/**
	 * The body is {status: 0}. No order is captured, so success returns only the list of staff
	 * maps.
	 */
	public void getStaffs(final OnGetStaffsListener listener) {
		final String method = "POST";
		final String uri = "staffs/list";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("status", 0);
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				// The cast is unchecked, so a non-list result throws ClassCastException before the
				// listener is called.
				List<Map> staffs = (List<Map>) result;

				listener.onGetStaffsSuccess(staffs);
			}

			@Override
			public void onFail(String message) {
				listener.onGetStaffsFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnGetStaffsListener extends IBaseListener {
		public void onGetStaffsSuccess(List<Map> staffs);
		public void onGetStaffsFail(String message);
	}
}
