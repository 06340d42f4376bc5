package com.hikvision.hikconnect.cameralist.home.card.page

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The app's first screen: the home device cards.
 */
class HomeCardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, HomeCardChannelListFragment()).commit()
        }
    }
}
