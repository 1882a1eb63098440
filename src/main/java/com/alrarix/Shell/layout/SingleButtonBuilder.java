/*
 * Builds a view with one ad button filling a RelativeLayout and a close button pinned to the
 * top-right corner. Only the first ad of the list is shown. Its click goes to an ItemClickListener
 * with "6", and the close click goes through CloseClickListener, which reads the activity field
 * stored here.
 */
package com.alrarix.Shell.layout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alrarix.Shell.ShellUtil.AdItem;
import com.alrarix.Shell.ShellUtil.ItemClickListener;
import com.alrarix.Shell.ShellUtil.ShellManager;

import java.io.File;
import java.util.List;

public class SingleButtonBuilder extends ViewBuilder
{
  /**
   * Package-visible so CloseClickListener can pass it to closeShell; set at the start of
   * buildView.
   */
  Activity activity;
  private ImageButton button;

  @Override
  public View buildView(Activity activity, List<AdItem> list)
  {
      this.activity = activity;
      RelativeLayout relativeLayout = new RelativeLayout(activity);
      button = new ImageButton(activity);
      // An empty list throws IndexOutOfBoundsException here; items after the first are ignored.
      String adType = list.get(0).getType();
      // Unlike the grid builder, this path already ends with a separator, so the file name is
      // appended directly.
      String picFolder = activity.getFilesDir() + File.separator + "download" + File.separator + "Pic"+File.separator;
      Drawable drawable;
      // type "0" loads from the ad url, other types from the downloaded picture file
      if(adType.equals("0"))
        drawable = ShellManager.getInstance().loadDrawable(activity, list.get(0).getUrl(), adType);
      else
        drawable = ShellManager.getInstance().loadDrawable(activity, picFolder+list.get(0).getFileName(), adType);
      button.setBackgroundDrawable(drawable);
      button.setOnClickListener(new ItemClickListener(button, list.get(0), "6", activity));
      relativeLayout.addView(button, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
      ImageButton closeButton = new ImageButton(activity);
      closeButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      closeButton.setOnClickListener(new CloseClickListener(this));
      // Added after the ad button, so the close button draws above it.
      relativeLayout.addView(closeButton, layoutParams);
      return relativeLayout;
  }
}
