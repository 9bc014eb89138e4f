/*
 * Adapts the banner library's ImageLoader to Glide: whatever path object the banner supplies is
 * passed to Glide's load and shown in the given ImageView.
 */
package com.dordevio.pinyincards.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页 Banner 的图片加载器：path 是资源 id 或地址，交给 Glide 加载。
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
