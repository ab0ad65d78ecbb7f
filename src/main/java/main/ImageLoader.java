/*
 * Tries to create an image from the given resource path and returns it, printing the path and
 * returning null if creation throws.
 */
package main;

import javax.microedition.lcdui.Image;

/**
 * 读取图片资源，失败时返回 null。
 */
public final class ImageLoader {
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("image not loaded: " + path);
            return null;
        }
    }
}
