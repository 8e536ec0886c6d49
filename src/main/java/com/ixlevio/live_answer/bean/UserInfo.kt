/*
 * Immutable record of a user's level, coin and bonus point counts, all Int.
 */
package com.ixlevio.live_answer.bean

data class UserInfo(
    val nick_name: String,
    val lv: Int,
    val coin_normal: Int,
    val id: Int,
    val bonus_points: Int
)
