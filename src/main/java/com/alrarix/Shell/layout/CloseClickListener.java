package com.alrarix.Shell.layout;

import android.view.View;

import com.alrarix.Shell.ShellUtil.ShellManager;

/**
 * Closes the shell screen, the activity of the builder it belongs to.
 */
class CloseClickListener
  implements View.OnClickListener
{

  CloseClickListener(SingleButtonBuilder builder)
  {
        this.builder = builder;
  }

  @Override
  public void onClick(View view)
  {
    // builder.activity is set only by buildView, so it is null before the view is built.
    ShellManager.getInstance().closeShell(builder.activity);
  }

  private final SingleButtonBuilder builder;
}
