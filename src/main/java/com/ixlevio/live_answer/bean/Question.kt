/*
 * Describes a question round with its number, timestamps and prize fields, and nests the previous
 * round as a LastRoundInfo.
 */
package com.ixlevio.live_answer.bean

data class Question(
    val last_round_info: LastRoundInfo,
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
