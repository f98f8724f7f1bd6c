/*
 * Shows a horizontal, swipeable list of image entries, taken from the "list" string array extra,
 * through AppScreenBigAdapter. It opens at the index given by the "position" extra, which is 0
 * when that extra is absent.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.AppScreenBigAdapter;

import java.util.ArrayList;

public class PicSwitchAct extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_switch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        int postion = getIntent().getIntExtra("position", 0);
        ArrayList<String> datas = (ArrayList<String>) getIntent().getStringArrayListExtra("list");
        RecyclerView rv_screen = (RecyclerView) getViewById(R.id.rv_screen);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_screen.setLayoutManager(linearLayoutManager);
        rv_screen.setAdapter(new AppScreenBigAdapter(mContext, datas));

        // Scrolls only for an index inside the list; with 5 entries, position 3 opens on the
        // fourth, while position 5 stays at the start.
        if(datas != null && postion < datas.size()){
            rv_screen.scrollToPosition(postion);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
