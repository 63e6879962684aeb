/*
 * Fills item_use_help_video rows with each UserHelp's cover image and title. It uses loading and
 * failure placeholders for the image while it loads.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter
import com.elmerio.xichelapp.entity.UserHelp

class UseHelpVideo2Adapter(context: Context?, list: List<UserHelp>?, rv: RecyclerView?) : CommonRecyclerAdapter<UserHelp>(context,list,rv,R.layout.item_use_help_video){

    override fun convert(holder: CommonRecycleHolder?, item: UserHelp?) {
        holder?.loadImageUri(R.id.iv_cover,item!!.image_url,R.drawable.ysf_image_placeholder_loading, R.drawable.ysf_image_placeholder_fail)
        holder?.setText(R.id.tv_title, item!!.title)
    }

}
