// Stand-in for com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener (DKVideoPlayer): only the members this app calls.
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
