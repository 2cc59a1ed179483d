/*
 * Holds one entry of a display tree: its id and parent id, a text label, links to its parent and
 * children, its expand state and an icon kind. Nodes can be linked by matching ids through
 * isParentOf and isChildOf, or directly through setParent and the children list. Level, leaf and
 * root state are all read from these links.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>Description: 树节点定义.</li>
 * <p/>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
   public class Node {
    /**
     * Icon kinds as NodeHelper assigns them: COLLAPSE while a node is expanded, EXPAND while it is
     * collapsed, and NONE for leaves.
     */
    public static final int ICON_NONE = 0;
    public static final int ICON_COLLAPSE = 1;
    public static final int ICON_EXPAND = 2;

    private int mLevel = -1; // 节点所在的层级
    private int mIcon; // 左边的图标属于的类型
    /**
     * Starts empty, so a new node is a leaf until children are added to this list.
     */
    private List<Node> mChildren = new ArrayList<Node>(); // 子节点
    private Node mParent; // 父节点
    private boolean mExpand = false; // 是否展开
    private long mId = -1; // 节点id
    private long mParentId = -1; // 父节点id
    private String mLabel; // 显示在节点上的文字

    public Node() {
    }

    public Node(long id, long parentId, String label) {
        this.mId = id;
        this.mParentId = parentId;
        this.mLabel = label;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * Matches by id only, so links depend on unique ids; a null argument is never a parent or a
     * child.
     */
    public boolean isParentOf(Node dest) {
        return dest != null && dest.getParentId() == mId;
    }

    public boolean isChildOf(Node dest) {
        return dest != null && dest.getId() == mParentId;
    }

    public int getLevel() {
        // Computed once from the parent chain (1 for a node without a parent, one more at each
        // step down) and then cached, so a later setParent is ignored unless setLevel(-1) clears
        // the cache first.
        if (mLevel == -1) {
            mLevel = mParent == null ? 1 : mParent.getLevel() + 1;
        }
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public List<Node> getChildren() {
        return mChildren;
    }

    public void setChildren(List<Node> mChildren) {
        this.mChildren = mChildren;
    }

    public Node getParent() {
        return mParent;
    }

    public void setParent(Node mParent) {
        this.mParent = mParent;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean isExpand) {
        this.mExpand = isExpand;
    }

    /**
     * 是否是根节点.
     *
     * @return true 根节点, false 非根节点
     */
    public boolean isRoot() {
        return mParent == null;
    }

    /**
     * 是否是叶子节点.
     *
     * @return true 叶子节点, false 非叶子节点
     */
    public boolean isLeaf() {
        return mChildren.size() <= 0;
    }
}
