/*
 * The b step passes the stored token through weixin.b.a_2 and asks the handler for a Bundle. The
 * result step casts that Bundle and passes it to a.U.
 */
package com.umeng.socialize.weixin.a;

import android.os.Bundle;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.common.p;

class e extends p {

	private final String b;
	final a_2 a;

	e(a_2 handler, String token) {
		super();
		this.a = handler;
		this.b = token;
	}

	@Override
	protected void a(Object result) {
		Bundle bundle = (Bundle) result;
		a(bundle);
	}

	@Override
	protected Object b() {
		return d();
	}

	protected Bundle d() {
		String appToken = com.umeng.socialize.weixin.b.a_2.a(b);
		return this.a.a(appToken);
	}


	protected void a(Bundle bundle) {
		super.a(bundle);
		// a.k selects WEIXIN_CIRCLE, otherwise WEIXIN.
		a.U.a(bundle,a.k? h.WEIXIN_CIRCLE: h.WEIXIN);
	}

}
