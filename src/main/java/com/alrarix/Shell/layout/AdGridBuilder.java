/*
 * buildView assembles everything in a fixed order. It stores the activity, creates the background
 * button and the grid, and adds the close button. Only then does it bind the ads and start the
 * pulse, because bindButtons and startPulseAnimation rely on the fields those earlier steps set.
 * Grid buttons take ads by list position, so the ads list must hold at least four items. One of
 * the two top grid buttons is picked at random to pulse. The background and close buttons share
 * this class's onClick.
 */
package com.alrarix.Shell.layout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alrarix.Shell.ShellUtil.AdItem;
import com.alrarix.Shell.ShellUtil.ItemClickListener;
import com.alrarix.Shell.ShellUtil.ResourceLoader;
import com.alrarix.Shell.ShellUtil.ShellManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Upper half is one background button, lower half is a 2x2 grid of ad buttons; clicks on the
 * background or close button close the shell.
 */
public class AdGridBuilder extends ViewBuilder
  implements View.OnClickListener
{

  private ImageButton backgroundButton;
  /**
   * Grid buttons in the order top-left, top-right, bottom-left, bottom-right; index i is bound to
   * ads.get(i).
   */
  private List<ImageButton> buttons;
  private ImageButton bottomLeftButton;
  private ImageButton bottomRightButton;
  /**
   * Set at the start of buildView and later passed to closeShell by onClick.
   */
  private Activity activity;
  private ImageButton closeButton;
  private RelativeLayout root;
  private ImageButton topLeftButton;
  private ImageButton topRightButton;

  private View createBackgroundButton()
  {
    backgroundButton = new ImageButton(activity);
    // Height 0 with weight 1, like the grid's params, makes the background button and the grid
    // split the container's height equally.
    LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
    backgroundParams.weight = 1.0F;
    backgroundButton.setLayoutParams(backgroundParams);
    return backgroundButton;
  }

  private View createButtonGrid()
  {
    LinearLayout grid = new LinearLayout(activity);
    LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
    gridParams.weight = 1.0F;
    grid.setLayoutParams(gridParams);
    grid.setOrientation(LinearLayout.VERTICAL);
    LinearLayout topRow = new LinearLayout(activity);
    LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
    topRowParams.weight = 1.0F;
    topRow.setLayoutParams(topRowParams);
    topRow.setOrientation(LinearLayout.HORIZONTAL);
    grid.addView(topRow);
    // Recreated on each build, so the list holds only the latest grid's buttons.
    buttons = new ArrayList<>();
    // One params object is shared by all four buttons. Width 0 and weight 1 split each row evenly
    // between its two buttons.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, MATCH_PARENT);
    buttonParams.weight = 1.0F;
    topLeftButton = new ImageButton(activity);
    topLeftButton.setLayoutParams(buttonParams);
    topRow.addView(topLeftButton);
    buttons.add(topLeftButton);
    topRightButton = new ImageButton(activity);
    topRightButton.setLayoutParams(buttonParams);
    topRow.addView(topRightButton);
    buttons.add(topRightButton);
    LinearLayout bottomRow = new LinearLayout(activity);
    LinearLayout.LayoutParams bottomRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
    bottomRowParams.weight = 1.0F;
    bottomRow.setLayoutParams(bottomRowParams);
    bottomRow.setOrientation(LinearLayout.HORIZONTAL);
    grid.addView(bottomRow);
    bottomLeftButton = new ImageButton(activity);
    bottomLeftButton.setLayoutParams(buttonParams);
    bottomRow.addView(bottomLeftButton);
    buttons.add(bottomLeftButton);
    bottomRightButton = new ImageButton(activity);
    bottomRightButton.setLayoutParams(buttonParams);
    bottomRow.addView(bottomRightButton);
    buttons.add(bottomRightButton);
    return grid;
  }

  /**
   * Needs at least as many ads as buttons (four); a shorter list makes ads.get throw
   * IndexOutOfBoundsException. closeButton must already exist.
   */
  private void bindButtons(Activity activity, List<AdItem> ads)
  {
      String s = "";
      // s is still empty here. It is reused below as the picture folder prefix.
      Drawable background = ResourceLoader.getDrawable(activity, ResourceLoader.getString(activity, "gameDrawable", s));
      backgroundButton.setBackgroundDrawable(background);
      backgroundButton.setOnClickListener(this);
      for (int adAtPosition = 0; adAtPosition < buttons.size(); adAtPosition++)
      {
          ImageButton button = buttons.get(adAtPosition);
          // The same folder, download/Pic under the app's files directory, is rebuilt on every
          // pass.
          String picFolder = activity.getFilesDir() + File.separator + "download" + File.separator + "Pic";
          s = picFolder + File.separator;
          String adType = ads.get(adAtPosition).getType();
          Drawable drawable;
          // type "0" loads from the ad url, other types from the downloaded picture file
          if (adType.equals("0"))
              drawable = ShellManager.getInstance().loadDrawable(activity, ads.get(adAtPosition).getUrl(), adType);
          else
              drawable = ShellManager.getInstance().loadDrawable(activity, s + ads.get(adAtPosition).getFileName(), adType);
          button.setBackgroundDrawable(drawable);
          // Each ad button gets its own ItemClickListener with its ad item and the string "0"; the
          // single-button layout passes "6" instead.
          button.setOnClickListener(new ItemClickListener(button, ads.get(adAtPosition), "0", activity));
      }
        // The close button is created in buildView before this call; binding any earlier would
        // throw NullPointerException here.
        closeButton.setOnClickListener(this);
  }

  /**
   * Uses the top buttons made by createButtonGrid; the bottom buttons never pulse.
   */
  private void startPulseAnimation()
  {
      // Scales 1.0 to 1.1 about the button's own centre.
      ScaleAnimation pulse = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
              Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      // Reversing each repeat and repeating forever, the button pulses until the view goes away.
      pulse.setRepeatMode(Animation.REVERSE);
      pulse.setRepeatCount(Animation.INFINITE);
      // Each half of the pulse lasts 280 ms, so one grow and shrink cycle takes 560 ms.
      pulse.setDuration(280L);
      // nextInt(2) gives 0 or 1 with equal chance, choosing the top-left or the top-right button.
      if((new Random()).nextInt(2) == 0)
         topLeftButton.setAnimation(pulse);
      else
         topRightButton.setAnimation(pulse);
  }

  @Override
  public View buildView(Activity activity, List<AdItem> ads)
  {
      this.activity = activity;
      root = new RelativeLayout(activity);
      root.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
      LinearLayout container = new LinearLayout(activity);
      container.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
      container.setOrientation(LinearLayout.VERTICAL);
      root.addView(container);
      // The background button goes in before the grid, so it takes the upper half.
      container.addView(createBackgroundButton());
      container.addView(createButtonGrid());
      closeButton = new ImageButton(activity);
      RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
      closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeButton.setLayoutParams(closeButtonParams);
      closeButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
      // Added to root after the container, so the close button draws on top of the grid and
      // background.
      root.addView(closeButton);
      // Binding and the pulse come last, once every button they touch exists.
      bindButtons(activity, ads);
      startPulseAnimation();
      return root;
  }

  /**
   * Shared by the background and close buttons; a click on either closes the shell for the stored
   * activity.
   */
  @Override
  public void onClick(View view)
  {
    ShellManager.getInstance().closeShell(activity);
  }
}
