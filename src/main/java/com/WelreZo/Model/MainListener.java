/*
 * Receives each marquee object that ApiInteractor fetches, on the main thread.
 */
package com.WelreZo.Model;

import com.WelreZo.Model.Api.Model.Marquee.MarqueeObj;

public interface MainListener {
    
    public void onMarqueeReady(MarqueeObj marquee);
}
