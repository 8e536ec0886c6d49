/*
 * Holds a question title together with its list of answer choice strings.
 */
package com.ixlevio.live_answer.bean

data class Subjects(
    val title: String,
    val choices: List<String>
)
