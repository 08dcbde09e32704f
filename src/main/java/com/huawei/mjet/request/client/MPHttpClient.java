package com.huawei.mjet.request.client;

import android.content.Context;

import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;

/**
 * HTTP客户端类，主要负责处理HTTP请求相关调用<br>
 * 此类只是一个抽象类，提供必要参数，并提供一些请求、演示<br>
 * 此类最终由其子类进行实例化，在Http请求之前实例化一个对象，请求之后，此对象由系统自动销毁<br>
 * 请求之后，可以手动的对该对象置为null，以尽早被GC回收
 * 
 */
public abstract class MPHttpClient {
	
	/**
	 * Named after the runtime subclass, so log lines show the concrete client.
	 */
	protected final String LOG_TAG = getClass().getSimpleName();

	private Context context;

	/**
	 * HTTP客户端的构造函数<br>
	 * 由于在进行异步请求时，必须需要提供一个上下文信息，以便在界面层面进行对应的操作，因此需要提供上下文信息
	 * 
	 * @param context 相关的上下文信息
	 */
	public MPHttpClient(Context context) {
		super();
		// Kept for the client's lifetime. Subclasses read it through getContext for resources,
		// connectivity checks and login.
		this.context = context;
	}
	/**
	 * 执行与目标服务器之间的通讯，并进行响应的处理<br>
	 * 此方法应该被异步调用，否则会阻塞主线程
	 * @param httpMethod 代表的是调用的方法 比如get,post
	 * @param httpReceiver 处理返回结果的类
	 * @return 返回内部相应的HTTP请求的结果数据
	 */
	public abstract MPHttpResult executeHttpMethod(MPHttpMethod httpMethod, MPHttpReceiver httpReceiver);
	
	public Context getContext() {
		return context;
	}
}
