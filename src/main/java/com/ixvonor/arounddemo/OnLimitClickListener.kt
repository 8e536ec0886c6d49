/*
 * Callback interface that receives the clicks OnLimitClickHelper forwards after its time limit.
 */
package com.ixvonor.arounddemo

import android.view.View

interface OnLimitClickListener
{
    fun onClick(view: View)
}
