/*
 * Holds the app-wide HTTP settings: constants for timeout, charset and headers, plus values read
 * once from the groupspace.properties asset. initContext stores the application and builds the one
 * shared instance. Its constructor loads the asset and then calls loadAssets, which derives the
 * environment name, base URL, server, user-count and upload URLs and the size limits. Other
 * classes read these through getContext(), which returns null until initContext has run. Language,
 * SSO cookie, version and device id are looked up from Commons on every call, using the stored
 * application.
 */
package com.huawei.support.huaweiconnect.common.http;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.mjet.utility.Commons;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * For global configurations and settings
 */
public class GroupSpaceConfig
{

    /**
     * 
     * connect time out
     */
    public static final int HTTP_TIMEOUT = 30000;

    /**
     * Used by the HTTP clients both to URL-encode parameter values and to turn the body into
     * bytes, so the Content-Length they send matches the bytes they write.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * 
     * http headers
     */
    public static final String VT_HEADER_KEY = "vt",
            VT_HEADER_VALUE = "gsMobile";

    /**
     * Configure文件
     */
    private Properties properties;
    
    /**
     * Server URL built from the properties
     */
    private String serverUrl;

    /**
     * User count URL
     */
    private String countUserUrl;

    /**
     * Attachment upload service in the property
     */
    private String uploadActionUrl;

    /**
     * Http HTTP_HEAD_CONNECTION: "Connection"
     */
    public static final String HTTP_HEAD_CONNECTION = "Connection";

    public static final String HTTP_HEAD_CONNECTION_KEEP_ALIVE = "keep-alive";

    /**
     * Application instance
     */
    private static GroupSpaceApplication application = null;

    /**
     * Replaced, with the asset read again, each time initContext runs.
     */
    private static GroupSpaceConfig instance = null;

    /**
     * video upload max size property
     */
    private long videoUploadMaxSize;

    /**
     * logo upload max size property.
     */
    private long logoUploadMaxSize;

    /**
     * logger
     */
    private LogUtil logUtil;

    /**
     * appApkUrl
     */
    private String appApkUrl;

    public String getAppApkUrl()
    {
        return appApkUrl;
    }

    private String envUrl;

    public String getEnvUrl()
    {
        return envUrl;
    }

    public String getEnvName()
    {
        return envName;
    }

    /**
     * Server URL with actionFlag=upload as its query, computed once in the constructor.
     */
    public String getUploadActionUrl()
    {
        return uploadActionUrl;
    }

    /**
     * In bytes; defaults to 10485760 (10 × 1024 × 1024) when video_upload_max_size is absent.
     */
    public long getVideoUploadMaxSize()
    {
        return videoUploadMaxSize;
    }

    /**
     * In bytes; defaults to 2097152 (2 × 1024 × 1024) when logo_upload_max_size is absent.
     */
    public long getLogoUploadMaxSize()
    {
        return logoUploadMaxSize;
    }

    private String envName;

    public static GroupSpaceConfig getContext()
    {
        return instance;
    }

    /**
     * The application must be assigned before the constructor runs, because the constructor reads
     * the asset through it.
     */
    public static void initContext(GroupSpaceApplication application)
    {
        GroupSpaceConfig.application = application;
        instance = new GroupSpaceConfig();
    }

    public Context getAppContext()
    {
        return application;
    }

    /**
     * groupspace.properties in Keys value access method
     */
    public Object getValueByKey(String key)
    {
        // Returns null for an absent key, and for every key when the asset could not be read.
        return this.properties.getProperty(key);
    }

    /**
     * get user language
     */
    public String getLanguage()
    {
        return Commons.getLanguage(application);
    }

    /**
     * @Description get the SSO cookie
     */
    public String getSSOCookie()
    {
        return Commons.getSSOCookie(application);
    }

    /**
     * @Description get the application version
     */
    public String getVersionName()
    {
        return Commons.getVersionName(application);
    }

    /**
     * @Description get the device ID
     */
    public String getPhoneUid()
    {
        return Commons.getPhoneUid(application);
    }

    private GroupSpaceConfig()
    {
        logUtil = LogUtil.getIns(GroupSpaceConfig.class);
        InputStream in = null;
        try
        {
            properties = new Properties();
            AssetManager am = application.getAssets();
            in = am.open("groupspace.properties");
            if (in != null)
            {
                properties.load(in);
                in.close();
            }
        }
        catch (IOException e)
        {
            // A failed open or load leaves the properties empty or partly filled, but construction
            // goes on and loadAssets falls back to its defaults.
            logUtil.d(" IOException ");
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e1)
            {
                logUtil.d(" IOException ");
            }
        }

        // Order matters: loadAssets needs the loaded properties, and the upload URL needs the
        // serverUrl it sets. A size value that is not a whole number makes Long.parseLong throw
        // and aborts construction. A missing server key appends the text null to envUrl. Calling
        // loadAssets again later refreshes serverUrl but not uploadActionUrl.
        loadAssets();
        uploadActionUrl = serverUrl + "?actionFlag=upload";
    }

    /**
     * 
     * Reads the environment and upload settings from the properties
     */
    public void loadAssets()
    {
        // The env value has four pipe-separated parts: name, test URL, official URL and a flag.
        // The limit of 4 keeps any further pipes inside the last part.
        String[] envs = properties.getProperty("env",
                "test|http://devportal.example|http://203.0.113.10|0")
                .split("\\|", 4);

        if (envs != null && envs.length == 4)
        {
            this.envName = envs[0];
            // envs[3] 1 for official environment;0 for test environment
            if (envs[3].equals("1"))
            {
                this.envUrl = envs[2];
            }
            else
            {
                this.envUrl = envs[1];
            }

        }
        else
        {
            this.envName = "test";
            this.envUrl = "http://devportal.example";
        }

        // Server URL
        this.serverUrl = this.envUrl + properties.getProperty("server");
        // App apk file location
        this.appApkUrl = properties.getProperty("apk_url");
        // User count URL
        this.countUserUrl = this.envUrl
                + this.properties.getProperty("dsdp_count_user_action");
        // In bytes
        this.videoUploadMaxSize = Long.parseLong(properties.getProperty(
                "video_upload_max_size", "10485760"));
        // logo max size in bytes
        this.logoUploadMaxSize = Long.parseLong(properties.getProperty(
                "logo_upload_max_size", "2097152"));

    }

    public String getCountUserUrl()
    {
        return countUserUrl;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }
}
