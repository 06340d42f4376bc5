package com.hikvision.hikconnect.cameralist.home.card.page;

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract;

/**
 * The home card list: its view and presenter.
 */
public interface HomeCardChannelListContract {

    interface View extends BaseChannelListContract.View {
    }

    interface Presenter extends BaseChannelListContract.Presenter {
    }
}
