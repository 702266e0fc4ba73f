package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

// used to measure the height of the contentView of the current page so when swiping between pages the height of the contentView is adjusted
class WrapContentViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs)
{
    private var currentPageIndex = 0

    /**
     * Only the child at currentPageIndex is measured, with unbounded height, and the pager is then
     * forced to exactly that height. With no such child, the parent's height spec is used
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        var heightMeasureSpec = heightMeasureSpec
        val measuredChild = getChildAt(currentPageIndex)
        if (measuredChild != null)
        {
            measuredChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredChild.measuredHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * requestLayout makes onMeasure run again for the new index.
     */
    fun setCurrentPageWrapMeasure(index: Int)
    {
        currentPageIndex = index
        requestLayout()
    }
}
