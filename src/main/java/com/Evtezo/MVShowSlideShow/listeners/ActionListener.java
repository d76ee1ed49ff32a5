/*
 * Callback for cancel, preview and apply actions, each given an untyped object.
 */
package com.Evtezo.MVShowSlideShow.listeners;

public interface ActionListener {
    void onCancel(Object object);
    void onPreview(Object object);
    void onApply(Object object);
}
