/*
 * Uploads stored insight records to the server. checkAndStartSync starts the service only when
 * records of the given class exist and passes its class name. onStartCommand keeps that name in a
 * field and gives its start id to a new sync thread, which calls sendInsightItem for each record;
 * that method builds parameters by reflection and posts them.
 */
package com.huawei.mjet.core.insight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InsightSyncService extends Service {
    private final String LOG_TAG = InsightSyncService.class.getSimpleName();

    private String insightClassName;

    /**
     * <p>
     * 数据库中存在打点数据时启动同步服务
     * 
     * @param context
     *            上下文
     * @param clazz
     *            打点数据的类
     */
    public static void checkAndStartSync(Context context, Class<?> clazz) {
        // A count of 0, which is also what a database error yields, starts nothing.
        if (InsightManager.getInstance(context).getCount(clazz) > 0) {
            Intent intent = new Intent(context, InsightSyncService.class);
            intent.putExtra("insightClassName", clazz.getName());
            context.startService(intent);
        }
    }

    /**
     * <p>
     * 功能描述：反射生成参数列表
     * 
     * @param className
     *            需要反射的类名
     * @param obj
     *            要读取属性值的对象
     * @return 封装了反射类属性参数表
     */
    private Map<String, String> getParams(String className, Object obj) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            Class<?> clazz = Class.forName(className);
            Field[] fields = clazz.getDeclaredFields();
            StringBuffer methodString = new StringBuffer();
            for (int i = 0; i < fields.length; i++) {
                methodString.setLength(0);
                String key = fields[i].getName();
                // Fields named serialVersionUID and id are skipped; for the rest the getter name
                // is built by capitalising the first letter, e.g. pageName gives key PageName and
                // getter getPageName.
                if (!key.equals("serialVersionUID") && !key.equals("id")) {
                    // 变量名第一个字母大写
                    String methodName = key.replaceFirst(key.substring(0, 1),
                            key.substring(0, 1).toUpperCase(Locale.getDefault()));
                    methodString.append("get").append(methodName);
                    // 如果get方法不存在就会异常
                    String value = String.valueOf(clazz.getMethod(methodString.toString()).invoke(obj));
                    // String.valueOf turns a null getter result into "null", which is dropped
                    // here.
                    if (value != null && !value.equals("null")) {
                        params.put(methodName, value);
                    }
                }
            }
        } catch (Exception e) {
            // A missing getter or failed call ends the loop, and the parameters already gathered
            // are still returned.
            LogTools.e(LOG_TAG, "", e);
        }
        return params;
    }

    /**
     * <p>
     * 发送参数
     * 
     * @param obj
     *            打点信息
     * @return 是否发送成功
     */
    final boolean sendInsightItem(Object obj) {
        // url
        String url = ServiceUrl.getInsightUrl(InsightSyncService.this);
        // 获取参数
        Map<String, String> params = getParams(insightClassName, obj);
        // 平台类型
        params.put("deviceType", AppConfiguration.getInstance().getDeviceType() + "");
        // 系统语言
        params.put("lang", Commons.getLanguage(getApplicationContext()));
        // deviceType, lang and uid go in after the reflected values, so they replace reflected
        // keys with the same name.
        params.put("uid", MPUtils.getCurrentUser(this));
        // 请求并判断请求结果
        boolean isSuccess = !MPHttpErrorHandler.hasHttpError(
                MPHttpRequest.requestPost(getApplicationContext(), url, params, null));
        return isSuccess;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The class name lives in a field shared with sendInsightItem, so a later start replaces
        // it for threads still running.
        insightClassName = intent.getStringExtra("insightClassName");
        // 开始处理发送
        new InsightSyncThread(this, startId).start();
        // If the process is killed, the service is not restarted until another start request
        // arrives.
        return START_NOT_STICKY;
    }
}
