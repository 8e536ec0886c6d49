/*
 * Wraps one Question, whereas AnswerNewbean wraps QuestionX instead.
 */
package com.ixlevio.live_answer.bean

data class NewAnswerBean(
    val question: Question
)
