/*
 * One danmu row: its items, summed width, height and scroll offset.
 */
package com.tencent.xfcg.biz.danmu.view

class DanmuBaseBean {
    var startPos = 0f
    var totalWidth = 0
    var text = ArrayList<DanmuDetailBean>()
    var cellHeight = 0
}
