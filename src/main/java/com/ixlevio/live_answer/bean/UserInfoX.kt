/*
 * Immutable record like UserInfo, adding rank strings and level-upgrade point counts, and holding
 * the id as Long.
 */
package com.ixlevio.live_answer.bean

data class UserInfoX(
    val rank_combo: String,
    val nick_name: String,
    val coin_normal: Int,
    val lv: Int,
    val bonus_points: Int,
    val lv_upgrade_bonus_points_need: Int,
    val lv_bonus_points: Int,
    val lv_upgrade_bonus_points: Int,
    val id: Long,
    val rank_weekly: String
)
