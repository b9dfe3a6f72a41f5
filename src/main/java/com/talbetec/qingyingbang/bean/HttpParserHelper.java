/*
 * Parses a JSON string into an HttpParserInfo with Gson. It then rereads FILENAME and status with
 * org.json and writes them onto the result.
 */
package com.talbetec.qingyingbang.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParserHelper {
		
	 public static HttpParserInfo getParserInfo(String t){
		 
		 Gson gson = new Gson();
		 Type type = new TypeToken<HttpParserInfo>(){}.getType();
		 HttpParserInfo info =  gson.fromJson(t, type);
		 
		 try {
			JSONObject obj = new JSONObject(t);
			// getString throws when a key is missing, and the catch only prints the exception. If
			// only status is missing, FILENAME has already been overwritten, and the rest of
			// Gson's result is returned as is.
			info.FILENAME=obj.getString("FILENAME");
			info.status=obj.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		 return info;
		}
}
