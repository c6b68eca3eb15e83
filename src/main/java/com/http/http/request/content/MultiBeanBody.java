/*
 * Streams a bean as multipart/form-data: getParts must set the bean before LiteHttpClient asks for
 * the Content-Type and calls writeTo, and both use this instance's boundary. Files are copied in 8
 * KB chunks straight to the output; text parts carry the value's string form.
 */
package com.http.http.request.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data body built from a bean: each File field is a file part named after the
 * field, each other non-null field a text part.
 */
public class MultiBeanBody extends HttpBody {

	/**
	 * Random per instance, LiteHttp plus 32 hex digits, so a clash with part content is unlikely;
	 * header and body agree only when taken from the same instance.
	 */
	private final String boundary = "LiteHttp" + UUID.randomUUID().toString().replace("-", "");
	private Object bean;

	/**
	 * Takes the bean whose fields become the parts, and returns this body.
	 */
	public HttpBody getParts(Object bean) {
		// Until this runs the bean is null and writeTo fails in fieldsOf.
		this.bean = bean;
		return this;
	}

	@Override
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (Map.Entry<String, Object> field : fieldsOf(bean).entrySet()) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ field.getKey() + "\"";
			if (field.getValue() instanceof File) {
				File file = (File) field.getValue();
				// Guesses the type from the file name's extension, e.g. photo.png gives image/png;
				// unknown names fall back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
				out.write(head.getBytes("UTF-8"));
				// try-with-resources closes the file even when copying fails.
				try (InputStream in = new FileInputStream(file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				}
			} else {
				head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue();
				out.write(head.getBytes("UTF-8"));
			}
			// Each part ends with CRLF, so the next delimiter starts on its own line; the final
			// delimiter carries two trailing dashes.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

}
