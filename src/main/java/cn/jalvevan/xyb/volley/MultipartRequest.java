/*
 * A Volley POST request that uploads files and string fields as a multipart body and parses the
 * JSON reply into clazz with Gson. The multipart entity is built once in the constructor, so
 * entries added to the passed maps afterwards are not sent. getBodyContentType and getBody both
 * read that one entity, which keeps the boundary in the header matched to the one written into the
 * bytes. The first constructor sends each file under its own map key, plus an optional userId text
 * part. The second sends every file under the repeated part name "files" and each string field as
 * UTF-8.
 */
package cn.jalvevan.xyb.volley;

import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.UrlConfig;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest<T> extends Request<T> {

	private Response.Listener<T> listener;
	private Map<String, File> params;
	private Map<String, String> strParams;
	private MultipartEntity entity = new MultipartEntity();
	private Gson mGson = new Gson();
	/**
	 * Fixed part name under which the first constructor's single string param is sent.
	 */
	private static final String STRING_PART_NAME = "userId";
	private String fileString;
	private Class<T> clazz;

	public MultipartRequest(String url, Class<T> clazz, Response.ErrorListener errorListener, Response.Listener<T> listener, Map<String, File> params, String param) {
		super(Method.POST, getRequestUrl(url), errorListener);
		this.fileString = param;
		this.listener = listener;
		this.params = params;
		this.clazz = clazz;
		// Fields are assigned before the entity is built because buildMultipartEntity reads them.
		buildMultipartEntity();
	}

	public MultipartRequest(String url, Class<T> clazz, Response.ErrorListener errorListener, Response.Listener<T> listener,
               Map<String, File> firstParams, Map<String, String> secondParams) {
		super(Method.POST, getRequestUrl(url), errorListener);
		this.listener = listener;
		this.params = firstParams;
		this.strParams = secondParams;
		this.clazz = clazz;
		// This constructor uses the array builder, so file map keys are not used as part names.
		buildMultipartEntityArray();
	}

	private static String getRequestUrl(String url){
		return UrlConfig.getInstance().apiBaseUrl + url;
	}
	
	private void buildMultipartEntity() {
		try {
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, File> entry : params.entrySet()) {
                    entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
                }
            }
            if (strParams != null && strParams.size() > 0) {
                for (Map.Entry<String, String> entry : strParams.entrySet()) {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                }
            }
            // A null or empty param adds no userId part.
            if (fileString != null && !fileString.equals("")) {
            	entity.addPart(STRING_PART_NAME, new StringBody(fileString));
            }
        } catch (UnsupportedEncodingException e) {

        }
	}
	
	private void buildMultipartEntityArray() {
		try {
			if (params != null && params.size() > 0) {
				for (Map.Entry<String, File> entry : params.entrySet()) {
					// Map keys are ignored here and every file goes under "files", e.g. {a: f1, b:
					// f2} yields two parts both named files.
					entity.addPart("files", new FileBody(entry.getValue()));
				}
			}
			if (strParams != null && strParams.size() > 0) {
				for (Map.Entry<String, String> entry : strParams.entrySet()) {
					// Values are encoded explicitly as UTF-8, unlike the first builder, which uses
					// StringBody's default charset.
					entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				}
			}
		} catch (UnsupportedEncodingException e) {

		}
	}

	@Override
	public String getBodyContentType() {
		// The content type comes from the entity, so it carries the same multipart boundary that
		// writeTo writes.
		return entity.getContentType().getValue();
	}

	// 重写此方法，生成字节流
	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, file contents included, is buffered in memory before Volley sends it.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// On an IOException the request fails instead of sending a partial body.
			entity.writeTo(bos);
		} catch (IOException e) {
			// AuthFailureError is the only checked exception getBody may declare, so the
			// IOException is wrapped in it.
			throw new AuthFailureError("Failed to write multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Only user-agent is set here; the multipart Content-Type comes from getBodyContentType.
		headers.put("user-agent", RequestSigner.getUserAgent());
		return headers;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			result = Response.success(mGson.fromJson(jsonString, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));

		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		// There is no null check here, unlike GsonRequest, so the listener must accept a null
		// parsed result.
		listener.onResponse(response);
	}

}
