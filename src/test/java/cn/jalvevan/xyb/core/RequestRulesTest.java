/*
 * Calls RequestSigner and GsonRequest directly, without the stub server. The expected signature is
 * rebuilt with the sha1 helper as lowercase hex SHA-1 over three parts: the salt, each param as
 * key then value sorted by key, and either the login token (when logged in and the flag is true)
 * or the default key. When logged in, "&userId=" and the stored id are appended.
 */
package cn.jalvevan.xyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.volley.GsonRequest;
import cn.jalvevan.xyb.volley.response.LaunchResponse;

/** The rules every request rests on: its signature and the parsing of its reply. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	@Test
	public void signatureIsSha1OfSortedParamsAndUsesTheLoginToken() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		// The params are put in out of key order, but they still sign as a1b2, which shows they
		// are sorted.
		params.put("b", "2");
		params.put("a", "1");
		String loggedOut = RequestSigner.signRequest(params, context, true);
		assertEquals(sha1("YOUR_SIGN_SALTa1b2YOUR_DEFAULT_SIGN_KEY"), loggedOut);

		// Writing these three keys to bjbs_hb is enough to switch the signer to its logged-in
		// form.
		context.getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit().putBoolean("user_login", true)
				.putString("login_token", "tok").putString("login_userid", "42").commit();
		String loggedIn = RequestSigner.signRequest(params, context, true);
		assertEquals(sha1("YOUR_SIGN_SALTa1b2tok") + "&userId=42", loggedIn);
		// With false as the third argument, the default key is used even when logged in, but the
		// userId suffix stays.
		assertEquals(sha1("YOUR_SIGN_SALTa1b2YOUR_DEFAULT_SIGN_KEY") + "&userId=42",
				RequestSigner.signRequest(params, context, false));
	}

	@Test
	public void malformedReplyBecomesParseError() throws Exception {
		GsonRequest<LaunchResponse> request = new GsonRequest<LaunchResponse>(Request.Method.POST, "launch/icon?",
				LaunchResponse.class, null, null);
		// parseNetworkResponse is protected, so it is called by reflection without a request
		// queue.
		Method parse = GsonRequest.class.getDeclaredMethod("parseNetworkResponse", NetworkResponse.class);
		parse.setAccessible(true);
		// Truncated JSON must come back as a Response that carries a ParseError.
		Response<?> bad = (Response<?>) parse.invoke(request, new NetworkResponse("{\"icon\":".getBytes()));
		assertTrue(bad.error instanceof ParseError);
		Response<?> good = (Response<?>) parse.invoke(request,
				new NetworkResponse("{\"resultCode\":1,\"icon\":\"x.png\"}".getBytes()));
		assertEquals("x.png", ((LaunchResponse) good.result).getIcon());
	}

	private static String sha1(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(s.getBytes())) {
			// %02x keeps each byte's leading zero, so the digest gives 40 hex characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
