/*
 * Single-method callback that passes one int value to its implementer.
 */
package com.syvinia.control.view;

public interface OnViewChangeListener
{

    public void OnViewChange(final int view);
    
}
