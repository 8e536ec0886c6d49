/*
 * Pairs a ranking name with its entries, held in a mutable java.util.ArrayList.
 */
package com.ixlevio.live_answer.bean

import java.util.ArrayList

data class Rank(
    val rank_list: ArrayList<RankX>,
    val name: String
)
