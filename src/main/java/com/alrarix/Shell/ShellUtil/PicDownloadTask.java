/*
 * AsyncTask that downloads one ad picture off the UI thread. The first argument is an AdItem; its
 * URL is fetched and streamed into a file under ShellManager.picDownPath, named by the item's file
 * name. Before any connection is opened, the target path is checked to resolve inside that folder.
 * The bytes are copied through ShellManager.copyStream with this task's manager. Errors are
 * printed, and the result is always null.
 */
package com.alrarix.Shell.ShellUtil;

import android.os.AsyncTask;
import android.util.Log;

import com.alrarix.Shell.ShellMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PicDownloadTask extends AsyncTask<Object, Integer, String>
{
    final ShellManager manager;
    
    PicDownloadTask(ShellManager shellManager)
    {
       manager = shellManager;
    }


    protected String downloadPicture(Object... parameter)
    {
        if(ShellMainActivity.debugEnabled.equals("true"))
            Log.i("ShellManageUtil", "doInBackground: ");

        // parameter[0] must be an AdItem. The cast happens before the try block, so a wrong
        // argument is not caught below.
        AdItem item = (AdItem)parameter[0];
        if(ShellManager.picDownPath.equals("") && ShellMainActivity.debugEnabled.equals("true"))
            Log.i("ShellManageUtil", "pic_downPath is null");
        // The path is picDownPath and the file name joined directly, with no separator added
        // between them.
        File file = new File(ShellManager.picDownPath+item.getFileName());
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try
        {
            // Names that would resolve outside the download folder, such as ones with .. segments
            // or through a symlink, are refused before the URL is opened.
            if(!isInsideDownloadFolder(file))
                throw new IOException("invalid picture file name: " + item.getFileName());

            httpURLConnection =  (HttpURLConnection)new URL(item.getUrl()).openConnection();

            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(file);

            ShellManager.copyStream(manager, inputStream, outputStream, "");

            // On success the streams and connection are released here; the catch block repeats
            // this only for the failure path.
            inputStream.close();
            outputStream.close();
            httpURLConnection.disconnect();

            if(ShellMainActivity.debugEnabled.equals("true"))
                Log.i("ShellManageUtil", "pic download finish!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Each null check covers a failure that happened before that resource was created, so
            // only what was opened gets closed.
            try
            {
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                if(httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            catch (Exception closeError){
                     closeError.printStackTrace();
            }

            if(ShellMainActivity.debugEnabled.equals("true"))
                Log.i("ShellManageUtil", "pic download fail!");

        }
        return null;
    }
    /**
     * The base folder is the parent of picDownPath plus "x". With picDownPath "/data/Pic/" that is
     * /data/Pic, whereas the parent of "/data/Pic/" alone would be /data. A separator is appended
     * to the base so that /data/Pic2/a.png does not match the prefix /data/Pic. Canonical paths
     * resolve .. and links before the prefix test.
     */
    private static boolean isInsideDownloadFolder(File file) throws IOException
    {
        File baseDir = new File(ShellManager.picDownPath + "x").getAbsoluteFile().getParentFile();
        String basePath = baseDir.getCanonicalPath();
        if(!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Runs on the AsyncTask worker thread and hands the raw arguments to downloadPicture.
     */
    @Override
    protected String doInBackground(Object[] parameters){
        return downloadPicture(parameters);
    }

}
