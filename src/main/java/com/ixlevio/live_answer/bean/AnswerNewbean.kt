/*
 * Wraps one QuestionX value in an immutable data class.
 */
package com.ixlevio.live_answer.bean

data class AnswerNewbean(
    val question: QuestionX
)
