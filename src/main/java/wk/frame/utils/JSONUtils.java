/*
 * Shares one Gson instance, and each method turns any parse exception into null.
 */
package wk.frame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析；解析失败返回 null
 */
public class JSONUtils {
	private static Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A TypeToken carries generic element types, such as List<Foo>, that a Class cannot.
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		try {
			return gson.fromJson(json, typeToken.getType());
		} catch (Exception e) {
			return null;
		}
	}
}
