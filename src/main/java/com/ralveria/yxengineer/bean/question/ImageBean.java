/*
 * Pairs an image Bitmap with a Boolean tag and, optionally, a Uri; it only stores and returns what
 * it is given.
 */
package com.ralveria.yxengineer.bean.question;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageBean {

    private Bitmap imgBitmap;
    /**
     * tag is a boxed Boolean, so it is null after the no-argument constructor, and unboxing
     * getTag() into a boolean then throws NullPointerException.
     */
    private Boolean tag;
    private Uri  imageUri;


    public ImageBean() {
    }

    /**
     * Leaves imageUri null; use the three-argument form when a Uri is known.
     */
    public ImageBean(Bitmap imgBitmap, Boolean tag) {
        this.imgBitmap = imgBitmap;
        this.tag = tag;
    }

    public ImageBean(Bitmap imgBitmap, Boolean tag, Uri imageUri) {
        this.imgBitmap = imgBitmap;
        this.tag = tag;
        this.imageUri = imageUri;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public Boolean getTag() {
        return tag;
    }

    public void setTag(Boolean tag) {
        this.tag = tag;
    }


    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
