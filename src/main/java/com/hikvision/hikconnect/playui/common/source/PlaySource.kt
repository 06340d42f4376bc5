package com.hikvision.hikconnect.playui.common.source

/**
 * What a play window plays. Sources are equal when they are of one class and have one [id], so they
 * can key maps and be found again in a new list.
 */
abstract class PlaySource {
    abstract val id: Long

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as PlaySource).id == id

    override fun hashCode() = id.hashCode()
}
