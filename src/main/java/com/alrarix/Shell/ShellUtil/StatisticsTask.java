/*
 * Runnable that sends one statistics report, built from a url, a key flagged as 1 and an ad type.
 * Failures are only printed.
 */
package com.alrarix.Shell.ShellUtil;

final class StatisticsTask
  implements Runnable
{
  final String adType;
  final String key;
  final String url;

  StatisticsTask(String url, String key, String adType)
  {
            this.url = url;
            this.key = key;
            this.adType = adType;
  }

  @Override
  public void run()
  {
         try
         {
             // For url u, key k and adType 0, the string before encoding is url=u&k=1&ad_type=0.
             HttpHelper.send("http://stats.example/api/statistics?", ParamEncoder.encode("url=" + url + "&" + key + "=1&ad_type=" + adType));
         }
         catch(Exception e)
         {
              e.printStackTrace();
          }
      }
}
