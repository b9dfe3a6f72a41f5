/*
 * Holds one KJDB database named electric plus an electric directory on external storage, both
 * created lazily on the first getInstance. setContext must be called before that first call, since
 * the constructor passes mcontext to KJDB.create; later calls do not affect the existing database.
 * readResolve makes deserialization return that same instance.
 */
package com.talbetec.qingyingbang.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;

import org.kymjs.kjframe.KJDB;

public class SingletonDB implements Serializable {
	public KJDB db=null;
	public File destDir=null;
	static Context mcontext;
	private static final long serialVersionUID = 8361263129668180211L;

	//在外部设置创建数据库所用的Context
	public static void setContext(Context context){
		mcontext=context;	
	}

	private SingletonDB() {
		db=null;
		destDir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/electric/");
		if(!destDir.exists())
		     destDir.mkdirs();
        db =KJDB.create(mcontext, "electric",true,1,null);
	}

	public static SingletonDB getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		static final SingletonDB INSTANCE = new SingletonDB();
	}

	private Object readResolve() {
		return getInstance();
	}
}
