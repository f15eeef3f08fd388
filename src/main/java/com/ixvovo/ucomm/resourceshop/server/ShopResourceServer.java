/*
 * Fetches the shop's resource list one page at a time. It also offers download, a static copy of
 * any URL's body into a stream, which the shop's fragment uses for thumbnails and packages. It
 * keeps no state; the Context is not used.
 */
package com.ixvovo.ucomm.resourceshop.server;

import android.content.Context;

import com.ixvovo.ucomm.resourceshop.server.response.ResListsResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Client of the shop server, on the same resource host as the home screen's online backgrounds.
 * Each call fetches one JSON page of the resource list.
 */
public class ShopResourceServer {
	private static final String LIST_URI = "http://resource.example:9978/resource/api/shop-resource/get_resources.json?page=";

	public ShopResourceServer(Context context) {
	}

	/**
	 * Fetches a page, counted from 1. A failed request gives a response that is not successful.
	 */
	public ResListsResponse getList(int page) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean fetched = download(LIST_URI + page, out);
		// The bytes are decoded as UTF-8 only after a complete fetch. A failed fetch passes null,
		// so ResListsResponse reports itself as not successful.
		return new ResListsResponse(fetched ? new String(out.toByteArray(), Charset.forName("UTF-8")) : null);
	}

	/**
	 * Copies the body at url into out. False on a network error or a status other than 2xx.
	 */
	public static boolean download(String url, OutputStream out) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the wait for a connection is bounded; no read timeout is set.
			conn.setConnectTimeout(15000);
			// Integer division groups the statuses: 200 to 299 give 2, so 204 passes while 304 and
			// 404 fail.
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			InputStream is = conn.getInputStream();
			byte[] buf = new byte[4096];
			int count;
			// read gives -1 at the end of the stream. out is written but not closed, so the caller
			// still owns it.
			while ((count = is.read(buf)) > 0) {
				out.write(buf, 0, count);
			}
			is.close();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
