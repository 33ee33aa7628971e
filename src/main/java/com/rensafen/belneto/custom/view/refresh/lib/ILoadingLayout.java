/*
 * Setters a pull-to-refresh loading view exposes so callers can change its pull, release,
 * refreshing and last-updated texts, its icon and its typeface.
 */
package com.rensafen.belneto.custom.view.refresh.lib;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/***
 * 通用布局
 * 
 */
public interface ILoadingLayout {
    public void setPullLabel(CharSequence pullLabel);
    public void setReleaseLabel(CharSequence releaseLabel);
    public void setRefreshingLabel(CharSequence refreshingLabel);
    public  abstract void setLoadingDrawable(Drawable imageDrawable);
    public void setTextTypeface(Typeface tf);
    public void setLastUpdatedLabel(CharSequence label);
}
