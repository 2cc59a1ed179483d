// Stand-in for the beehive multi-level select (a UI widget library, not rebuilt): a list of the levels of the extra
// "list" ([{name, subList: [...]}]); tapping an item opens its sub-level, and an item with none ends the choice (the
// chosen names, level by level, go to the static callback); back cancels.
package com.alipay.mobile.beehive.compositeui.multilevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MultilevelSelectActivity extends Activity {
    public static MultilevelSelectCallBack multilevelSelectCallBack;
    private final JSONArray mChosen = new JSONArray();
    private JSONArray mLevel;
    private ListView mList;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        root.addView(title);
        mList = new ListView(this);
        root.addView(mList);
        setContentView(root);
        String list = getIntent().getStringExtra("list");
        mLevel = list == null ? new JSONArray() : JSON.parseArray(list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = mLevel.getJSONObject(position);
                JSONObject chosen = new JSONObject();
                chosen.put("name", item.getString("name"));
                mChosen.add(chosen);
                JSONArray sub = item.getJSONArray("subList");
                if (sub == null || sub.isEmpty()) {
                    answer(true);
                } else {
                    mLevel = sub;
                    show();
                }
            }
        });
        show();
    }

    private void show() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mLevel.size(); i++) {
            names.add(mLevel.getJSONObject(i).getString("name"));
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void answer(boolean chosen) {
        if (!mAnswered && multilevelSelectCallBack != null) {
            mAnswered = true;
            if (chosen) {
                multilevelSelectCallBack.onSuccess(mChosen);
            } else {
                multilevelSelectCallBack.onCancel();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }
}
