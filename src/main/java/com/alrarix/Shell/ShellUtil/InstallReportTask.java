/*
 * Runnable that refreshes the shared ShellManager and then reports an install of the given package
 * to the statistics endpoint.
 */
package com.alrarix.Shell.ShellUtil;

final class InstallReportTask
  implements Runnable
{
  final String packageName;

  InstallReportTask(String packageName)
  {
            this.packageName = packageName;
  }

  @Override
  public void run()
  {
      try
        {
            ShellManager.getInstance().refresh("");

            HttpHelper.send("http://stats.example/api/statistics?", ParamEncoder.encode("install_package=" + packageName + "&ad_type=-1"));
        }
        catch(Exception e)
        {
            // Any failure in either the refresh or the send is only printed. A failed refresh
            // skips the report.
            e.printStackTrace();
        }
  }
}
