/*
 * Bundles several named Rank lists with one UserInfoX value.
 */
package com.ixlevio.live_answer.bean

data class RankLIstBean(
    val ranks: List<Rank>,
    val user_info: UserInfoX
)
