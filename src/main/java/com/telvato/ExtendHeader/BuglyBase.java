/*
 * Reads the channel properties to choose a crash-reporting class by name, creates it through that
 * class's own static getInstance, initializes it with the configured id, and keeps it as the
 * shared instance. CreateBugly must succeed before instance() returns anything other than null.
 * Callers then reach the reporting calls through instance(). Every reporting method in this base
 * only logs its name, apart from postException, which does nothing, so real behaviour comes from
 * the class named in the properties.
 */
package com.telvato.ExtendHeader;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.telvato.utils.GameUtils;

import java.util.Properties;

public class BuglyBase {
    private static String TAG = "BuglyBase";
    private static BuglyBase _instance;

    /**
     * Builds a new object on every call and never reads or sets _instance. CreateBugly reaches
     * this method only when bugly.class names this base class itself.
     */
    public static synchronized BuglyBase getInstance() {
        return new BuglyBase();
    }

    /**
     * The early return makes only the first successful call take effect. Any failed attempt leaves
     * _instance null, so a later call tries again from the properties.
     */
    public static synchronized void CreateBugly(Activity activity) {
        if (null != _instance) {
            return;
        }

        Properties channelProperty = GameUtils.loadProperties(activity);

        if (null == channelProperty){
            return;
        }

        String clsName = channelProperty.getProperty("bugly.class");
        String buglyId = channelProperty.getProperty("bugly.id");
        Log.e("BuglyHeader","BuglyHeader clsName:" + clsName);

        // A missing bugly.class, or the literal value "false", turns crash reporting off without a
        // toast or an error log.
        if(null == clsName || clsName.equals("false")){
            return;
        }

        // An empty or missing id stops here with a toast, before the class is looked up, so init
        // never runs without an id.
        if (null == buglyId || buglyId.length() == 0) {
            Toast.makeText(activity,"BuglyHeader 错误 buglyId null",Toast.LENGTH_LONG).show();
            return;
        }

        if (GameUtils.classIsExist(clsName)) {
            try {
                // If the named class does not extend BuglyBase, the cast throws before the
                // assignment, the catch logs it and _instance stays null. If init throws instead,
                // _instance is already set.
                _instance = (BuglyBase) GameUtils.invokeStaticMethod(clsName,"getInstance");
                _instance.init(activity,buglyId,false);
            } catch (Exception e) {
                Log.e("BuglyHeader","BuglyHeader CreateBugly失败! 请在BuglyBase的实现类里加入 getInstance方法",e);
            }
        } else {
            Toast.makeText(activity,"BuglyHeader 错误",Toast.LENGTH_LONG).show();
            Log.e("BuglyHeader","BuglyHeader CreateBugly失败! 请在channel.properties文件中添加配置");
        }
    }

    /**
     * Never creates an instance; it gives null until CreateBugly has stored one.
     */
    public static  BuglyBase instance() {
        if (null == _instance) {
            return null;
        }
        return _instance;
    }

    public void init(Activity activity,String appId,boolean isDebug) {
        Log.e(TAG,"init");
        //Please implement it by yourself
    }

    public void setRoleId(Activity activity,String roleId,String roleName) {
        Log.e(TAG,"setRoleId");
        //Please implement it by yourself
    }

    public void initAppInfo(Activity activity ,String version,String IosChannel,String AndroidChannel,String platformId,Boolean upload,Boolean IsDebug) {
        Log.e(TAG,"initAppInfo");
        //Please implement it by yourself
    }

    public void setAccountId(Activity activity ,String accountID) {
        Log.e(TAG,"setAccountId");
        //Please implement it by yourself
    }

    public void postException(Activity activity ,int isNative,String crashKey,String crashMessage,String stackHead,String StackTrace) {
        //Please implement it by yourself
    }

    public void putUserData(Activity activity ,String key,String value) {
        Log.e(TAG,"putUserData");
        //Please implement it by yourself
    }

    public void setMap(String map) {
        Log.e(TAG,"setMap");
        //Please implement it by yourself
    }

    public void setDevice(Activity activity ,String deviceID,String deviceName) {
        Log.e(TAG,"setDevice");
        //Please implement it by yourself
    }
}
