/*
 * Lazily created singleton that converts JSON into objects through JSONUtils and sends the
 * version-check request through a caller-supplied AsyncHttpHelper.
 */
package wk.frame.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import wk.frame.base.ServerUrls;
import wk.frame.module.http.AsyncHttpHelper;
import wk.frame.utils.JSONUtils;

public class DataBridge {
	private String tag = "LogicBase";

	private Context context;

	private static DataBridge instance;

	public static DataBridge getInstance(Context ctx) {
		// Not synchronized; the context from the first call is kept for the life of the process.
		if (instance == null) {
			instance = new DataBridge(ctx);
		}

		return instance;
	}

	private DataBridge() {

	}

	private DataBridge(Context c) {
		context = c;
	}

	public Object fromJson(Class<?> classOfT, String json) {
		return JSONUtils.fromJson(json, classOfT);
	}

	/**
	 * Unchecked cast; the element types are whatever the TypeToken describes.
	 */
	public List<Object> fromJsonList(TypeToken typeToken, String json) {
		return (List<Object>) JSONUtils.fromJson(json, typeToken);
	}

	/**
	 * clientType goes out as decimal text in the clientType parameter of the version request.
	 */
	public void sendRequest(int requestId, int clientType,
			AsyncHttpHelper httpHelper, boolean showDialog) {
		// requestId and showDialog are handed to the helper unchanged, together with a null tag.
		RequestParams params = new RequestParams();
		params.put("clientType", clientType + "");
		httpHelper.sendRequest(ServerUrls.versionUrl, params,
				requestId, null, showDialog);

	}

}
