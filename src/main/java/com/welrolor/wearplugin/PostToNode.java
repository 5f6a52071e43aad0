/*
 * Posts one log entry over HTTP on a background thread and returns the response body. The server
 * address comes from a system property, with a fixed fallback.
 */
package com.welrolor.wearplugin;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class PostToNode extends AsyncTask<String, Void, String> {

     private Exception exception;

     /**
      * params must hold at least three strings, in the order device data, tag and message, which
      * are sent as form fields. Protocol and IO failures are caught and leave the result null.
      */
     protected String doInBackground(String... params)
     {

     	HttpClient httpclient = new DefaultHttpClient();
         HttpPost httppost = new HttpPost(System.getProperty("fit2flee.logServer", "http://203.0.113.1:31000"));
         
 	    String responseData=null;
 	    try 
 	    {
 	          List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
 	          nameValuePairs.add(new BasicNameValuePair("deviceData", params[0]));
 	          nameValuePairs.add(new BasicNameValuePair("tag", params[1]));
 	          nameValuePairs.add(new BasicNameValuePair("message", params[2]));
 	          httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
 	     
 	          HttpResponse response = httpclient.execute(httppost);
 	          responseData = EntityUtils.toString(response.getEntity());
 	    } 
 	    catch (ClientProtocolException e) 
 	    {
 	    } 
 	    catch (IOException e) 
 	    {
 	    }

 		return responseData;
     
     
     }


     /**
      * The response is not used after the post completes.
      */
     protected void onPostExecute(String _answer)
     {
     }

 }
