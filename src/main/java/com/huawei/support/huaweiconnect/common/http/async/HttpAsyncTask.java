/*
 * Runs one HTTP request off the UI thread and hands the outcome to a callback. doInBackground
 * takes only the first HttpRequest and checks connectivity. It sends the request through an
 * HttpPostClient with lang, version and optional jsonParams fields, and on status 200 turns the
 * body stream into Result with the converter given to the constructor. A missing request, no
 * network, a non-200 status or an HttpExecption from the client or converter becomes a code and
 * message in the returned HttpResponeResult rather than a thrown exception. onPostExecute then
 * runs on the UI thread and calls onSuccess only for code 200, otherwise onFail.
 */
package com.huawei.support.huaweiconnect.common.http.async;

import android.os.AsyncTask;

import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.converter.ResponseConverter;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ConnState;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.GroupSpaceLog;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 业务对应的HTTP请求处理器
 * 
 * @param <Result> 解析后的结果
 */
public class HttpAsyncTask<Result> extends AsyncTask<HttpRequest, Integer, HttpResponeResult<Result>>{
    private LogUtils logger = LogUtils.getIns(HttpAsyncTask.class);

    /**
     * Each path through onPostExecute calls either onSuccess or onFail on this handler, without a
     * null check, so it must be non-null.
     */
    private HttpResponeCallback<Result> mResponseHandler = null;
    
    /**
     * 转换器，把HTTP返回的结果进行相应的转换
     */
    private ResponseConverter<InputStream,Result> mConverter = null ;
    
    /**
     * The converter is used only when the server answers 200; the handler is used on every
     * completed run.
     */
    public HttpAsyncTask(ResponseConverter<InputStream,Result> converter,HttpResponeCallback<Result> responseHandler){
        this.mResponseHandler = responseHandler;
        this.mConverter = converter;
    }
    
    @Override
    protected HttpResponeResult<Result> doInBackground(HttpRequest... requests) {
        
        HttpResponeResult<Result> responseResult = new HttpResponeResult<Result>();
        
        // A null or empty argument array gets code 30612 before any network check, the same code
        // onPostExecute reports for a null result.
        if(requests == null || requests.length < 1){
            responseResult.setCode(30612);
            return responseResult;
        }
        
        // With no network the request is never built, and code 30500 goes back with an empty
        // message.
        if(ConnState.isNetworkConnected(GroupSpaceApplication.getCtx()) == false){
            responseResult.setCode(30500);
            responseResult.setMsg("");
            logger.d(responseResult.getMsg());
            return responseResult;
        }
        try {
            //1.Build a http http request client.
            HttpRequest request = requests[0];
            HttpMethodClient httpAsycClient;
            
           if(request.getRequestType() == HttpRequest.RequestType.POST){
               httpAsycClient = new HttpPostClient();
           }else{
               //默认都使用POST方式传送参数.
               httpAsycClient = new HttpPostClient();            
           }
           
           //2.Initialize request url
           httpAsycClient.setUrl(request.getRequestUrl());
           
           //3. Set http request client parameters.
           String lang = Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx());
           // lang and version go in as form fields, and HttpPostClient also appends lang to the
           // URL query, so the server sees it in both places.
           httpAsycClient.addParam("lang", lang);
           httpAsycClient.addParam("version", GroupSpaceApplication.getInstanse().getVersionName());
           
           //4.Add json params;
           if(request.getJsonParams() != null){
               // The whole jsonParams value is serialised into one JSON string and sent as a
               // single form field, which HttpPostClient URL-encodes along with the other fields.
               JSONObject jsonMap = JsonUtils.toJSONObject(request.getJsonParams());
               String jsonParamString = jsonMap.toString();
               httpAsycClient.addParam("jsonParams", jsonParamString);
           }
           
           //5.Get request result.
           HttpResponeResult<InputStream> httpResponseResult = httpAsycClient.execute();
           int statusCode = httpResponseResult.getCode();
           // The status is stored before parsing, so 200 stays in the result unless the converter
           // throws. For example, GroupSpaceJSONConverter throws HttpExecption(401, "") for a body
           // like {"success":"false","status":"401"}; the catch below replaces 200 with 401, and
           // the callback gets onFail(401, "").
           responseResult.setCode(statusCode);
           logger.d("[---httpAsync---]statusCode:"+statusCode);
            if (statusCode == 200) {
              //6.parse http result.
                InputStream is = httpResponseResult.getData();
                // The converter is the only reader of the response stream, which HttpPostClient
                // returns still open.
                Result data = mConverter.convert(is);
                responseResult.setData(data);
            }else{
                // Non-200 codes are logged through GroupSpaceLog with the URL, version and
                // language. These include a 3xx that HttpPostClient keeps when a redirect is
                // refused or does not end in 200.
                StringBuffer statisBuf = new StringBuffer("请求失败:");
                statisBuf.append("status:").append(statusCode);
                statisBuf.append("url").append(request.getRequestUrl());
                statisBuf.append(" version:").append(GroupSpaceApplication.getInstanse().getVersionName());
                statisBuf.append(" lang:").append(Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
                
                GroupSpaceLog.MusicLogInstance().addLog(statisBuf.toString());
                responseResult.setCode(statusCode);
                responseResult.setMsg("");                
            }
        }catch(IllegalStateException e){
            responseResult.setCode(30610);
            responseResult.setMsg("");
            logger.d("[---httpAsync---]statusCode:30610 e:"+e.toString());
        }catch (HttpExecption e) {
            responseResult.setCode(e.getCode());
            responseResult.setMsg(e.getMsg());
            logger.d("[---httpAsync---]statusCode:"+e.getCode()+" e:"+e.toString());
        } 
        return responseResult;
    }

    //执行完毕后，需要对结果进行判断处理，并返回给相关的上层UI控件。
    @Override
    protected void onPostExecute(HttpResponeResult<Result> result) {
        //1. 任务已被取消或结果为空.
        if(isCancelled()){
            mResponseHandler.onFail(30613, "");
        }else{
            if(result == null){
                mResponseHandler.onFail(30612, "");
            }else{
                // Only code 200 counts as success; every other code, whether an HTTP status or one
                // of the internal codes set above, goes to onFail with the stored message.
                if(result.getCode() == 200){
                    mResponseHandler.onSuccess(result.getData());
                }else{
                    mResponseHandler.onFail(result.getCode(), result.getMsg());
                }
                super.onPostExecute(result);
            }        
        }
    }
}
