/*
 * Wraps HttpURLConnection for form POST, GET with a query string and multipart upload. All three
 * build their payload and pass it to request, which posts when a body is given and otherwise
 * issues a plain GET. Each call opens a new connection with a 10 s connect timeout and a 30 s read
 * timeout, and disconnects in finally. Callers must check for both the timeout marker and null
 * before parsing the text.
 */
package com.syvinia.util.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具类
 * 返回响应内容，超时返回"time_out"，其他失败返回null
 */
public class HttpRequestUtil {

	private static final String CHARSET = "UTF-8";
	//连接超时
	private static final int CONNECT_TIMEOUT = 10000;
	//读取超时
	private static final int READ_TIMEOUT = 30000;
	//超时标识
	private static final String TIME_OUT = "time_out";

	/**
	 * POST 表单提交
	 * @param url 请求地址（可带参数）
	 * @param params 表单参数
	 * @return
	 */
	public static String parsedResponseData(String url, Map<String, String> params) {
		try {
			// The form body is built fully in memory as UTF-8 bytes. This catch only covers
			// encoding errors, since request handles its own IOExceptions.
			byte[] body = encodeParams(params).getBytes(CHARSET);
			return request(url, "application/x-www-form-urlencoded; charset=" + CHARSET, body);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * GET 请求，参数拼接到地址后
	 * @param url 请求地址（可带参数）
	 * @param params 请求参数
	 * @return
	 */
	public static String parsedResponseDataForGet(String url, Map<String, String> params) {
		try {
			String query = encodeParams(params);
			// Example: "u?a=1" with {b=2} becomes "u?a=1&b=2", and plain "u" becomes "u?b=2". With
			// no params the url is left unchanged.
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			// A null body makes request keep the default method, GET.
			return request(url, null, null);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 上传文件 multipart/form-data
	 * @param url 请求地址（可带参数）
	 * @param inputName 文件的表单字段名
	 * @param files 上传的文件
	 * @param params 其他表单参数
	 * @return
	 */
	public static String uploadFile(String url, String inputName, File[] files, Map<String, String> params) {
		// The boundary includes the current time in milliseconds, so it differs from call to call.
		String boundary = "----syvinia" + System.currentTimeMillis();
		try {
			// The whole multipart body, file bytes included, is buffered in memory before sending,
			// so each file costs its full size in heap.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			//普通参数
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each part is a boundary line, a Content-Disposition header, a blank line,
					// then the value; a null value is sent as empty.
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
							+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(CHARSET));
				}
			}
			//文件
			if (files != null) {
				for (File file : files) {
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					// readAll closes this stream after reading it.
					FileInputStream in = new FileInputStream(file);
					out.write(readAll(in));
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			// The boundary followed by two dashes marks the end of the body.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			return request(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 发送请求：有请求体时POST，否则GET
	 * @return 响应内容，超时返回"time_out"，其他失败返回null
	 */
	private static String request(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			// A non-null body switches to POST. setDoOutput must be set before getOutputStream is
			// called.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return readResponse(conn);
		} catch (SocketTimeoutException e) {
			// A timeout on connect or on read both arrive as SocketTimeoutException and become the
			// marker.
			return TIME_OUT;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every path, including after a timeout or an error.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		return conn;
	}

	/**
	 * 参数编码为 a=1&b=2
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=")
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	/**
	 * 读取响应内容，非200返回null
	 */
	private static String readResponse(HttpURLConnection conn) throws IOException {
		// Any status other than 200, including other 2xx codes, gives null. For GET, this call is
		// what actually sends the request.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		// The reply is always decoded as UTF-8, whatever charset the server declares.
		return new String(readAll(conn.getInputStream()), CHARSET);
	}

	/**
	 * 读完输入流并关闭
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until read returns -1.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
