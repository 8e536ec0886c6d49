/*
 * Immutable record of one user's account fields; phone_number, vip_level and vip_name accept any
 * non-null type.
 */
package com.ixlevio.live_answer.bean

data class User(
    val phone_number: Any,
    val uid: String,
    val nick_name: String,
    val money: Double,
    val im_token: String,
    val avatar: String,
    val token: String,
    val agent_id: Int,
    val vip_level: Any,
    val vip_name: Any
)
