/*
 * Keeps the app's version record in the local database through the shared V1DAO base:
 * getAppVersionInfo reads back the first stored row, and setInfo calls clean() and then inserts
 * the new record.
 */
package wk.music.dao;

import android.content.Context;

import java.util.List;

import wk.music.bean.AppVersionInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;

/**
 * 应用版本信息
 */
public class AppVersionInfoDAO extends V1DAO<AppVersionInfo>{

	private static AppVersionInfoDAO appVersionInfoDAO;
	
	private AppVersionInfoDAO(Context context){
		super(new V1DBHelper(context));
	}
	
	/**
	 * Lazily creates one shared instance. Only the first caller's Context is used; later calls
	 * ignore theirs.
	 */
	public static AppVersionInfoDAO getInstance(Context context){
		if(appVersionInfoDAO == null){
			appVersionInfoDAO =  new AppVersionInfoDAO(context);
		}

		return appVersionInfoDAO;
	}
	
	/**
	 * 获取应用版本信息
	 * @return
	 */
	public AppVersionInfo getAppVersionInfo(){
		List<AppVersionInfo> appversionInfolist = find();
		if(appversionInfolist!=null&&appversionInfolist.size()>0){
			// Only the first row find() yields is returned, or null when there is none.
			return appversionInfolist.get(0);
		}
		
		return null;
	}
	
	/**
	 * 设置应用版本信息
	 * @param appVersionInfo
	 */
	public void setInfo(AppVersionInfo appVersionInfo){
		clean();
		insert(appVersionInfo);
	}
}
