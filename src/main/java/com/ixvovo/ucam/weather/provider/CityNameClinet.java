/*
 * Finds the device's city from its public IP and stores a matching weather location.
 * checkCityNameChange works on a new thread. There getIPCity asks getIP for the JSON lookup result
 * and takes its "city" field, and only if that is empty it scrapes a second page through getCity.
 * YahooClient.getCityList then turns a changed name into a woeid, saved with the name in the given
 * preferences. The network methods catch their errors and return null or an empty string, and the
 * listener is called afterwards whether or not anything changed.
 */
package com.ixvovo.ucam.weather.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvovo.ucam.weather.model.CityResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CityNameClinet {
  
    /**
     * Returns the "data" object of the reply only when the HTTP status is 200 and "code" is "0";
     * any other status or code, or any exception, gives null. The body is read line by line with
     * newlines kept before parsing. The fallback from an empty city to "country" only changes the
     * log line, not the returned object.
     */
    public static JSONObject getIP(Context context) {
        try{
            String strURL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder retJSON = new StringBuilder();
                String tmpString=null;
                while ((tmpString = reader.readLine())!= null) {
                    retJSON.append(tmpString + "\n");
                }
                reader.close();
                conn.disconnect();
              JSONObject jsonObject=new JSONObject(retJSON.toString());
              if(jsonObject.getString("code").equals("0")) {
                jsonObject=jsonObject.getJSONObject("data");
                String city=jsonObject.getString("city");
                if(city.trim().length() == 0|| city==null || city.trim()=="")  {
                   city=jsonObject.getString("country");
                }
                Log.e("\u93bb\u612e\u305a", "\u93ae\u3127\u6b91IP\u9366\u677f\u6f43\u93c4\ue224\u7d30"+city);
              }  else {
                  Log.e("\u93bb\u612e\u305a", "IP\u93ba\u30e5\u5f5b\u5bee\u509a\u7236\u951b\u5c7e\u68e4\u5a09\u66e1\u5e4f\u9359\u6713P\u9366\u677f\u6f43\u951b\ufffd");
                  return null;
              }
              return jsonObject;
            } else {
                conn.disconnect();
                Log.e("\u93bb\u612e\u305a", "\u7f03\u6220\u7cb6\u6769\u70b4\u5e34\u5bee\u509a\u7236\u951b\u5c7e\u68e4\u5a09\u66e1\u5e4f\u9359\u6713P\u9366\u677f\u6f43\u951b\ufffd");
            }
        } catch (Exception e) {
            Log.e("\u93bb\u612e\u305a", "\u947e\u5cf0\u5f47IP\u9366\u677f\u6f43\u93c3\u8dfa\u56ad\u941c\u677f\u7d13\u752f\u9769\u7d1d\u5bee\u509a\u7236\u6dc7\u2103\u4f05\u93c4\ue224\u7d30"+e.toString());
        }
        return null;
    }
    /**
     * Returns null when getIP fails, an empty string when no "ip" is present, and otherwise the
     * "city" field or, if that is empty, the result of getCity. A JSONException leaves both values
     * empty, so a missing "ip" ends as an empty string.
     */
    public static String getIPCity(Context context)  {
        JSONObject jsonObject=getIP(context);
        if(jsonObject==null )  {
          return null;
        }
        String region="";
        String IP="";
        try {
            IP=jsonObject.getString("ip");
            region=jsonObject.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(IP == "" || IP.length()==0)  {
            Log.d("cityGet", "ip get failed");
            region = "";
        }   else {
            if(region == "" || region.length()==0)  {
                region = getCity(IP);
            }
          
        }
        
        return region;
    }
    
    /**
     * Scans td cells that carry a style attribute in the HTML reply. Returns an empty string when
     * no cell reads exactly "city", when too few cells follow it, on a non-200 status, or on any
     * exception.
     */
    public static String getCity(String Ip)  {
        String strURL = "http://www.ipaddresslabs.com/IPGeolocationServiceDemo.do?ipaddress="+Ip;
        try {
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder retJSON = new StringBuilder();
                String tmpString=null;
                while ((tmpString = reader.readLine())!= null) {
                    retJSON.append(tmpString + "\n");
                }
                reader.close();
                conn.disconnect();
              Document dom = Jsoup.parse(retJSON.toString());
              Elements aress = dom.select("td[style]");
              // 0 until the label is found; the label cell sets 1, the next two cells raise it to
              // 2 and 3, and the cell after those is returned.
              int step=0;
              // The city value is the third cell after the one labelled "city"
              for (Element element : aress) 
              {
                  if(step>0)   {
                      Log.e("\u93bb\u612e\u305a", "region_name\u935a\u5eaf\u7d30"+step+"  "+element.text());
                      if(step==3)  {
                          return element.text();
                      } 
                      step++;
                  }
                  if(element.hasText())
                  if(element.text().equals("city")) {
                      Log.e("\u93bb\u612e\u305a", "\u93bc\u6ec5\u50a8\u9352\u7671ity");
                      step=1;
                  }
            }
              Log.e("\u93bb\u612e\u305a", "\u93ae\u3127\u6b91IP\u9366\u677f\u6f43\u93c4\ue224\u7d30");
              return "";
            } else {
                conn.disconnect();
                Log.e("\u93bb\u612e\u305a", "\u7f03\u6220\u7cb6\u6769\u70b4\u5e34\u5bee\u509a\u7236\u951b\u5c7e\u68e4\u5a09\u66e1\u5e4f\u9359\u6713P\u9366\u677f\u6f43\u951b\ufffd");
            }
        } catch (Exception e) {
            Log.e("\u93bb\u612e\u305a", "\u947e\u5cf0\u5f47IP\u9366\u677f\u6f43\u93c3\u8dfa\u56ad\u941c\u677f\u7d13\u752f\u9769\u7d1d\u5bee\u509a\u7236\u6dc7\u2103\u4f05\u93c4\ue224\u7d30"+e.toString());
        }
        return "";
    }
    
    /**
     * Called on the worker thread of checkCityNameChange, not the main thread, when the check
     * ends.
     */
    public interface WoeidUpdataClientListener{
        
        void onWoeidUpdated();
    }
    
    
    /**
     * Reads "weatherCity" (default "china") and writes it together with "woeid". It writes only
     * when the name is non-empty, differs from the stored one, and the lookup gives at least one
     * result; the first result's woeid is kept.
     */
    public static void checkCityNameChange(final Context context, final SharedPreferences pref,final WoeidUpdataClientListener listener)  {
        Thread t=new Thread(new Runnable() {
            
            @Override
            public void run() {
                String cityName=getIPCity(context);
                if(cityName!=null && (!cityName.equals(pref.getString("weatherCity", "china"))) && cityName.length()!=0 ) {
                    List<CityResult> restult=YahooClient.getCityList(cityName);
                    if(restult.size()>0) {
                        SharedPreferences.Editor edit=pref.edit();
                        edit.putString("woeid", restult.get(0).getWoeid());
                        edit.putString("weatherCity", cityName);
                        // commit writes before it returns, so the listener called next sees the
                        // new values.
                        edit.commit();
                    }
                  
                }
                // Called whether or not the preferences were updated.
                listener.onWoeidUpdated();
            }
        });
        t.start();
    }
}
