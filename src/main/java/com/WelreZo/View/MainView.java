package com.WelreZo.View;

import com.WelreZo.Model.Api.Model.Marquee.MarqueeObj;

/**
 * Vista principal, manejada por MainPresenter.
 */
public interface MainView {

    void onMarqueeUpdate(MarqueeObj marquee);
}
