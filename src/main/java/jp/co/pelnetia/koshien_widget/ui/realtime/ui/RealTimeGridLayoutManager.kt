/*
 * Two-column grid layout manager whose span sizes come from a RealTimeSpanSizeLookup built with
 * this manager.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import realtime.RealTimeAdapter
import realtime.RealTimeSpanSizeLookup

class RealTimeGridLayoutManager(context: AppCompatActivity, val adapter: RealTimeAdapter) : GridLayoutManager(context, 2) {

    init {
        spanSizeLookup = RealTimeSpanSizeLookup(this)
    }
}
