package cn.jalvevan.xyb.activity.financing.financingproducts;

import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.CcProductResponse;

class RegularListResponseCallback implements IRequestResultCallback {
	private final RegularListFragment fragment;

	RegularListResponseCallback(RegularListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public <T> void onGsonRequestSuccess(T resp) {
		// Refresh stops on both success and error.
		fragment.listView.onRefreshComplete();
		if (resp instanceof CcProductResponse) {
			CcProductResponse rep = (CcProductResponse) resp;
			if (rep.getResultCode() == 1) {
				// The new-user flag is also cached in preferences under "is_new_user".
				fragment.noviceAllowed = rep.isNewUser();
				fragment.baseActivity.mPreHelper.put("is_new_user", fragment.noviceAllowed);
				fragment.products = rep.getProducts();
				fragment.adapter.setItems(fragment.products);
				// The empty view is set only for a null or empty list. A non-1 result code leaves
				// the list unchanged.
				if (fragment.products == null || fragment.products.size() == 0) {
					fragment.listView.setEmptyView(fragment.noDataLayout);
				}
			}

		}
	}

	@Override
	public void onGsonRequestError(Object resp) {
		fragment.listView.onRefreshComplete();
		// On error the empty view is set regardless of the current list.
		fragment.listView.setEmptyView(fragment.noDataLayout);
	}
}
