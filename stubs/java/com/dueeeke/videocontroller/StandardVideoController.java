// Stand-in for com.dueeeke.videocontroller.StandardVideoController (DKVideoPlayer): only the members this app calls.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

/** Controller overlay: records the title and live flag the screens give it. */
public class StandardVideoController extends FrameLayout {
    private String title;
    private boolean live;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLive() {
        live = true;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLive() {
        return live;
    }
}
