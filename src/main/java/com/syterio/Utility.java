/*
 * Static helpers that fetch a web page as one string, parse numbers leniently and format or parse
 * dates. The number parsers return 0 instead of throwing on text they cannot read. The date
 * helpers build on stamp() and parse(). Timestamp.toString() has the form "yyyy-mm-dd
 * hh:mm:ss.f…", so fixed-length substrings of it give the date, the time or the year.
 */
package com.syterio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Utility {
    public static void main(String[] args) {
    }

    /**
     * Returns the page body decoded with enc, following up to 10 temporary redirects by hand. A
     * missing page or an unknown host returns the text "404 NOT FOUND". Any other failure returns
     * null if it happens before reading starts, or the text read so far if it happens during
     * reading.
     */
    public static String getUrlContents(String szURL, String enc) throws Exception {
        HttpURLConnection conn = null;
        URL url;
        BufferedWriter out = null;
        BufferedReader in = null;
        StringBuffer sb = null;
        try{
            // 탬플릿 형식으로 변경: http:// https://
            if (szURL != null && !szURL.contains("https://") && !szURL.contains("http://")) szURL = "http://" + szURL;
            url = new URL(szURL);
            int redirectCount = 0;
            String rStr = null;

            // 요청 URL의 호스트를 Referer 값으로 등록해준다.
            String strReferrer = url.getProtocol() + "://" + url.getHost();

            conn = (HttpURLConnection)url.openConnection();
            conn.addRequestProperty("User-Agent", "Mozilla/4.76");
            conn.addRequestProperty("Connection", "keep-alive");
            conn.addRequestProperty("Host", url.getHost());
            conn.addRequestProperty("Referer", strReferrer);
            conn.setDoOutput(false);

            // getResponseCode sends the request. Only 302 enters the loop below; any other code
            // goes straight to reading the body.
            int resCode = conn.getResponseCode();

            while ( resCode == HttpURLConnection.HTTP_MOVED_TEMP )        {
                // url 변경 처리 (페이지이동으로 인한)
                rStr = conn.getHeaderField("Location");

                // A 302 without a Location header stops the loop, and its own body is read.
                if (rStr == null)
                    break;

                conn.disconnect();
                // Location is used as given, so a relative value makes new URL throw; the generic
                // catch then returns null.
                conn = (HttpURLConnection)new URL(rStr).openConnection();
                conn.addRequestProperty("User-Agent", "Mozilla/4.76");
                conn.addRequestProperty("Connection", "keep-alive");				
                conn.addRequestProperty("Host", new URL(rStr).getHost());
                conn.addRequestProperty("Referer", strReferrer);
                conn.setDoOutput(false);
                resCode = conn.getResponseCode();

                redirectCount++;
                // Ten hops in all; after that the last response is read whatever its code.
                if (redirectCount >= 10)
                    break;					
            }

            try {
                String temp = enc;
                // The round trip throws UnsupportedEncodingException for an unknown charset name,
                // which swaps in euc-kr.
                temp = new String(temp.getBytes(temp),temp);
                enc = temp;
            } catch (UnsupportedEncodingException e) {
                enc = "euc-kr";
            }
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(),enc));

            sb    = new StringBuffer();
            String recvData = null;
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            while ((recvData = in.readLine()) != null) {
                sb.append(recvData);
            }

        }catch(FileNotFoundException e){
            return "404 NOT FOUND";
        }catch(UnknownHostException e){
            return "404 NOT FOUND";
        }catch(Exception e){
            e.printStackTrace();
        }finally{

            try{
                if (out != null) out.close();
                if (in != null) in.close();
                if (conn != null) conn.disconnect();
            }catch(Exception ignore){
                ignore.printStackTrace();
            }
        }			
        return (sb != null) ? sb.toString() : null;
    }

    /**
     * Unparseable text gives 0, the same result as "0".
     */
    public static long getLong(String val) {
        long k = 0;
        try {
            k = Long.parseLong(val);
        } catch(NumberFormatException e) { }
        return k;
    }


    public static int getInt(String val) {
        // Thousands separators are stripped first, so "1,234" gives 1234; "12.5" still fails and
        // gives 0.
        if (val != null && val.contains(",")) val = val.replace(",", "");
        int k = 0;
        try {
            k = Integer.parseInt(val);
        } catch(NumberFormatException e) { }
        return k;
    }
    /**
     * Commas are not stripped here, so "1,5" gives 0.
     */
    public static double getDouble(String val) {
        double k = 0;
        try {
            k = Double.parseDouble(val);
        } catch(NumberFormatException e) { }
        return k;
    }

    /**
     * 기본 패턴 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeString(Date date) {
        // Lower bound parsed with a literal midnight. Dates at or before it give an empty string.
        Timestamp para = stamp("0001-01-02 00:00:00", "yyyy-MM-dd 00:00:00");
        long timeLong = date.getTime();
        if (para.getTime()>=timeLong) return "";
        Timestamp stamp = new Timestamp(timeLong);
        // Keeps "yyyy-mm-dd hh:mm:ss" and drops the fractional seconds.
        return stamp.toString().substring(0, 19);
    }
    // 오늘날짜
    public static String today() {
        return stamp().toString().substring(0, 10);
    }
    public static String beforeToday(long before) {
        Timestamp timestamp = stamp();
        // One day is 86,400,000 ms; before = 7 moves back 604,800,000 ms. A negative value moves
        // forward.
        long bfB = timestamp.getTime()-86400*1000*before;
        Timestamp stampBf = new Timestamp(bfB);
        return stampBf.toString().substring(0, 10);
    }
    // java.sql.Timestamp 리턴 
    public static Timestamp stamp(String datestr) {
        return stamp(datestr, "yyyy-MM-dd HH:mm:ss");
    }
    public static Timestamp stamp(String datestr, String pattern) {
        return new Timestamp(parse(datestr, pattern).getTime());
    }
    /**
     * Returns null when str does not match pattern, so stamp(...) then fails with a
     * NullPointerException on getTime().
     */
    public static Date parse(String str, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern,Locale.KOREA);
        Date stamp = null;
        try {
            stamp = dateFormat.parse(str);
        } catch (Exception e) { }
        return stamp;
    }
    // 요일 알아내기
    public static String getDayOfTheWeek(int year, int month, int date) {
        // month is 1-based on input; GregorianCalendar counts from 0, so month 3 becomes index 2.
        GregorianCalendar calendar = new GregorianCalendar(year, month  -1 , date);
        // "E" with the Korean locale gives the short Korean weekday name.
        SimpleDateFormat sdf = new SimpleDateFormat("E",Locale.KOREA);		
        return sdf.format(calendar.getTime());
    }
    public static String getYear(Timestamp stamp) {
        return stamp.toString().substring(0, 4);
    }
    // java.util.Date 리턴
    public static Date date() {
        return new Date();
    }

    /**
     * Unlike getTimeString, this keeps the fractional part and has no lower bound.
     */
    public static String getDateString(Date date) {
        return new Timestamp(date.getTime()).toString();
    }

    // java.sql.Timestamp 리턴
    public static Timestamp stamp() {
        return new Timestamp(date().getTime());
    }
}
