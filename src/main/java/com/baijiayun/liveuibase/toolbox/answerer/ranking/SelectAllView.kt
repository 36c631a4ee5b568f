/*
 * Draws a three-state select-all box by swapping its background drawable. The state comes from the
 * selected_status XML attribute at construction and afterwards only from setSelectStatus, and each
 * of these redraws the box.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.baijiayun.liveuibase.R

class SelectAllView : View {
    /**
     * 当前选择的状态
     *  0  :未选择
     *  1  :已选择一部分
     *  2  :已选择全部
     *
     */
    var selectedStatus: Int = 0
        private set

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * The two- and three-argument constructors chain to the four-argument one, which reads
     * attributes. The one-argument constructor passes null, so it starts at status 0.
     */
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : this(context, attributeSet, defStyleAttr, 0)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        attributeSet?.let { attrs ->
            context.obtainStyledAttributes(attrs, R.styleable.SelectAllView).apply {
                // Falls back to 0 when the attribute is absent.
                selectedStatus = getInt(R.styleable.SelectAllView_selected_status, 0)
                recycle()
            }
        }
        updateBackground()
    }

    private fun updateBackground() {
        // Any value other than 1 or 2, such as -1, shows the unselected drawable.
        setBackground(
        when(selectedStatus){
            2->{
                ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_selected)
            }
            1->{
                ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_part_selected)
            }
            else->{
                ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_unselected)
            }
        }
        )
    }

    /**
     * 设置全选状态
     * @param status 0 未选择，1 已选择一部分，2 已选择全部
     */
    fun setSelectStatus(status: Int) {
        selectedStatus = status
        updateBackground()
    }

}
