/*
 * Shows quiz questions over video playback one at a time, from a queue kept sorted by show time.
 * The host calls initQuizMap once, then polls isShowTime with the playback position. When
 * isShowTime returns a time, currentShowModel holds the queue head and the dialog shows it through
 * init or updateViewBeforeShow. OptionsAdapter tracks the user's picks and turns them into a
 * VideoQuizAnswerModel. The confirm button commits on its first tap and finishes on its second,
 * and every outcome goes to SubmitClickListener.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.videoplayer.bean.VideoQuizListModel.VideoQuizModel
import com.baijiayun.videoplayer.bean.VideoQuizListModel.VideoQuizOptionModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizBinding
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizOptionsBinding

/**
 * Neither back nor an outside touch dismisses the dialog, because isCanceled and
 * isCanceledOnTouchOutside both return false, so the user leaves only through skip or confirm.
 */
class VideoQuizDialogFragment(private val submitClickListener: SubmitClickListener) :
    BaseDialogFragment() {
    /**
     * Pending quizzes, with the one being or about to be shown at index 0. This is the caller's
     * own list, cast and sorted in place, not a copy.
     */
    private var sortedModelList: ArrayList<VideoQuizModel>? = null
    private var optionsAdapter: OptionsAdapter? = null
    /**
     * Set only by isShowTime to the queue head. The click handlers dereference it with !!, so
     * isShowTime must have run on a non-empty queue before the dialog is used.
     */
    private var currentShowModel: VideoQuizModel? = null
    /**
     * Read from the adapter on each confirm tap and kept so the result view and the second tap can
     * check isRight.
     */
    private var selectAnswerModel: VideoQuizAnswerModel? = null
    private var binding: BjyPbDialogVideoQuizBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_pb_dialog_video_quiz
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        val binding = BjyPbDialogVideoQuizBinding.bind(contentView)
        this.binding = binding
        // Skip sends solution "-1" with the first option's questionId and pops the queue head
        // before notifying, so the next isShowTime sees the following quiz.
        binding.videoQuizSkipTv.setOnClickListener {
            val answerModel = VideoQuizAnswerModel()
            answerModel.videoId = currentShowModel!!.videoId
            answerModel.questionId = currentShowModel!!.optionList[0].questionId
            answerModel.solution = "-1"
            sortedModelList?.removeAt(0)
            submitClickListener.skip(answerModel)
        }
        binding.videoQuizConfirmTv.setOnClickListener {
            selectAnswerModel = if (optionsAdapter == null) null else optionsAdapter!!.selectedOrders
            // The button label marks the phase: the commit label means nothing is sent yet.
            // updateViewAfterCommit swaps it to the complete label, and updateViewBeforeShow
            // resets it.
            if (getString(R.string.bjy_player_video_quiz_commit) == binding.videoQuizConfirmTv.text) {
                // An empty solution means nothing is selected, since multi-select leaves solution
                // unset when no option is ticked, so only a toast is shown.
                if (TextUtils.isEmpty(if (selectAnswerModel == null) null else selectAnswerModel!!.solution)) {
                    showToast(getString(R.string.bjy_player_video_quiz_not_select_tip))
                    return@setOnClickListener
                }
                selectAnswerModel!!.videoId = currentShowModel!!.videoId
                submitClickListener.commit(selectAnswerModel!!)
                updateViewAfterCommit()
            } else {
                // Gives a back-off only when the answer is marked wrong (isRight 0) and the quiz
                // has one. For example, isRight 0 with backoffTimeIfWrong 30 calls finish(30) and
                // keeps the quiz queued, while isRight 1 calls finish(-1) and pops it.
                val index =
                    if (selectAnswerModel == null || selectAnswerModel!!.isRight != 0 || currentShowModel == null || currentShowModel!!.backoffTimeIfWrong == -1)
                        -1
                    else
                        currentShowModel!!.backoffTimeIfWrong
                // a wrong answer that backs off keeps the quiz queued so it is shown again
                if (index == -1) sortedModelList?.removeAt(0)
                submitClickListener.finish(index)
            }
        }
        // Makes a long analysis text scrollable inside its fixed area.
        binding.videoQuizResultAnalysisTv.movementMethod = ScrollingMovementMethod.getInstance()
        updateViewBeforeShow()
    }

    fun initQuizMap(list: List<VideoQuizModel>) {
        // The cast requires an ArrayList. sortBy orders ascending by showTime, so the earliest
        // quiz sits at index 0.
        sortedModelList = (list as ArrayList<VideoQuizModel>).apply { sortBy { it.showTime } }
    }

    /**
     * Returns -1 for a null or empty queue or before the head's time, and otherwise the head's
     * showTime. It sets currentShowModel even when it returns -1. For example, with a head
     * showTime of 120, currentTime 100 gives -1 and currentTime 125 gives 120.
     */
    fun isShowTime(currentTime: Int): Int {
        if (sortedModelList == null || sortedModelList!!.isEmpty()) return -1
        currentShowModel = sortedModelList!![0]
        return if (currentTime < currentShowModel!!.showTime) {
            -1
        } else {
            currentShowModel!!.showTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding here makes both update methods return early once the view is gone.
        binding = null
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCanceled(): Boolean {
        return false
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams!!.gravity = Gravity.CENTER
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Integer division runs first: 1080 / 5 * 4 = 864. With no context the width is 0.
            windowParams.width = (context?.let { DisplayUtils.getScreenWidthPixels(it) } ?: 0) / 5 * 4
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            windowParams.width = 480.dp
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Call this again for each new quiz after isShowTime. It reuses the adapter through
     * updateOptions, which clears the previous selection.
     */
    fun updateViewBeforeShow() {
        val binding = binding ?: return
        if (currentShowModel == null) return
        // With no illustration, the options list may grow to 236dp. With one, it is capped at 80dp
        // to leave room for the image.
        if (TextUtils.isEmpty(currentShowModel!!.illustrationUrl)) {
            binding.videoQuizIllustrationIv.visibility = View.GONE
            val layoutParams =
                (binding.videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMaxHeight = 236.dp
                }
            binding.videoQuizOptionsRecycler.layoutParams = layoutParams
        } else {
            val requestBuilder = Glide.with(requireContext())
            requestBuilder.load(currentShowModel!!.illustrationUrl)
                .into(binding.videoQuizIllustrationIv)
            binding.videoQuizIllustrationIv.visibility = View.VISIBLE

            val layoutParams =
                (binding.videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMaxHeight = 80.dp
                }
            binding.videoQuizOptionsRecycler.layoutParams = layoutParams
        }
        // optionType 2 is multiple choice, and any other value shows the single-choice label.
        binding.videoQuizTypeTv.text =
            if (2 == currentShowModel!!.optionType)
                getString(R.string.bjy_player_video_quiz_option_type_multi)
            else getString(R.string.bjy_player_video_quiz_option_type_single)
        binding.videoQuizTitleTv.text = currentShowModel!!.title
        if (null == optionsAdapter) optionsAdapter = OptionsAdapter(
            requireContext(),
            currentShowModel!!.optionList, currentShowModel!!.optionType
        ) else {
            optionsAdapter!!.updateOptions(
                currentShowModel!!.optionList, currentShowModel!!.optionType
            )
        }

        binding.videoQuizOptionsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.videoQuizOptionsRecycler.adapter = optionsAdapter
        binding.videoQuizSkipTv.visibility =
            if (currentShowModel!!.hasSkip) View.VISIBLE else View.GONE
        // Resetting the label puts the confirm button back into its commit phase for the new quiz.
        binding.videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_commit)
        binding.videoQuizResultContainer.visibility = View.GONE
        binding.videoQuizContentContainer.visibility = View.VISIBLE
    }

    /**
     * Switches to the result view. The icon shows right only when isRight is 1, and a null answer
     * counts as wrong for both the icon and the analysis.
     */
    private fun updateViewAfterCommit() {
        val binding = binding ?: return
        binding.videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_complete)
        binding.videoQuizSkipTv.visibility = View.GONE
        if (currentShowModel == null) return
        binding.videoQuizResultIv.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                if (selectAnswerModel == null)
                    R.drawable.bjy_pb_ic_video_quiz_answer_wrong
                else {
                    if (selectAnswerModel!!.isRight == 1)
                        R.drawable.bjy_pb_ic_video_quiz_answer_right
                    else
                        R.drawable.bjy_pb_ic_video_quiz_answer_wrong
                },
                requireContext().theme
            )
        )
        binding.videoQuizResultAnalysisTv.apply {
            if (currentShowModel!!.isShowAnalysis) {
                text = getString(
                    R.string.bjy_player_video_quiz_analysis_content,
                    if (selectAnswerModel == null) {
                        currentShowModel!!.wrongAnalysis
                    } else {
                        if (selectAnswerModel!!.isRight == 1) {
                            currentShowModel!!.correctAnalysis
                        } else {
                            currentShowModel!!.wrongAnalysis
                        }
                    }
                )
                visibility = View.VISIBLE
            } else visibility = View.GONE
        }
        // The back-off tip appears only when the quiz has a back-off and the answer is not right.
        // It formats backoffTimeIfWrong into the text.
        binding.videoQuizBackoffTip.visibility =
            if (currentShowModel!!.backoffTimeIfWrong == -1 || selectAnswerModel!!.isRight == 1)
                View.GONE
            else {
                binding.videoQuizBackoffTip.text =
                    getString(R.string.bjy_player_video_quiz_backoff_tip, currentShowModel!!.backoffTimeIfWrong)
                View.VISIBLE
            }
        binding.videoQuizResultContainer.visibility = View.VISIBLE
        binding.videoQuizContentContainer.visibility = View.GONE
    }

    /**
     * skip gets solution "-1", commit gets the filled answer with videoId set, and finish gets the
     * back-off time or -1.
     */
    interface SubmitClickListener {
        fun skip(videoQuizAnswerModel: VideoQuizAnswerModel)
        fun commit(videoQuizAnswerModel: VideoQuizAnswerModel)
        fun finish(backoffTimeIfWrong: Int = -1)
    }

    /**
     * Selection is keyed by each option's displayOrder, not by adapter position.
     */
    class OptionsAdapter(
        private val context: Context,
        private var optionList: List<VideoQuizOptionModel>,
        private var optionType: Int
    ) : RecyclerView.Adapter<OptionsAdapter.OptionsViewHolder>() {
        /**
         * An entry is created as false the first time its option is bound. Single choice clears
         * the map on each pick, so at most one entry is true.
         */
        private val displayOrder2SelectStatus = HashMap<Int, Boolean>()
        /**
         * Filled during binding, so the single-choice answer only finds options that have been
         * bound.
         */
        private val displayOrder2Model = HashMap<Int, VideoQuizOptionModel>()
        override fun getItemCount(): Int {
            return optionList.size
        }

        /**
         * Built fresh on each read. For multi choice, take options 0 right, 1 wrong and 2 right:
         * picking 0 and 2 gives "0,2", 2 picks equal 2 right options, and the product of isRight
         * is 1, so isRight is 1. Picking only 0 gives 1 ≠ 2, so isRight is 0. With nothing picked,
         * isRight is left at its default.
         */
        val selectedOrders: VideoQuizAnswerModel
            get() {
                val answerModel = VideoQuizAnswerModel()
                // Takes questionId from the first option, so optionList must not be empty.
                answerModel.questionId = optionList[0].questionId
                if (optionType == 2) {
                    var selectedCount = 0
                    var correctSolution = 1
                    var correctCount = 0
                    var isCorrect: Int
                    // The order of keys in solution follows the option list order, not the order
                    // the options were tapped.
                    for (value in optionList) {
                        val key = value.displayOrder
                        isCorrect = value.isRight
                        if (isCorrect == 1) correctCount++
                        if (displayOrder2SelectStatus[key] == true) {
                            if (selectedCount == 0) {
                                answerModel.solution = key.toString()
                            } else {
                                answerModel.solution = answerModel.solution + "," + key
                            }
                            selectedCount++
                            correctSolution *= value.isRight
                        }
                    }
                    if (selectedCount == correctCount) isCorrect = correctSolution else isCorrect = 0
                    if (selectedCount != 0) answerModel.isRight = isCorrect
                } else {
                    // For single choice, the one true entry supplies both isRight and solution
                    // from its bound model.
                    for ((key) in displayOrder2SelectStatus) {
                        if (displayOrder2SelectStatus[key]!!) {
                            val displayOrderModel: VideoQuizOptionModel? = displayOrder2Model[key]
                            if (displayOrderModel != null) {
                                answerModel.isRight = displayOrderModel.isRight
                                answerModel.solution = key.toString()
                            }
                        }
                    }
                }
                return answerModel
            }

        /**
         * A new quiz clears both maps before rebinding, so no old selection carries over.
         */
        fun updateOptions(optionList: List<VideoQuizOptionModel>, optionType: Int) {
            displayOrder2SelectStatus.clear()
            displayOrder2Model.clear()
            this.optionList = optionList
            this.optionType = optionType
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
            val optionModel = optionList[position]
            val displayOrder: Int = optionModel.displayOrder
            displayOrder2Model[displayOrder] = optionList[position]
            if (null == displayOrder2SelectStatus[displayOrder]) {
                displayOrder2SelectStatus[displayOrder] = false
            }
            if (displayOrder2SelectStatus[displayOrder]!!) {
                holder.binding.itemSelectedIv.visibility = View.VISIBLE
                holder.itemView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.live_gray, context.theme
                    )
                )
            } else {
                holder.binding.itemSelectedIv.visibility = View.INVISIBLE
                holder.itemView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.live_transparent, context.theme
                    )
                )
            }
            // Multi choice toggles the tapped option. Single choice ignores a tap on the already
            // selected option, and otherwise clears the map and selects the tapped one. A full
            // refresh then redraws every highlight.
            holder.itemView.setOnClickListener {
                if (optionType == 2) displayOrder2SelectStatus[displayOrder] =
                    !displayOrder2SelectStatus[displayOrder]!! else {
                    if (displayOrder2SelectStatus[displayOrder]!!) return@setOnClickListener
                    displayOrder2SelectStatus.clear()
                    displayOrder2SelectStatus[displayOrder] = true
                }
                notifyDataSetChanged()
            }
            // Maps the display order onto letters: 0 gives "A" and 1 gives "B".
            holder.binding.alphabeticOptions.text = (displayOrder + 65).toChar().toString()
            holder.binding.optionsContent.text = optionModel.value
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): OptionsViewHolder {
            // Inflates without attaching to the parent, which lets the RecyclerView add the row
            // itself.
            val binding = BjyPbDialogVideoQuizOptionsBinding.bind(
                LayoutInflater.from(context)
                    .inflate(R.layout.bjy_pb_dialog_video_quiz_options, parent, false)
            )
            return OptionsViewHolder(binding)
        }

        class OptionsViewHolder(val binding: BjyPbDialogVideoQuizOptionsBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
