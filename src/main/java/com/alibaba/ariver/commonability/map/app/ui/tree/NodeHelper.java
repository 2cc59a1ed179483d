/*
 * Builds display trees of Node objects in two ways and keeps each node's icon in step with its
 * expand state. toNodes walks a fastjson value recursively, making one node per member or element,
 * with labels that show keys, sizes and values. sortNodes instead links a flat list of nodes by
 * their ids and returns the roots. setExpand changes a node's state and icon together, and the
 * adapter relies on that pairing to show + or -.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 节点辅助，用于JSON转Node，及其他扩展处理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NodeHelper {
    public static List<Node> toNodes(JSON json) {
        // The whole value becomes a throwaway wrapper node with a null key; its children are
        // returned with their parent cleared, so each becomes a root at level 1, as long as
        // getLevel has not already cached a level for it.
        List<Node> nodes = toNode(null, null, json).getChildren();
        for (Node node : nodes) {
            node.setParent(null);
        }
        return nodes;
    }

    /**
     * 简单转换JSONObject或JSONArray为Node.
     *
     * @param parentNode
     *            父级节点
     * @param key
     *            key
     * @param value
     *            value
     * @return Node成员
     */
    private static Node toNode(Node parentNode, String key, Object value) {
        // Each call builds one node and, when a parent is given, appends it to that parent only
        // after its own subtree is complete; the recursion depth follows the nesting of the JSON.
        Node node = new Node();
        node.setParent(parentNode);
        if (value instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) value;
            int size = jsonObject.size();
            // Only non-empty containers get the expand icon; an empty object or array keeps icon 0
            // (ICON_NONE) and has no children, so it shows as a leaf.
            if (size > 0) {
                node.setExpand(false);
                node.setIcon(Node.ICON_EXPAND);
            }
            // An object under the key "a" with 2 members gets the label "a: {2}".
            node.setLabel(key + ": {" + size + "}");

            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                toNode(node, entry
                        .getKey(), entry.getValue());
            }

            /**
             * 按属性名对子节点排序
             */
            if (0 != size) {
                // Labels start with the key, so this mostly orders children by key, but the ": "
                // separator also counts: keys "a1" and "a" sort as "a1: ..." before "a: ..."
                // because '1' comes before ':'.
                Collections.sort(node.getChildren(), new Comparator<Node>() {
                    @Override
                    public final int compare(Node o1, Node o2) {
                        String lhs = null;
                        String rhs = null;
                        if (o1 != null) {
                            lhs = o1.getLabel();
                        }
                        if (o2 != null) {
                            rhs = o2.getLabel();
                        }
                        if (null != lhs && null != rhs) {
                            return lhs.compareTo(rhs);
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } else if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            int size = jsonArray.size();
            if (size > 0) {
                node.setExpand(false);
                node.setIcon(Node.ICON_EXPAND);
            }
            node.setLabel(key + ": [" + jsonArray.size() + "]");
            // Array elements use their index as the key and keep array order; they are not sorted.
            for (int i = 0; i < size; i++) {
                toNode(node, String.valueOf(i), jsonArray.get(i));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append(": ");
            // Strings are quoted, so the text x shows as key: "x", while numbers, booleans and
            // null print through append, for example key: null.
            if (value instanceof String) {
                sb.append("\"");
            }
            sb.append(value);
            if (value instanceof String) {
                sb.append("\"");
            }
            node.setLabel(sb.toString());
        }
        if (parentNode != null) {
            parentNode.getChildren().add(node);
        }
        return node;
    }

    /**
     * 将线性Node列表转化成方便Tree化结构.
     *
     * @param nodeList
     *            列表对象
     * @return 根节点列表
     */
    public static List<Node> sortNodes(List<Node> nodeList) {
        // Every pair is compared once, so the cost grows with the square of the list size, and a
        // match links both directions whichever node comes first. Example: A(id 1, parent 0), B(2,
        // 1) and C(3, 1) give A the children B and C, and A is the only root when no node has id
        // 0.
        List<Node> rootNodes = new ArrayList<Node>();
        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            Node m = nodeList.get(i);
            for (int j = i + 1; j < size; j++) {
                Node n = nodeList.get(j);
                if (m.isParentOf(n)) {
                    m.getChildren().add(n);
                    n.setParent(m);
                } else if (m.isChildOf(n)) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }

        for (int i = 0; i < size; i++) {
            Node m = nodeList.get(i);
            if (m.isRoot()) {
                rootNodes.add(m);
            }
            setNodeIcon(m);
        }

        // The caller's list is emptied, so the returned roots are the only way back into the tree.
        nodeList.clear();
        return rootNodes;
    }

    /**
     * 设置某个节点的图标样式.
     *
     * @param node
     *            节点对象
     */
    private static void setNodeIcon(Node node) {
        // Expanded parents get the collapse icon, collapsed parents get the expand icon, and
        // leaves get none.
        if (!node.isLeaf()) {
            if (node.isExpand()) {
                node.setIcon(Node.ICON_COLLAPSE);
            } else {
                node.setIcon(Node.ICON_EXPAND);
            }
        } else {
            node.setIcon(Node.ICON_NONE);
        }
    }

    /**
     * 展开或收缩某个节点.
     *
     * @param node
     *            节点对象
     * @param isExpand
     *            是否需要展开
     */
    public static void setExpand(Node node, boolean isExpand) {
        // The icon is set whether or not the node has children; the adapter calls this only for
        // non-leaf nodes.
        node.setExpand(isExpand);
        if (isExpand) {
            node.setIcon(Node.ICON_COLLAPSE);
        } else {
            node.setIcon(Node.ICON_EXPAND);
        }
    }
}
