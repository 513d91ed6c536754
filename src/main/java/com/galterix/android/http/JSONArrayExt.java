package com.galterix.android.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray 包装，取值出错时返回默认值
 */
public class JSONArrayExt {
    /**
     * wrap does not check for null; a null array fails on first use.
     */
    private JSONArray json;

    private JSONArrayExt(JSONArray jsonArray) {
        json = jsonArray;
    }

    public static JSONArrayExt wrap(JSONArray jsonArray) {
        return new JSONArrayExt(jsonArray);
    }

    public JSONObjectExt getJSONObjectExt(int index) {
        // Every getter turns JSONException, including an out-of-range index or a wrong type, into
        // a fallback value: null, -1, -1.0 or false. These cannot be told apart from a stored -1
        // or false.
        try {
            JSONObject obj = json.getJSONObject(index);
            return obj != null ? JSONObjectExt.wrap(obj) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getJSONObject(int index) {
        try {
            return json.getJSONObject(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArrayExt getJSONArrayExt(int index) {
        try {
            JSONArray arr = json.getJSONArray(index);
            return arr != null ? wrap(arr) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getJSONArray(int index) {
        try {
            return json.getJSONArray(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public int getInt(int index) {
        try {
            return json.getInt(index);
        } catch (JSONException e) {
            return -1;
        }
    }

    public long getLong(int index) {
        try {
            return json.getLong(index);
        } catch (JSONException e) {
            return -1;
        }
    }

    public double getDouble(int index) {
        try {
            return json.getDouble(index);
        } catch (JSONException e) {
            return -1.0;
        }
    }

    public boolean getBoolean(int index) {
        try {
            return json.getBoolean(index);
        } catch (JSONException e) {
            return false;
        }
    }

    public String getString(int index) {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object get(int index) {
        try {
            return json.get(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isNull(int index) {
        // This also returns true for an index past the end of the array.
        return json.isNull(index);
    }

    public int length() {
        return json.length();
    }

    public String toString() {
        return json.toString();
    }

    public String toString(int indentSpaces) {
        try {
            return json.toString(indentSpaces);
        } catch (JSONException e) {
            return null;
        }
    }
}
