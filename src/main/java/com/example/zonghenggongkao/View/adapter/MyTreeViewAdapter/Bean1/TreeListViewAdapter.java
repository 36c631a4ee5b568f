/*
 * Builds a tree of TreeNode objects from arbitrary beans by reflection and shows the open part of
 * it as a flat ListView. The constructor makes one node per bean, then links parents and children
 * through each bean's "children" list. It then opens nodes by level and fills the visible list.
 * allNodes keeps bean order, while visibleNodes is rebuilt after every toggle. Subclasses draw
 * each row through the abstract getView and call bindItemView so taps reach clickItem.
 */
package com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable tree list over a flat list of beans that also link their sub-beans through a
 * "children" list. Each bean's fields are read by name: knowledgeId, name, count, doneCount,
 * totalCount and starLevel (missing ones count as 0). Tapping a row opens or closes it and tells
 * the click listener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * One node per bean, in the order of the input list; roots are taken from here in that order.
     */
    private final List<TreeNode> allNodes = new ArrayList<>();
    /**
     * The rows the list shows, rebuilt depth-first from the roots; list positions index into it.
     */
    private final List<TreeNode> visibleNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(TreeNode node, int position);
    }

    /**
     * Nodes above defaultExpandLevel start open; 0 shows only the roots.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keyed by object identity, so two beans with matching equals still get their own nodes,
        // and a child is found only as the very same object.
        Map<Object, TreeNode> nodes = new IdentityHashMap<>();
        for (T data : datas) {
            TreeNode node = new TreeNode(readInt(data, "knowledgeId"), String.valueOf(read(data, "name")),
                    readInt(data, "count"), readInt(data, "doneCount"), readInt(data, "totalCount"),
                    readInt(data, "starLevel"));
            nodes.put(data, node);
            allNodes.add(node);
        }
        // A second pass is needed because a child may come later in the list than its parent;
        // children that are not in the list are skipped.
        for (T data : datas) {
            Object children = read(data, "children");
            if (children instanceof List) {
                for (Object child : (List<?>) children) {
                    TreeNode childNode = nodes.get(child);
                    if (childNode != null) {
                        nodes.get(data).addChild(childNode);
                    }
                }
            }
        }
        // Levels come from the parent chain, so this must run after linking. With
        // defaultExpandLevel 1, roots are open and level-1 nodes closed, which shows the roots and
        // their children.
        for (TreeNode node : allNodes) {
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        refreshVisibleNodes();
        mTree.setOnItemClickListener((parent, view, position, id) -> clickItem(position));
    }

    private static Object read(Object data, String name) throws IllegalAccessException {
        // Walks up the class chain so fields declared in a superclass are found; the first match
        // wins.
        for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(data);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // A field missing everywhere gives null; for name this becomes the text "null" through
        // String.valueOf.
        return null;
    }

    private static int readInt(Object data, String name) throws IllegalAccessException {
        Object value = read(data, name);
        // Missing or non-numeric values read as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Shows each node whose ancestors are all open, in tree order. */
    private void refreshVisibleNodes() {
        visibleNodes.clear();
        for (TreeNode node : allNodes) {
            // Only parentless nodes start a walk; every other node is reached through its parent.
            if (node.getParent() == null) {
                addVisible(node);
            }
        }
    }

    private void addVisible(TreeNode node) {
        visibleNodes.add(node);
        // The children of a closed node are skipped entirely, however deep they go.
        if (node.isExpand()) {
            for (TreeNode child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    private void clickItem(int position) {
        TreeNode node = visibleNodes.get(position);
        // A leaf only notifies. A parent flips, and the list is rebuilt and redrawn. Its position
        // stays valid for the listener because toggling changes only the rows after it.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisibleNodes();
            notifyDataSetChanged();
        }
        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onClick(node, position);
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** Indents the row by its node's level. */
    protected void setTreeViewPadding(View view, int position) {
        // 20 dp per level replaces the left padding: level 2 at density 3 is 120 px.
        int indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        view.setPadding(visibleNodes.get(position).getLevel() * indent, view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Indents the row and lets a tap on this part of it open or close the node. */
    protected void bindItemView(View view, int position) {
        setTreeViewPadding(view, position);
        // The position is captured at bind time; rows are rebound after notifyDataSetChanged, so
        // it stays current.
        view.setOnClickListener(v -> clickItem(position));
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when nodes above open or close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(visibleNodes.get(position), position, convertView, parent);
    }

    public abstract View getView(TreeNode node, int position, View convertView, ViewGroup parent);
}
