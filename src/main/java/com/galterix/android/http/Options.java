package com.galterix.android.http;

import java.util.WeakHashMap;

/**
 * Keys are held weakly, so an entry can disappear once nothing else references its key string.
 */
public class Options extends WeakHashMap<String, Object> {

	public Options add(String name, Object obj) {
		this.put(name, obj);
		return this;
	}
	
	public Options add(Options obj){
		for(String key:obj.keySet())
			this.put(key, obj.get(key));
		return this;
	}
	
	/**
	 * A missing key gives false. A value that is not a Boolean throws ClassCastException.
	 */
	public Boolean getBoolean(String key){
		return this.get(key)!=null? (boolean)this.get(key): false;
	}
	
	/**
	 * A missing key gives 0. A value that is not an Integer throws ClassCastException.
	 */
	public Integer getInteger(String key){
		return this.get(key)!=null? (int)this.get(key): 0;
	}
	
	public String getString(String key){
		return this.get(key)!=null? (String)this.get(key): null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for(String key:keySet())
			builder.append(key+": "+get(key).toString()+"\n");
		
		return builder.toString();
	}
	
}
