/*
 * Shows a usage-permission prompt screen. The header text names this app when AppUtil returns a
 * usable name, and a list shows four fixed app entries, each built from a name and a drawable
 * icon. The open button calls PermissUtil.openUSAGE_Setting and then closes this screen. The list
 * field is handed to the adapter first, and entries added to it later are shown after
 * notifyDataSetChanged.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.walkmodule.util.AppUtil;
import com.peldevo.walkmodule.util.StringUtilMy;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.AppinfoAdapter;
import com.miberen.bbdb.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUsageAct extends FragmentActivity {
    AppinfoAdapter adapter;
    /**
     * The adapter is given this same list, so entries added to it appear after
     * notifyDataSetChanged.
     */
    List<AppInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_usage);
        TextView  tv_appname = (TextView) findViewById(R.id.tv_appname);
        String  appname = AppUtil.getAppName(this);
        // The prompt text is set only when the app name passes StringUtilMy.stringAvalable;
        // otherwise the layout's own text stays.
        if(StringUtilMy.stringAvalable(appname)){
            tv_appname.setText("请找到"+appname+",并打开权限");
        }

        initView();
    }

    public void initView(){
        RecyclerView recyclerView_appinfo = findViewById(R.id.recyclerView_appinfo);
        recyclerView_appinfo.setHasFixedSize(true);
        recyclerView_appinfo.setNestedScrollingEnabled(false);
        recyclerView_appinfo.setLayoutManager(new LinearLayoutManager(this));
        adapter=new AppinfoAdapter(this,list);
        recyclerView_appinfo.setAdapter(adapter);

        findViewById(R.id.tv_open_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissUtil.openUSAGE_Setting(PackageUsageAct.this);
                // The screen is closed right after the settings call, so returning does not land
                // on it again.
                PackageUsageAct.this.finish();
            }
        });

        List<AppInfo> applist = initAppList();
        // The rows are added after the adapter is attached, so notifyDataSetChanged is needed to
        // show them.
        if(applist != null && applist.size()  > 0){
                    list.addAll(applist);
                    adapter.notifyDataSetChanged();
        }

    }


    public List<AppInfo> initAppList(){
        List<AppInfo> datas = new ArrayList<>();
        // If loading a drawable throws, the exception is printed and the entries added before it
        // are still returned.
        try {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName("便签");
            appInfo.setAppIcon(getResources().getDrawable(R.drawable.icon_bianqian));
            datas.add(appInfo);

            AppInfo appInfo2 = new AppInfo();
            appInfo2.setAppName("电话");
            appInfo2.setAppIcon(getResources().getDrawable(R.drawable.icon_phone));
            datas.add(appInfo2);

            AppInfo appInfo3 = new AppInfo();
            appInfo3.setAppName("文件管理");
            appInfo3.setAppIcon(getResources().getDrawable(R.drawable.icon_file));
            datas.add(appInfo3);

            AppInfo appInfo4 = new AppInfo();
            appInfo4.setAppName("微信");
            appInfo4.setAppIcon(getResources().getDrawable(R.drawable.icon_wechat));
            datas.add(appInfo4);

        }catch (Exception e){
            e.printStackTrace();
        }

        return datas;
    }


}
