/*
 * Callback interface with one no-argument method, onPost.
 */
package com.ralveria.yxengineer.activity.pickImage;

public interface ImagePost {
    void onPost();
}
