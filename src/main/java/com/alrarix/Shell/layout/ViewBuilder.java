/*
 * Base type for the shell layouts: each subclass turns an activity and a list of ad items into one
 * root view.
 */
package com.alrarix.Shell.layout;

import android.app.Activity;
import android.view.View;

import com.alrarix.Shell.ShellUtil.AdItem;

import java.util.List;

public abstract class ViewBuilder
{
    public abstract View buildView(Activity activity, List<AdItem> list);
}
