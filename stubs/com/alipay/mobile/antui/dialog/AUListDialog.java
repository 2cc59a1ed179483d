// Stand-in for AntUI's list dialog: an android Dialog with a ListView of the items.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class AUListDialog extends Dialog {
    private final ListView mList;

    public AUListDialog(Context context, ArrayList<String> items) {
        super(context);
        mList = new ListView(context);
        mList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(mList);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }
}
