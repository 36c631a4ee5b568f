/*
 * Renders a three-level checkable tree of knowledge points and tracks which node ids the user has
 * selected. The base tree adapter hands each node to getView, which styles the row by level and
 * installs a checkbox listener. That listener cascades a check down to descendants and recomputes
 * the parent and grandparent checks from their children. The listener and the row binding both
 * edit one shared id list. getSelectedText turns that list into a sorted string without repeats,
 * and clearSelection unchecks every tree reached from a clicked node and empties the state.
 */
package com.example.zonghenggongkao.View.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeListViewAdapter;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ExportWrongTreeAdapter<T> extends TreeListViewAdapter<T> {

	/**
	 * Kept so the anonymous checkbox listener can call notifyDataSetChanged on the adapter.
	 */
	private ExportWrongTreeAdapter self;//自身实例
	/**
	 * Holder of the most recently bound row; clearSelection unticks this row's checkbox directly
	 * and relies on the refresh for the rest.
	 */
	private ExportWrongTreeAdapter<T>.TreeViewHolder holder;
	private String selectedText = "";
	/**
	 * An id can appear more than once, because add never checks for an existing entry;
	 * getSelectedText drops the repeats.
	 */
	private List<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Nodes whose checkbox was clicked, so clearSelection can find each affected tree's root.
	 */
	private List<TreeNode> touchedNodes = new ArrayList<TreeNode>();

	public ExportWrongTreeAdapter(ListView treeListView, Context context,
			List<T> datas, 
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		super(treeListView, context, datas, defaultExpandLevel);
		self = this;
	}

	/**
	 * 得到页面
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View getView(final TreeNode node, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exportwrong_item, parent, false);
			holder = new TreeViewHolder(convertView);
			// The holder constructor tags the view with a timestamp, and this later setTag
			// replaces it, so getTag on a recycled view returns the holder.
			convertView.setTag(holder);
		}else {
			holder = (TreeViewHolder)convertView.getTag();
		}
		holder.titleView.setText(node.getName());
		
		// Shows "done/total" only when both counts are non-zero, e.g. 3 and 10 give "3/10", while
		// 0 and 10 give "0题".
		if (node.getDoneCount() != 0 && node.getTotalCount() != 0) {
			holder.countView.setText(node.getDoneCount() + "/" + node.getTotalCount());
		} else {
			holder.countView.setText(node.getDoneCount() + "题");
		}
		
		boolean isExpand = node.isExpand();

		if (node.getLevel() == 0) {
			holder.itemLayout.setBackgroundResource(R.color.colorWhite);
			holder.treeListLayout.setPadding(0, 30, 0, 0);//第一节点的线性布局顶部留出30px的间距
			
			if (!isExpand) {
				holder.iconLayout.setBackgroundResource(R.color.colorWhite);
				holder.icon.setImageResource(R.drawable.add_empty_list);// 没有展开的
			} else {
				holder.iconLayout.setBackgroundResource(R.color.colorWhite);
				holder.icon.setImageResource(R.drawable.minus_empty_list);// 展开的
			}
		} else if (node.getLevel() == 1) {
			holder.itemLayout.setBackgroundResource(R.color.colorBack);
			holder.iconLayout.setBackgroundResource(R.color.colorBack);
			holder.treeListLayout.setPadding(0, 0, 0, 0);
			if (!isExpand) {
				holder.icon.setImageResource(R.drawable.add_full_list);
			} else
				holder.icon.setImageResource(R.drawable.minus_full_list);// 展开的
				holder.iconLayout.setBackgroundResource(R.color.colorBack);
		} else if (node.getLevel() == 2) {//第三节点
			holder.iconLayout.setBackgroundResource(R.color.colorBack);//设置第三节点的背景
			holder.itemLayout.setBackgroundResource(R.color.colorBack);//设置第三节点的背景
			holder.treeListLayout.setPadding(0, 0, 0, 0);
			holder.icon.setImageResource(R.drawable.minus_sub_empty_list);
		}
		setTreeViewPadding(holder.itemLayout, position);
		
		// 点击事件
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = node.getId();
				// Added on every click, so the same node can be listed many times and
				// clearSelection then unchecks its tree repeatedly.
				touchedNodes.add(node);
				boolean isChecked = node.isChecked();
				CheckBox cb = (CheckBox) v;
				Log.e("ExportWrong",id + "-" + isChecked + "-" + cb.isChecked());
				// A top-level click copies the checkbox state to the node, its children and their
				// children, exactly two levels deep, adding or removing each id.
				if (node.getLevel() == 0) {					
					node.setChecked(cb.isChecked());
					if (node.isChecked()) {
						selectedIds.add(node.getId());						
					}else{
						// Integer.valueOf selects List.remove(Object), which drops the first
						// matching id; a plain int would be taken as an index.
						selectedIds.remove(Integer.valueOf(node.getId()));	
					}
					for (int i = 0; i < node.getChildren().size(); ++i) {
						node.getChildren().get(i).setChecked(cb.isChecked());
						if (node.getChildren().get(i).isChecked()) {
							selectedIds.add(node.getChildren().get(i).getId());						
						}else{
							selectedIds.remove(Integer.valueOf(node.getChildren().get(i).getId()));	
						}
						
						for (int j = 0; j < node.getChildren().get(i).getChildren().size(); j++) {
							node.getChildren().get(i).getChildren().get(j).setChecked(cb.isChecked());
							if (node.getChildren().get(i).getChildren().get(j).isChecked()) {
								selectedIds.add(node.getChildren().get(i).getChildren().get(j).getId());						
							}else{
								selectedIds.remove(Integer.valueOf(node.getChildren().get(i).getChildren().get(j).getId()));	
							}
						}
					}	
				}
				else if (node.getLevel() == 1){
					node.setChecked(cb.isChecked());
					if (node.isChecked()) {
						selectedIds.add(node.getId());						
					}else{
						selectedIds.remove(Integer.valueOf(node.getId()));	
					}
					for (int j = 0; j < node.getChildren().size(); j++) {
						node.getChildren().get(j).setChecked(cb.isChecked());
						if (node.getChildren().get(j).isChecked()) {
							selectedIds.add(node.getChildren().get(j).getId());						
						}else{
							selectedIds.remove(Integer.valueOf(node.getChildren().get(j).getId()));	
						}
					}
					// 统计父节点下未选中的子节点数
					int counts = 0;
					for (int j = 0; j < node.getParent().getChildren().size(); j++) {
						if (node.getParent().getChildren().get(j).isChecked()) {
							counts += 0;
						}else{
							counts += 1;
						}
					}
					if (counts == 0) {
						node.getParent().setChecked(true);
					}else{
						node.getParent().setChecked(false);
					}
				}
				else if (node.getLevel() == 2){
					node.setChecked(cb.isChecked());
					if (node.isChecked()) {
						selectedIds.add(node.getId());						
					}else{
						selectedIds.remove(Integer.valueOf(node.getId()));	
					}
					int counts = 0;
					for (int j = 0; j < node.getParent().getChildren().size(); j++) {
						if (node.getParent().getChildren().get(j).isChecked()) {
							counts += 0;
						}else{
							counts += 1;
						}
					}
					// When all siblings are checked, the grandparent is re-evaluated the same way;
					// otherwise both ancestors are unchecked, since one unchecked leaf leaves each
					// of them incomplete.
					if (counts == 0) {
						node.getParent().setChecked(true);
						counts = 0;
						for (int k = 0; k < node.getParent().getParent().getChildren().size(); k++) {
							if (node.getParent().getParent().getChildren().get(k).isChecked()) {
								counts += 0;
							}else{
								counts += 1;
							}
						}
						if (counts == 0) {
							node.getParent().getParent().setChecked(true);
						}else{
							node.getParent().getParent().setChecked(false);
						}
					}else{
						node.getParent().setChecked(false);
						node.getParent().getParent().setChecked(false);
					}
				}
				// Refresh so rows of cascaded nodes redraw with their new check state.
				self.notifyDataSetChanged();
			}
		});
		// Set after the listener is installed; setChecked does not fire an OnClickListener, so
		// binding never triggers the cascade.
		holder.checkBox.setChecked(node.isChecked());
		// For a checked node whose parent is not checked, the parent's id is removed, and also the
		// grandparent's id when that one is unchecked too; for an unchecked node its own id is
		// removed, so the selection is pruned as rows are bound.
		if (node.isChecked() && holder.checkBox.isChecked()) {
			if (node.getParent() != null && !node.getParent().isChecked()) {
				selectedIds.remove(Integer.valueOf(node.getParentId()));
				if (node.getParent().getParent() != null && !node.getParent().getParent().isChecked()) {
					selectedIds.remove(Integer.valueOf(node.getParent().getParentId()));
				}
			}
		}else{
			selectedIds.remove(Integer.valueOf(node.getId()));
		}
		return convertView;
	}
	
	/**
	 * Copies the ids into a TreeSet to sort them and drop repeats, then formats them with
	 * Arrays.toString; ids 7, 3, 7 give "[3, 7]", and no ids give "[]".
	 */
	public String getSelectedText(){
		Set<Integer> set = new TreeSet<Integer>();
		for (Integer i : selectedIds) {
			set.add(i);
		}
		Integer[] arr = set.toArray(new Integer[0]);
		int[] in = new int[arr.length];
		for (int i = 0; i < in.length; i++) {
			in[i] = arr[i];
		}
		selectedText = Arrays.toString(arr);
		return selectedText;
	}
	
	/**
	 * Empties the ids first, then walks each touched node up to its root and unchecks that whole
	 * tree, so cascaded checks on nodes never clicked are cleared too.
	 */
	public void clearSelection(){
		selectedIds.clear();
		for (TreeNode n : touchedNodes) {
			TreeNode root = n;
			while (root.getParent() != null) {
				root = (TreeNode) root.getParent();
			}
			uncheckAll(root);
		}
		touchedNodes.clear();
		if (holder != null) {
			holder.checkBox.setChecked(false);
		}
		selectedText = "";
		notifyDataSetChanged();
	}

	/**
	 * Depth-first uncheck of a node and all of its descendants.
	 */
	private void uncheckAll(TreeNode n){
		n.setChecked(false);
		for (int i = 0; i < n.getChildren().size(); i++) {
			uncheckAll((TreeNode) n.getChildren().get(i));
		}
	}

	/**
	 * 列表项的控件缓存
	 */
	private final class TreeViewHolder {
		ImageView icon; //图片
		TextView titleView; //知识点标题
		TextView countView; //题量
		RelativeLayout titleLayout,itemLayout,iconLayout;
		LinearLayout treeListLayout;
		private final CheckBox checkBox;
		private TreeNode node;

		public TreeViewHolder(View rootView) {
			icon = (ImageView) rootView.findViewById(R.id.rv_item_tree_icon);
			titleView = (TextView) rootView.findViewById(R.id.title_name);
			countView = (TextView) rootView.findViewById(R.id.do_count);
			iconLayout = (RelativeLayout) rootView.findViewById(R.id.rv_item_tree_detail_icon);
			titleLayout = (RelativeLayout) rootView.findViewById(R.id.rv_item_tree_title);
			treeListLayout = (LinearLayout) rootView.findViewById(R.id.arl_tree_list);
			itemLayout = (RelativeLayout) rootView.findViewById(R.id.left_list_item);
			checkBox = (CheckBox) rootView.findViewById(R.id.item_checkbox);
			rootView.setTag(System.currentTimeMillis());
		}
	}

}
