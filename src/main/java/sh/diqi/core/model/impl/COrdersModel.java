/*
 * Wraps order and staff endpoints on CApi. Every request here is a POST with null URL parameters
 * and a body map. Unlike the address models, the callbacks call the listener without a null check,
 * so a null listener throws NullPointerException when the response arrives. The list and search
 * calls capture offset and pass it back on success, so the caller can tell which page a result
 * belongs to. The constants control how searchCOrders builds its body.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.network.CApi;

public class COrdersModel {
	
	/**
	 * Sentinel status for searchCOrders: when status equals it, no "status" key is sent.
	 * getCOrders does not check for it.
	 */
	public final static int NO_STATUS = -100;
	public final static int TYPE_MOBILE = 1;
	public final static int TYPE_ORDER_NO = 2;

	/**
	 * Always sends offset, limit and status in the body, including NO_STATUS if it is passed.
	 */
	public void getCOrders(final int status, final int offset, int limit, final OnGetCOrdersListener listener) {
		final String method = "POST";
		final String uri = "trades/list";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("offset", offset);
			bodyParams.put("limit", limit);
			bodyParams.put("status", status);
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				List<Map> orders = (List<Map>) result;

				// offset is the value captured when the request was made, not anything read from
				// the response.
				listener.onGetCOrdersSuccess(offset, orders);
			}

			@Override
			public void onFail(String message) {
				listener.onGetCOrdersFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnGetCOrdersListener extends IBaseListener {
		public void onGetCOrdersSuccess(int offset, List<Map> orders);
		public void onGetCOrdersFail(String message);
	}
	

	/**
	 * order must not be null. When staff is null, the "staff" key is left out and only the order
	 * id is sent.
	 */
	public void assignCOrder(final Staff staff, final CHistoryOrder order,final OnAssignCOrderListener listener) {
		final String method = "POST";
		final String uri = "trades/assign";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("id", order.getObjectId());
			if (staff != null) {
				bodyParams.put("staff", staff.getId());
			}
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				
				listener.onAssignCOrderSuccess();
			}

			@Override
			public void onFail(String message) {
				listener.onAssignCOrderFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnAssignCOrderListener extends IBaseListener {
		public void onAssignCOrderSuccess();
		public void onAssignCOrderFail(String message);
	}
	
	/**
	 * Sends only the order id to "trades/finish"; the response body is ignored.
	 */
	public void finishCOrder(final CHistoryOrder order, final OnFinishCOrderListener listener) {
		final String method = "POST";
		final String uri = "trades/finish";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("id", order.getObjectId());
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				listener.onFinishCOrderSuccess();
			}

			@Override
			public void onFail(String message) {
				listener.onFinishCOrderFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnFinishCOrderListener extends IBaseListener {
		public void onFinishCOrderSuccess();
		public void onFinishCOrderFail(String message);
	}
	
	
	/**
	 * Sends only the order id to "trades/cancel"; the response body is ignored.
	 */
	public void cancelCOrder(final CHistoryOrder order, final OnCancelCOrderListener listener) {
		final String method = "POST";
		final String uri = "trades/cancel";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("id", order.getObjectId());
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				listener.onCancelCOrderSuccess();
			}

			@Override
			public void onFail(String message) {
				listener.onCancelCOrderFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnCancelCOrderListener extends IBaseListener {
		public void onCancelCOrderSuccess();
		public void onCancelCOrderFail(String message);
	}
	
	
	/**
	 * The order is not sent. It is only captured so the success callback can return it together
	 * with the staff list. The body is {status: 1}.
	 */
	public void getStaffs(final CHistoryOrder order, final OnGetStaffsListener listener) {
		final String method = "POST";
		final String uri = "staffs/list";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			bodyParams.put("status", 1);
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				List<Map> staffs = (List<Map>) result;

				listener.onGetStaffsSuccess(order, staffs);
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
		public void onGetStaffsSuccess(CHistoryOrder order, List<Map> staffs);
		public void onGetStaffsFail(String message);
	}
	
	/**
	 * type chooses the body. TYPE_MOBILE sends mobile, offset and limit. TYPE_ORDER_NO sends only
	 * "nbr" with no paging. Any other type sends no search term at all. For example, type 2,
	 * search "123" and status NO_STATUS give the body {nbr: "123"}.
	 */
	public void searchCOrders(final int type, String search, final int offset, int limit, final int status,final OnSearchCOrdersListener listener) {
		final String method = "POST";
		final String uri = "trades/search";
		final Map<String, Object> urlParams = null;
		final Map<String, Object> bodyParams = new HashMap<String, Object>();
		{
			if (type == TYPE_MOBILE) {
				bodyParams.put("mobile", search);
				bodyParams.put("offset", offset);
				bodyParams.put("limit", limit);
			}
			else if (type == TYPE_ORDER_NO) {
				bodyParams.put("nbr", search);
			}
			if (status != NO_STATUS) {
				bodyParams.put("status", status);
			}
		}

		CApi.call(method, uri, urlParams, bodyParams, new CApi.Callback() {
			@Override
			public void onSuccess(Object result, String message) {
				List<Map> orders = (List<Map>) result;

				// The captured offset is passed back even for an order-number search, where it was
				// never sent.
				listener.onSearchCOrdersSuccess(offset, orders);
			}

			@Override
			public void onFail(String message) {
				listener.onSearchCOrdersFail(message);
			}

			@Override
			public void onTokenOverdue() {
				listener.onTokenOverdue();
			}

		});
	}
	
	public interface OnSearchCOrdersListener extends IBaseListener {
		public void onSearchCOrdersSuccess(int offset, List<Map> orders);
		public void onSearchCOrdersFail(String message);
	}
}
