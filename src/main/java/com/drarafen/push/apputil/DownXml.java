/*
 * Downloads a text resource over HTTP and returns its body as one string, or an empty string when
 * the address is malformed or the request fails.
 */
package com.drarafen.push.apputil;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownXml {

    public String getDataXml(String path) {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(path);//创建路径对象
            URLConnection connection = url.openConnection();
            // Twelve-second limit on connecting only; no read timeout is set here.
            connection.setConnectTimeout(12000);
            urlConnection = (HttpURLConnection) connection;
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    new BufferedInputStream(inputStream)));
            // readLine drops line terminators, so lines are joined with no separator; bytes are
            // decoded with the platform default charset.
            String readLine = bufferedReader.readLine();
            while (null != readLine) {
                sb.append(readLine);
                readLine = bufferedReader.readLine();
            }
        } catch (MalformedURLException e2) {
            Log.d("tag", "error1->" + e2.getMessage());
            // Partial content is cleared so a caller never sees a truncated body, only the empty
            // string.
            sb.delete(0, sb.length());
        } catch (IOException e) {
            Log.d("tag", "error2->" + e.getMessage());
            sb.delete(0, sb.length());
        } finally {
            // Closes the connection's stream and socket, after a full read or a failed one.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return sb.toString();
    }
}
