// Part of the replacement of the app's server, written for this project: reads the parameters of
// one request from its query string and from a form or multipart body (with the "image" file).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class RequestParams {

	private final Map<String, String> mValues = new HashMap<String, String>();
	private final String mPath;
	private byte[] mImage;

	RequestParams(HttpExchange exchange) throws IOException {
		mPath = exchange.getRequestURI().getPath();
		final String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			parseForm(query);
		final byte[] body = readAll(exchange.getRequestBody());
		final String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || type == null)
			return;
		if (type.startsWith("multipart/form-data")) {
			final int at = type.indexOf("boundary=");
			if (at >= 0)
				parseMultipart(body, type.substring(at + "boundary=".length()).trim());
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/**
	 * The trimmed value, or null when it is missing or empty.
	 */
	String get(String name) {
		final String value = mValues.get(name);
		if (value == null || value.trim().isEmpty())
			return null;
		return value.trim();
	}

	/**
	 * The decoded path, e.g. "/searchuser/ann".
	 */
	String getPath() {
		return mPath;
	}

	/**
	 * The uploaded JPEG ("image" field), or null.
	 */
	byte[] getImage() {
		return mImage;
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			final int eq = pair.indexOf('=');
			final String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			mValues.put(name, value);
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		final byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			// "--" after the delimiter closes the body
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-')
				break;
			partStart += 2; // CRLF
			final int next = indexOf(body, delimiter, partStart);
			if (next < 0)
				break;
			final int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headersEnd < 0 || headersEnd > next)
				break;
			final String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			final int dataStart = headersEnd + 4;
			final int dataEnd = next - 2; // CRLF before the delimiter
			final String name = headerValue(headers, "name");
			if (name != null && dataEnd >= dataStart) {
				if (headerValue(headers, "filename") != null) {
					if (name.equals("image")) {
						mImage = new byte[dataEnd - dataStart];
						System.arraycopy(body, dataStart, mImage, 0, mImage.length);
					}
				} else {
					mValues.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String headerValue(String headers, String key) {
		final String marker = " " + key + "=\"";
		int at = headers.indexOf(marker);
		if (at < 0)
			at = headers.indexOf(";" + key + "=\"");
		if (at < 0)
			return null;
		final int from = at + marker.length();
		final int to = headers.indexOf('"', from);
		return to < 0 ? null : headers.substring(from, to);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8 * 1024];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		return out.toByteArray();
	}
}
