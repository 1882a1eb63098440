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
            // The refresh runs before the report, and a failure there skips the report.
            ShellManager.getInstance().refresh("");

            // ad_type=-1 marks an install report rather than an ad event.
            HttpHelper.send("http://stats.example/api/statistics?", ParamEncoder.encode((new StringBuilder("install_package=")).append(packageName).append("&ad_type=-1").toString()));

            return;
        }
        catch(Exception localException)
        {
            localException.printStackTrace();
        }
  }
}
