package com.dortavik.telecaster

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.IcyServer

/**
 * The start, not a test: runs the app under Robolectric, Android's host here, with the stand-in
 * station of stubs/ sending the titles given as -Dtitles ("|" between them). It taps Play, prints
 * the screen each time it changes until the last title is shown, then taps Stop. See the README.
 */
@RunWith(RobolectricTestRunner::class)
class RadioStart {
    @Test
    fun run() {
        val titles = System.getProperty("titles", "Jazz FM - Blue Train|News").split("|")
        IcyServer(titles).use { station ->
            val host = Host(station.url)
            var shown = ""
            val show = { host.screen.let { if (it != shown) println(it.also { shown = it }) } }
            host.deliver()
            show()
            host.click(R.id.btnPlay)
            show()
            host.waitFor { show(); shown.endsWith("notification: ${titles.last()}") }
            host.click(R.id.btnPlay)
            show()
        }
    }
}
