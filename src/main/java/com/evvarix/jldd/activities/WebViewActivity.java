package com.evvarix.jldd.activities;

import com.evvarix.jldd.constants.URLConstant;

/**
 * 联系客服: the customer-service web page opened, with no extras, from the register, bind-phone and
 * forgot-password screens.
 */
public class WebViewActivity extends ServiceWebActivity {

	@Override
	protected String getPageTitle() {
		return "联系客服";
	}

	@Override
	protected String getPageUrl() {
		return URLConstant.BASE_URL + "/Home/CustomerService";
	}
}
