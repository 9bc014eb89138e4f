/*
 * Single no-argument callback, so it can be supplied as a lambda.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * 底部标签栏点击插入图片
 */
public interface DocxTabSelectPhotoListener {
    void selectPhoto();
}
