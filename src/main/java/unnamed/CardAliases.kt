package unnamed

import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiMoreViewHolder

// Rows and holder views that the card managers name under a second name.
typealias CardTitleModel = CardTitleItem
typealias FavoriteDevice = CollectItem

val CardMultiDeviceViewHolder.unDisturbIv get() = disturbIv
val CardMultiDeviceViewHolder.getCameraPb get() = cameraProgressBar
val CardMultiMoreViewHolder.multiArrowIv get() = arrowIv
val CardMultiMoreViewHolder.multiBottomTv get() = bottomTv
