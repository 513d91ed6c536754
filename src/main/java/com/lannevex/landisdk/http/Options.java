/*
 * A HashMap of named option values with chainable add methods. Its typed getters return false, 0
 * or null for absent keys. The getters cast the stored value, so a key holding a value of another
 * type throws ClassCastException.
 */
package com.lannevex.landisdk.http;

import java.util.HashMap;

/**
 * Keys are held strongly, so an entry stays until it is removed.
 */
public class Options extends HashMap<String, Object> {

	public Options add(String name, Object obj) {
		this.put(name, obj);
		return this;
	}
	
	public Options add(Options obj){
		for(String key:obj.keySet())
			this.put(key, obj.get(key));
		return this;
	}
	
	public Boolean getBoolean(String key){
		return this.get(key)!=null? (boolean)this.get(key): false;
	}
	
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
			builder.append(key+": "+String.valueOf(get(key))+"\n");
		
		return builder.toString();
	}
	
}
