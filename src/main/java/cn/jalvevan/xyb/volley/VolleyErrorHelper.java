/*
 * Maps a Volley error object to a user-facing string from app resources. Checks run in a fixed
 * order: network and no-connection errors give no_internet, timeouts give generic_server_down, and
 * server and auth failures go to handleServerError. Anything else, including objects that are not
 * Volley errors, gives generic_error. For status 404, 401 or 422 the response body is read as a
 * JSON map of strings, and its "error" value is shown, falling back to the exception message.
 */
package cn.jalvevan.xyb.volley;

import android.content.Context;

import cn.jalvevan.xyb.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Takes Object to match the Object error parameter of the callback interfaces in this package.
     */
    public static String getErrorMessage(Object error,Context context) {

        if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        } else if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object error, Context context) {
    	// The cast cannot fail here, because isServerProblem admits only ServerError or
    	// AuthFailureError, both VolleyError subclasses.
    	VolleyError volleyError = (VolleyError) error;
    	String errorMessage = "";
        NetworkResponse response = volleyError.networkResponse;
        // An error without a network response, such as an AuthFailureError built without one, gets
        // generic_error.
        if(response != null){
	        switch (response.statusCode) {
	            case 404:
				case 401:
				case 422:
	                try {
	                	Gson gson = new Gson();
	                	// Example: a 422 with body {"error":"Invalid code"} yields "Invalid code".
	                	// A body that is not a flat string map throws and falls back to
	                	// getMessage(), which may be null.
	                	Map<String, String> result = gson.fromJson(new String(response.data), new TypeToken<Map<String, String>>() {}.getType());
                        if (result != null && result.containsKey("error")) {
                            errorMessage = result.get("error");
                        } else {
                            errorMessage = volleyError.getMessage();
                        }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    errorMessage = volleyError.getMessage();
	                }
	                break;
	            default:
	            	// Any other status, e.g. 500, is shown as server down.
	            	errorMessage = context.getResources().getString(R.string.generic_server_down);
	                break;
	        }
	    }else{
    		errorMessage = context.getResources().getString(R.string.generic_error);
        }
        return errorMessage;
    }

}
