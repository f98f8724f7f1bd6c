/*
 * Asks an update server for the latest release over Retrofit and compares it with the installed
 * versionCode. A newer release opens UpdateCenterDialog, whose update button starts UpdateService;
 * otherwise a no-update bottom sheet may be shown. checkUpdate and aboutCheckUpdate issue the same
 * request and both hand the body to onSuccess. The second also caches the check time and the body,
 * and reports failures with toasts. A static field keeps the last update dialog so that a new one
 * replaces it.
 */
package com.miberen.bbdb.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.NetWorkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Explanation：检查更新工具类
 */
public class UpdateAppUtils {

    private static final String ENDPOINT = "http://update.example/index.php/";
    private static final String TAG = UpdateAppUtils.class.getSimpleName();
    /**
     * Holds the last dialog built by showDialog so the next call can dismiss it first.
     */
    private static UpdateCenterDialog dialog = null;

    /**
     * 后台检查更新
     */
    public static void checkUpdate(final Context mContext, final boolean isNewsComport) {
        // enqueue runs the call asynchronously. Failures are ignored here, and a null body from a
        // non-2xx response is dropped by onSuccess.
        ServiceFactory.createServiceFrom(UpdateEngine.class, ENDPOINT)
                .getUpdateInfoGet(HttpParamUtils.initCommonParam(mContext))
                .enqueue(new Callback<UpdateInfo>() {
                    @Override
                    public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                        onSuccess(mContext, response.body(), isNewsComport);
                    }

                    @Override
                    public void onFailure(Call<UpdateInfo> call, Throwable t) {
                    }
                });
    }

    /**
     * 检查更新并缓存结果
     */
    public static void aboutCheckUpdate(final Context mContext, final boolean isNewsComport) {
        ServiceFactory.createServiceFrom(UpdateEngine.class, ENDPOINT)
                .getUpdateInfoGet(HttpParamUtils.initCommonParam(mContext))
                .enqueue(new Callback<UpdateInfo>() {
                    @Override
                    public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                        onSuccess(mContext, response.body(), isNewsComport);
                        // The check time is saved on every response, even when the body is null,
                        // while the cached JSON is written only for a non-null body.
                        Utils.setUpdateTimePre(mContext, Utils.getTodayTime());
                        if (response.body() != null)
                            Utils.setUpdatePre(mContext, GsonUtils.toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<UpdateInfo> call, Throwable t) {
                        // Picks the toast text by connectivity: with a network it reports that the
                        // update check failed, and without one it asks the user to check the
                        // network.
                        if (NetWorkUtil.isNetworkConnected(mContext)) {
                            ToastUtils.showShort(mContext, "检查更新失败");
                        } else {
                            ToastUtils.showShort(mContext, "请检查网络...");
                        }

                    }
                });
    }

    private static void onSuccess(Context context, UpdateInfo info, boolean isNewsComport) {
        if (info == null) {
            return;
        }
        try {
            // A versioncode of 0 ends the check without any dialog; the up-to-date toast appears
            // only when isNewsComport is true.
            if (info.getVersioncode() == 0) {
                if (isNewsComport) {
                    ToastUtils.showShort(context, "当前已是最新版本");
                }
                return;
            }
            int versioncode = info.getVersioncode();
            // Example: installed 12 and server 13 opens the update dialog, while installed 13 or
            // higher shows the no-update sheet only when isNewsComport is true. If getVersionCode
            // failed it returned -1, which is below any positive server code, so the dialog opens.
            if (getVersionCode(context) < versioncode) {
                showDialog(context, info);
            } else {
                if (isNewsComport) {
                    showDialogNew(context, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads this package's versionCode from PackageManager, falling back to -1 when the lookup
     * throws.
     */
    public static int getVersionCode(Context context) {
        int mainVer = -1;
        try {
            mainVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainVer;
    }

    public static void updateStore(Context context, String downloadurl) {
        UpdateService.Builder.create(downloadurl)
                .setStoreDir("qbd/update")
                .build(context);
    }

    public static void showDialog(Context mContext, final UpdateInfo updateInfo) {
        try {
            // Dismisses the previously stored dialog if it reports showing. Any exception there is
            // printed, and the new dialog is still built.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new UpdateCenterDialog(mContext, String.valueOf(updateInfo.getVersion()), updateInfo.getUpdatecontent(), updateInfo.getForce());
        dialog.setListener(new OnUpdateListener() {
            @Override
            public void update() {
                updateStore(mContext, updateInfo.getDownloadurl());
            }
        });
        dialog.createDialog().show();
    }


    public static void showDialogNew(Context context, UpdateInfo updateInfo) {
        UpdateBottomDialog updateBottomDialog = new UpdateBottomDialog(context);
        updateBottomDialog.title(context.getResources().getString(R.string.update_noupdate))
                .addTitle("").setDownBtn("关闭").show();
    }

    public static String getVersionSCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty string when the package lookup throws.
        return "";
    }

    /**
     * 去除包名
     */
    public static String subPackageName(String packageName) {
        // Drops everything up to and including the first dot, so com.miberen.bbdb becomes
        // miberen.bbdb. With no dot, indexOf gives -1 and the whole string is returned; a null
        // argument throws NullPointerException.
        return packageName.substring(packageName.indexOf(".") + 1, packageName.length());
    }

}
