// Stand-in for AntUI's action sheet: an android Dialog with a ListView of the items' titles; a tap tells the listener
// and closes the sheet.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

public class AUActionSheet extends Dialog {
    public AUActionSheet(Context context, List<MessagePopItem> items, final AdapterView.OnItemClickListener listener) {
        super(context);
        List<String> titles = new ArrayList<>();
        for (MessagePopItem item : items) {
            titles.add(item.title);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(list);
    }
}
