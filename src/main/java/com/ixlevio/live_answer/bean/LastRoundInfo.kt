/*
 * Records one round's ended flag, subjects, id and creation and end timestamps.
 */
package com.ixlevio.live_answer.bean

data class LastRoundInfo(
    val ended: Boolean,
    val subjects: Subjects,
    val create_timestamp: Long,
    val id: Int,
    val end_timestamp: Long
)
