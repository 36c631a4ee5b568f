/*
 * Gives each value its own power of two, so statuses can be combined with OR; for example, 2 | 4 =
 * 6.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

/** The bits of a question's status. */
enum class QuestionStatus(val status: Int) {
    QuestionUnReplied(1),
    QuestionReplied(2),
    QuestionPublished(4),
    QuestionUnPublished(8)
}
