/*
 * Immutable holder for one question round's number, timing stamps, end state and prize figures.
 */
package com.ixlevio.live_answer.bean

data class QuestionX(
    val last_round_info: LastRoundInfoX,
    val round: Int,
    val ended: Boolean,
    val prize_bonus_points: Int,
    val create_timestamp: Long,
    val end_timestamp: Long,
    val end_status: Any,
    val prize_coin_normal: Int,
    val has_prize: Boolean,
    val id: Int
)
