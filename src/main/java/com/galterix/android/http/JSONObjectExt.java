package com.galterix.android.http;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject so every lookup returns a default value instead of throwing JSONException.
 * Callers must check for null or the default value.
 */
public class JSONObjectExt
{
	private JSONObject json;
	
	private JSONObjectExt(JSONObject json)
	{
		this.json = json;
	}
	
	public static JSONObjectExt wrap(JSONObject json)
	{
		return new JSONObjectExt(json);
	}
	
	/**
	 * Returns null when the string is not valid JSON. The exception is only printed.
	 */
	public static JSONObjectExt wrap(String string)
	{
		JSONObjectExt jsonobject=null;
		try {
			jsonobject = wrap( new JSONObject(string) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * Null when the key is missing or its value is not a JSON object.
	 */
	public JSONObjectExt getJSONObjectExt(String key)
	{
		JSONObjectExt json = null;
		JSONObject o = this.getJSONObject(key);
		if (o != null)
		{
			json = wrap(o);
		}	
		return json;
	}
	
	public JSONObject getJSONObject(String name)
	{
		JSONObject json = null;
		try
		{
			json = this.json.getJSONObject(name);
		}
		catch (JSONException e)
		{
		}
		return json;
	}
	
	public JSONArray getJSONArray(String key)
	{
		JSONArray json = null;
		try
		{
			json = this.json.getJSONArray(key);
		}
		catch (JSONException e)
		{
		}
		return json;
	}
	
	/**
	 * Null when the key is missing or its value is not an array.
	 */
	public JSONArrayExt getJSONArrayExt(String key)
	{
		try
		{
			JSONArray o = this.json.getJSONArray(key);
			if (o != null)
			{
				return JSONArrayExt.wrap(o);
			}
		}
		catch (JSONException e)
		{
		}
		return null;
	}
	
	/**
	 * -1 when the key is missing or not numeric, so a stored -1 looks the same as a missing key.
	 * getLong and getDouble behave the same way.
	 */
	public int getInt(String key)
	{
		int ret = -1;
		try
		{
			ret = this.json.getInt(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	public long getLong(String key)
	{
		long ret = -1;
		try
		{
			ret = this.json.getLong(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	public double getDouble(String key)
	{
		double ret = -1;
		try
		{
			ret = this.json.getDouble(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	/**
	 * false when the key is missing, which looks the same as a stored false.
	 */
	public boolean getBoolean(String key)
	{
		boolean ret = false;
		try
		{
			ret = this.json.getBoolean(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	public String getString(String key)
	{
		String ret = null;
		try
		{
			ret = this.json.getString(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	public Object get(String key)
	{
		Object ret = null;
		try
		{
			ret = this.json.get(key);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}
	
	public Iterator<?> keys()
	{
		return this.json.keys();
	}
	
	@Override
	public String toString()
	{
		return this.json.toString();
	}
	
	/**
	 * Null when the JSON cannot be serialised.
	 */
	public String toString(int indentSpaces)
	{
		String s=null;
		try {
			s=this.json.toString(indentSpaces);
		} catch (JSONException e) {
		}
		return s;
	}
}
