/*
 * Binds an answer-ranking list in which students can be ticked and then praised. Three lists of
 * user numbers hold the selection state: waitPraiseList holds ticked users, hasPraisedList holds
 * praised users, and curCanPraiseList holds rank-list users not yet praised. Row clicks,
 * praisedUser and updateAward move users between these lists and report a status to
 * SelectedListener: 0 means none ticked, 1 some, 2 all praisable ticked, and -1 none left.
 * curCanPraiseList stays empty, so isPraisedFull is true, until setRankList fills it.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livecore.models.LPAnswerRankModel
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingItemBinding

class RankingAdapter(private val context: Context,
                     private var lpGroupItems: List<LPGroupItem>,
                     private var currentGroup: GroupItem,
                     private var awardValue: LPInteractionAwardModel.AwardValue? = null,
                     private val selectedListener: SelectedListener) : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {

    /**
     * Answer details looked up by user number. While this is null, every row shows the
     * wrong-answer icon.
     */
    private var userNumber2DetailMap: Map<Any, LPUserAnswerDetail>? = null

    private val rankContentList = ArrayList<LPAnswerRankModel.AnswerRankContent>()

    private val waitPraiseList: ArrayList<String> = ArrayList()
    private val hasPraisedList: ArrayList<String> = ArrayList()
    private val curCanPraiseList: ArrayList<String> = ArrayList()

    /**
     * Linear search over lpGroupItems. An unknown id yields a new id-0 item that carries a group
     * name, so the caller always gets a name.
     */
    private fun getGroupItemWithId(groupId: Int): LPGroupItem {
        lpGroupItems.forEach {
            if (it.id == groupId) {
                return it
            }
        }
        return LPGroupItem(0).apply {
            groupItemModel = GroupItem(0).apply {
                name = "全部分组"
            }
        }
    }

    /**
     * 用户是否已点赞
     */
    private fun hasPraiseValue(userNumber: String): Boolean {
        // True only when recordAward has a non-null typeCount for the user and the praise count is
        // missing or non-zero. For example, a count of 0 gives false and a count of 3 gives true.
        var hasAward = false
        awardValue?.let {
            if (!it.recordAward.isEmpty() && it.recordAward[userNumber] != null) {
                if (it.recordAward[userNumber]!!.typeCount != null) {
                    val praiseValue = it.recordAward[userNumber]!!.typeCount["praise"]
                    hasAward = praiseValue == null || praiseValue != 0
                }
            }
        }
        return hasAward
    }

    /**
     *  回调当前选择状态
     */
    fun callBackSelected(selectedStatus: Int) {
        selectedListener.selected(selectedStatus)
    }

    override fun getItemCount() = rankContentList.size

    /**
     *  获取等待点赞用户列表
     */
    fun getWaitPraiseList(): List<String> {
        // Returns a copy, so callers can change it without touching the adapter's pending ticks.
        return ArrayList(waitPraiseList)
    }

    /**
     *  当前奖励值已全部分配
     */
    fun isPraisedFull(): Boolean {
        return curCanPraiseList.size == 0
    }

    /**
     *  给用户点赞
     */
    fun praisedUser(userNumber: String) {
        // A user who is not waiting is still dropped from curCanPraiseList. That user is not added
        // to hasPraisedList, so the row keeps its tick box.
        if (waitPraiseList.contains(userNumber)) {
            waitPraiseList.remove(userNumber)
            hasPraisedList.add(userNumber)
        }
        curCanPraiseList.remove(userNumber)
        // Reports -1 when nobody is left to praise and 0 otherwise, even if other users are still
        // waiting.
        if (isPraisedFull()) {
            selectedListener.selected(-1)
        } else {
            selectedListener.selected(0)
        }
    }

    /**
     * 重置待点赞与已点赞列表
     */
    fun reset() {
        // curCanPraiseList is left as it is until the next setRankList.
        waitPraiseList.clear()
        hasPraisedList.clear()
    }

    /**
     *  全选分组内学生
     *  @param status 2 为全选，其他为取消全选
     */
    fun selectAll(status: Int) {
        // Adds each user who is neither praised nor already waiting, keeping rank order with no
        // duplicates. The listener is not called here.
        if (status == 2) {
            rankContentList.forEach {
                if (!hasPraisedList.contains(it.userNumber) && !waitPraiseList.contains(it.userNumber)) {
                    waitPraiseList.add(it.userNumber)
                }
            }
        } else {
            waitPraiseList.clear()
        }
        notifyDataSetChanged()
    }

    fun setRankList(list: List<LPAnswerRankModel.AnswerRankContent>) {
        rankContentList.also {
            it.clear()
            it.addAll(list)
        }
        // Old ticks are dropped, and only users missing from hasPraisedList become praisable. For
        // example, ranks A, B, C with B already praised give [A, C].
        waitPraiseList.clear()
        curCanPraiseList.clear()
        rankContentList.forEach {
            if (!hasPraisedList.contains(it.userNumber)) {
                curCanPraiseList.add(it.userNumber)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 奖励变更
     * 全局奖励时将已奖励的学生记为已点赞
     */
    fun updateAward(value: LPInteractionAwardModel.AwardValue?) {
        awardValue = value
        // A target of "-1" is handled as a global award. Each listed student is marked praised and
        // removed from the pending and praisable lists, then the status is recomputed.
        if ("-1" == value?.to) {
            awardValue?.toStudents?.let {
                if (it.isNotEmpty()) {
                    it.forEach { user ->
                        hasPraisedList.add(user)
                        curCanPraiseList.remove(user)
                        waitPraiseList.remove(user)
                    }
                    if (isPraisedFull()) {
                        selectedListener.selected(-1)
                    } else {
                        when {
                            waitPraiseList.size == 0 -> {
                                selectedListener.selected(0)
                            }
                            // For example, with two praisable users and both ticked, the status is
                            // 2; with one ticked, it is 1.
                            waitPraiseList.size == curCanPraiseList.size -> {
                                selectedListener.selected(2)
                            }
                            else -> {
                                selectedListener.selected(1)
                            }
                        }
                    }
                }
            }
        }
        // Rows refresh for any target, so the praise scores follow the new awardValue.
        notifyDataSetChanged()
    }

    fun updateDetail(detailMap: Map<Any, LPUserAnswerDetail>?) {
        userNumber2DetailMap = detailMap
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so group names and medals change only when rows are next bound.
     */
    fun updateGroups(groups: List<LPGroupItem>, selectedGroupItem: GroupItem) {
        lpGroupItems = groups
        currentGroup = selectedGroupItem
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val binding = holder.binding
        val data = rankContentList[position]
        if (hasPraisedList.contains(data.userNumber)) {
            binding.viewSelect.visibility = View.INVISIBLE
            binding.root.isClickable = false
        } else {
            binding.viewSelect.visibility = View.VISIBLE
            binding.root.isClickable = true
            binding.viewSelect.isSelected = waitPraiseList.contains(data.userNumber)
        }
        // The handler toggles the tick from the view's current isSelected, then reports the status
        // by comparing waitPraiseList with curCanPraiseList.
        binding.root.setOnClickListener {
            val selected = binding.viewSelect.isSelected
            if (selected) {
                waitPraiseList.remove(data.userNumber)
            } else {
                waitPraiseList.add(data.userNumber)
            }
            binding.viewSelect.isSelected = !selected
            if (waitPraiseList.size == 0) {
                callBackSelected(0)
            } else if (waitPraiseList.size == curCanPraiseList.size) {
                callBackSelected(2)
            } else {
                callBackSelected(1)
            }
        }
        // setOnClickListener makes the view clickable again, so praised rows must be made
        // non-clickable after it.
        binding.root.isClickable = !hasPraisedList.contains(data.userNumber)
        // Clears any medal background left on a recycled holder.
        binding.tvRankingNumber.setBackgroundResource(0)
        // Group id 0 shows medals for ranks 1 to 3 with a blank label. Other groups and lower
        // ranks show the number.
        if (currentGroup.id == 0) {
            binding.tvRankingNumber.text = " "
            when (data.rank) {
                1 -> {
                    binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_first_icon)
                }
                2 -> {
                    binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_second_icon)
                }
                3 -> {
                    binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_third_icon)
                }
                else -> {
                    binding.tvRankingNumber.text = data.rank.toString()
                }
            }
        } else {
            binding.tvRankingNumber.text = data.rank.toString()
        }

        binding.tvRankingName.text = data.userName
        // With no groups the column is hidden. Otherwise an unmatched groupId shows the fallback
        // item's name.
        if (lpGroupItems.isEmpty()) {
            binding.tvGroupName.visibility = View.GONE
        } else {
            binding.tvGroupName.visibility = View.VISIBLE
            binding.tvGroupName.text = getGroupItemWithId(data.groupId).groupItemModel.name
        }
        // The correct icon appears only when the user has a detail entry marked correct. A missing
        // map or entry shows the wrong icon.
        binding.ivAnswerTrueOrFalse.setImageResource(
                userNumber2DetailMap?.let {
                    if (it[data.userNumber] != null) {
                        if (it[data.userNumber]!!.isCorrect) {
                            R.drawable.base_answer_true_icon
                        } else {
                            R.drawable.base_answer_false_icon
                        }
                    } else {
                        R.drawable.base_answer_false_icon
                    }
                } ?: R.drawable.base_answer_false_icon)
        // The text always uses the base_ranking_score format: the praise count when hasPraiseValue
        // holds, otherwise 0 with the view hidden.
        binding.tvPraiseScore.text = context.getString(R.string.base_ranking_score, if (hasPraiseValue(data.userNumber)) {
            binding.tvPraiseScore.visibility = View.VISIBLE
            awardValue!!.recordAward[data.userNumber]!!.typeCount["praise"]
        } else {
            binding.tvPraiseScore.visibility = View.INVISIBLE
            0
        })
    }

    class RankingViewHolder(val binding: BjyBaseAnswerWindowRankingItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
        val binding = BjyBaseAnswerWindowRankingItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.bjy_base_answer_window_ranking_item,
                        parent,
                        false
                )
        )
        return RankingViewHolder(binding)
    }

    interface SelectedListener {
        fun selected(selectedStatus: Int)
    }
}
