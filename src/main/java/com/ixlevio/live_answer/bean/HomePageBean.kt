/*
 * Groups the user info, a prize flag and the ongoing question id.
 */
package com.ixlevio.live_answer.bean

data class HomePageBean(
    val user_info: UserInfo,
    val has_prize: Boolean,
    val ongoing_question_id: Any
)
