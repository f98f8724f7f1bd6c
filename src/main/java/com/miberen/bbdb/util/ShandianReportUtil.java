/*
 * Sends one event report for an app package to a fixed HTTP endpoint and passes the outcome to an
 * optional listener. cpdParam builds a JSON string from the package name, the operation and device
 * details: identifiers, OS version, API level, WebView user agent, brand and model, plus location
 * and offset fields that are always 0. reportEvent posts that string as the single form field
 * cpdparam. The request runs asynchronously, so the listener is called later from the response
 * callback and not from within reportEvent.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.ReportResponseBean;

import org.json.JSONObject;

public class ShandianReportUtil {


    /**
     * A null body, an exception while reading the body, a non-1 status and a network error each
     * call reportFail when a listener is given. An exception thrown while building or queuing the
     * request is only printed, and in that case the listener is never called.
     */
    public static void reportEvent(final Context context, String packageName, String operation, final ReportListener reportListener) {
        try {
            ((PostRequest) OkNetUtils.getBasePostRequest(context, "https://report.example/index.php/apitask/pk_report")
                    .params("cpdparam", cpdParam(context,packageName,operation),new boolean[0])
            ).execute(new NormalTypeCallback<ReportResponseBean>(ReportResponseBean.class) {
                @Override
                public void onSuccess(Response<ReportResponseBean> response) {
                    try {
                        ReportResponseBean nr = response.body();
                        if (nr != null) {
                            // Status 1 is the only success. Any other status shows the server
                            // message in a toast and calls reportFail.
                            if (nr.getStatus() == 1) {
                                if (reportListener!=null) {
                                    reportListener.reportSuccess("");
                                }
                            } else {
                                String msg = nr.getMsg();
                                Toast.makeText(context,"领取失败："+msg+",换个应用重试",Toast.LENGTH_SHORT).show();
                                if (reportListener!=null) {
                                    reportListener.reportFail();
                                }
                            }
                        } else {
                            if (reportListener!=null) {
                                reportListener.reportFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (reportListener!=null) {
                            reportListener.reportFail();
                        }
                    }
                }
                @Override
                public void onError(Response<ReportResponseBean> response) {
                    // The base callback's own error handling runs before the listener is told.
                    super.onError(response);
                    if (reportListener!=null) {
                        reportListener.reportFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String cpdParam(Context context, String packageName, String operation) {
        String paramStr="";
        // A JSONException or a failure in any DeviceUtils call discards the whole object, and the
        // empty string that results is still posted by reportEvent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", packageName);
            jsonObject.put("imei",DeviceUtils.getImei(context));
            jsonObject.put("oaId",MainApp.oaid);
            jsonObject.put("operation",operation);
            jsonObject.put("macAddress",DeviceUtils.getMacAddress(context));
            jsonObject.put("osVersion",DeviceUtils.getVersion());
            jsonObject.put("osId",DeviceUtils.getAndroidId(context));
            jsonObject.put("apiLevel",DeviceUtils.getApiLevel());
            String webViewUa = DeviceUtils.getWebViewUserAgent(context);
            Log.e("aaa","webViewUA=="+ webViewUa);
            jsonObject.put("userAgent",webViewUa);
            jsonObject.put("longitude",0);
            jsonObject.put("latitude",0);
            jsonObject.put("offsetX",0);
            jsonObject.put("offsetY",0);
            jsonObject.put("phoneBrand", DeviceUtils.getBrand());
            jsonObject.put("phoneModel", DeviceUtils.getModel());

            paramStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            paramStr = "";
        }
        Log.e("aaa","paramStr=="+paramStr);
        return paramStr;
    }
}
