/*
 * Turns a bean into a URL-encoded form body, using HttpBody.fieldsOf for the name and value pairs
 * and UTF-8 for the encoding.
 */
package com.http.http.request.content;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The bean's fields as an application/x-www-form-urlencoded body: name=String.valueOf(value) for
 * each non-null field, inherited ones included.
 */
public class BeanBody extends HttpBody {

	private final Object bean;

	public BeanBody(Object bean) {
		this.bean = bean;
	}

	@Override
	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> field : fieldsOf(bean).entrySet()) {
			// Separators go only between pairs; a bean with no non-null fields writes zero bytes.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder uses form encoding, so a value of x y&z is sent as x+y%26z.
			sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
		}
		out.write(sb.toString().getBytes("UTF-8"));
	}

}
