package com.miberen.bbdb.util;

import com.miberen.bbdb.model.ShandianCpdListBean;

import java.util.ArrayList;
import java.util.List;

public class ParseDataUtil {

    /**
     * The apps of a CPD list answer that can be offered: status 1, with a name and a package.
     * Empty for a missing or failed answer.
     */
    public static List<ShandianCpdListBean.AppList> getShanCpdList(ShandianCpdListBean bean) {
        List<ShandianCpdListBean.AppList> list = new ArrayList<ShandianCpdListBean.AppList>();
        if (bean == null || bean.getStatus() != 1 || bean.getData() == null) {
            return list;
        }
        for (ShandianCpdListBean.AppList app : bean.getData()) {
            if (app != null && StringUtilMy.stringAvalable(app.getName())
                    && StringUtilMy.stringAvalable(app.getPackageName())) {
                list.add(app);
            }
        }
        return list;
    }
}
