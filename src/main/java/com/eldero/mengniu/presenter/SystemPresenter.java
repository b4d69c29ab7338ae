/*
 * Asks the server for the latest app version and reads the reply. The update is forced when
 * isForce is 1, and it is needed whenever the local version string differs from versionNum.
 */
package com.eldero.mengniu.presenter;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.SysUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class SystemPresenter extends BasePresenter {
    public boolean cancelUpdate;

    public SystemPresenter(BaseNewActivity activity) {
        super(activity);
    }

    public SystemPresenter(BaseFragment fragment) {
        super(fragment);
    }

    public void toGetTopApkVersion() {
        JsonObject obj = new JsonObject();
        obj.addProperty("versionType", 0);
        sendRequest("http://203.0.113.10:8082/app//version/getVersion", obj);
    }

    public boolean isForce(JSONObject result) {
        // optInt gives 0 for a missing or non-numeric isForce, so only an explicit 1 forces the
        // update.
        return result.optInt("isForce") == 1;
    }

    public boolean isNeedUpdate(JSONObject result) {
        // This is a plain string comparison, so any difference reports an update, not only a newer
        // server version.
        return !(SysUtil.getAppVersion().equals(result.optString("versionNum")));

    }


}
