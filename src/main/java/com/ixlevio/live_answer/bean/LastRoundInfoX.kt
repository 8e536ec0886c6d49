/*
 * Extends the round record with the submitted answer, the correct answer, a correctness flag and
 * two prize amounts.
 */
package com.ixlevio.live_answer.bean

data class LastRoundInfoX(
    val is_correct: Boolean,
    val ended: Boolean,
    val subjects: SubjectsX,
    val prize_bonus_points: Int,
    val create_timestamp: Long,
    val answer: Int,
    val correct_answer: Int,
    val prize_coin_normal: Int,
    val id: Int,
    val end_timestamp: Long
)
