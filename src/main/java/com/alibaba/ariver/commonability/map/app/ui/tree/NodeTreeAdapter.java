/*
 * Shows a tree of Node objects as a flat ListView in which tapping a parent row opens or closes
 * it. The list passed in is the live row list: opening a node inserts its direct children right
 * after it, closing removes all of its visible descendants, and the adapter then refreshes. Each
 * row shows the label, a + or - taken from the node's icon kind, and a left indent proportional to
 * its level. The list is expected to start with top-level nodes in the collapsed state, as
 * NodeHelper produces them.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.R;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 树形列表视图适配器.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
  public class NodeTreeAdapter extends BaseAdapter {
    /**
     * 数据填充器.
     */
    private LayoutInflater mInflater;

    /**
     * The same list object the caller passed in; the adapter changes it in place, so the caller
     * sees every insert and removal.
     */
    private LinkedList<Node> mDataList;

    /**
     * Indent per level in pixels, 8dp rounded to the nearest pixel: a density of 2.75 gives 22, so
     * a level-3 row is indented 66 pixels.
     */
    private int mNodePadding;

    public NodeTreeAdapter(ListView listView, LinkedList<Node> data) {
        mInflater = LayoutInflater.from(listView.getContext());
        mDataList = data;

        // 每一层级的缩进，8dp换算为像素
        mNodePadding = (int) (listView.getContext().getResources()
                .getDisplayMetrics().density * 8 + 0.5f);

        // 不画分割线
        listView.setDivider(null);
        // 透明的点击选中背景
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 设置节点单次点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * 展开或收缩节点.
     *
     * @param position
     *            位置
     */
    private void expandOrCollapse(int position) {
        Node n = mDataList.get(position);
        if (n != null) {
            // Tapping a leaf changes nothing and triggers no refresh.
            if (!n.isLeaf()) {
                boolean isExpandOld = n.isExpand();
                if (isExpandOld) {
                    List<Node> children = n.getChildren();
                    int size = children.size();
                    // Each child sits at position + 1 in turn because the one before it has just
                    // been removed. Example: a node at row 3 with children X (expanded, with two
                    // leaf children) and Y has X at row 4, X's children at rows 5 and 6, and Y at
                    // row 7; collapse(X, 4) removes row 5 twice, then X and Y are each removed
                    // from row 4.
                    for (int i = 0; i < size; i++) {
                        Node tmp = children.get(i);
                        if (tmp.isExpand()) {
                            collapse(tmp, position + 1); // 先收缩tmp
                        }
                        mDataList.remove(position + 1);
                    }
                } else {
                    List<Node> children = n.getChildren();
                    // Only direct children are inserted; grandchildren come back only when their
                    // own parent is opened again, because closing reset every expanded descendant.
                    mDataList.addAll(position + 1, children);
                }
                // 取反
                NodeHelper.setExpand(n, !isExpandOld);
                // The refresh comes after both the list and the icon have changed, so the row
                // redraws with the new + or -.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 收缩node节点.
     *
     * @param node 被收缩的节点
     * @param position 对应子View的位置
     */
    private void collapse(Node node, int position) {
        // Marks the node closed and removes its visible children, which occupy the rows after the
        // given position; any expanded child is closed first so its own rows are removed before
        // it.
        NodeHelper.setExpand(node, false);
        List<Node> children = node.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Node tmp = children.get(i);
            if (tmp.isExpand()) {
                collapse(tmp, position + 1); // 先收缩tmp
            }
            mDataList.remove(position + 1);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored as the view tag and skip the view lookups.
        if (convertView == null) {
            // 加载节点条目布局
            convertView = mInflater.inflate(R.layout.node_tree_item_layout, null);

            holder = new ViewHolder();
            holder.icon = (TextView) convertView.findViewById(R.id.id_icon);
            holder.label = (TextView) convertView.findViewById(R.id.id_label);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Node n = mDataList.get(position);
        holder.label.setText(n.getLabel());
        if (n.getIcon() == Node.ICON_COLLAPSE) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setText("-");
        } else if (n.getIcon() == Node.ICON_EXPAND) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setText("+");
        } else {
            holder.icon.setText("");
            // INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with
            // sibling labels that have an icon.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        // Top, right and bottom padding are 5 raw pixels; only the left padding scales with the
        // level.
        convertView
                .setPadding(n.getLevel() * mNodePadding, 5, 5,
                        5);

        return convertView;
    }

    /**
     * 数据辅助类.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
     static class ViewHolder {
        public TextView label;
        public TextView icon;
    }
}
