/*
 * Same shape as Subjects: a title and its list of choice strings.
 */
package com.ixlevio.live_answer.bean

data class SubjectsX(
    val title: String,
    val choices: List<String>
)
