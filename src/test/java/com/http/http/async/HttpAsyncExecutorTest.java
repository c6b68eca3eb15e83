/*
 * Drives HttpAsyncExecutor against a loopback HttpServer that is started fresh for each test. Each
 * test sends form, multipart or unreachable requests and checks, through Probe, what the server
 * received and which looper the handler ran on. send gives one request to the shared executor and
 * returns at once. await then runs the main looper through TestKit until each Probe's onFinally
 * has fired. The assertions read the wire format back out of the parsed Recv.
 */
package com.http.http.async;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.http.http.LiteHttpClient;
import com.http.http.exception.HttpException;
import com.http.http.request.Request;
import com.http.http.request.content.BeanBody;
import com.http.http.request.content.MultiBeanBody;
import com.http.http.request.param.HttpMethod;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.TestKit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The module against a local server that echoes the Content-Type and body it got in
 * error_message; path /err answers HTTP 500 with error_code 7. The module needs no app class,
 * so the plain Application runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAsyncExecutorTest {

	/**
	 * Req inherits this field, and every test expects device_id=dev in the body, so bean bodies
	 * carry superclass fields too.
	 */
	static class BaseReq {
		String device_id = "dev";
	}

	static class Req extends BaseReq {
		String v_name;
		String v_banner;
		/**
		 * A File-typed field, which the multipart test expects to go as a file part named after
		 * the field.
		 */
		File imagename;
	}

	static class Recv {
		int error_code;
		String error_message;
	}

	/**
	 * Records whichever callback fired and whether it ran on the main looper; done is set in
	 * onFinally, and await polls it.
	 */
	static class Probe extends HttpModelHandler<Recv> {
		Recv data;
		HttpException error;
		boolean onMain;
		boolean done;

		@Override
		protected void onSuccess(Recv data, Response res) {
			this.data = data;
			onMain = Looper.myLooper() == getMainLooper();
		}

		@Override
		protected void onFailure(HttpException e, Response res) {
			error = e;
			onMain = Looper.myLooper() == getMainLooper();
		}

		@Override
		protected void onFinally() {
			done = true;
		}
	}

	private HttpServer server;
	private String base;
	/**
	 * One executor is used for every send in a test; send sets the request and then executes, so a
	 * request must be set right before its execute.
	 */
	private final HttpAsyncExecutor executor = HttpAsyncExecutor
			.newInstance(LiteHttpClient.newApacheHttpClient(RuntimeEnvironment.getApplication()));

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into base once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			// Only the path decides the outcome: /err answers 500 with code 7, and any other path
			// answers 200 with code 0.
			boolean err = ex.getRequestURI().getPath().equals("/err");
			Map<String, Object> reply = new HashMap<>();
			reply.put("error_code", err ? 7 : 0);
			// The reply message is the request's Content-Type, a newline, then its body as UTF-8,
			// e.g. the form type followed by v_name=x&device_id=dev.
			reply.put("error_message", ex.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(err ? 500 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Probe send(Request req) throws InterruptedException {
		Probe probe = new Probe();
		executor.setRequest(req);
		// execute returns before any reply; the probe's fields are filled later, when the main
		// looper runs.
		executor.execute(probe);
		return probe;
	}

	private static void await(Probe... probes) {
		for (Probe p : probes) {
			// After done, this requires that onSuccess or onFailure ran on the main looper; if
			// neither ran, onMain stays false and the assertion fails.
			TestKit.await(() -> p.done);
			assertTrue(p.onMain);
		}
	}

	@Test
	public void formBodiesSentBackToBackAndRepliesParsedOnMainThread() throws Exception {
		Req a = new Req();
		a.v_name = "a b&c";
		Req b = new Req();
		b.v_name = "x";
		// Both requests are queued on the one executor before either is awaited, so they go out
		// back to back.
		Probe first = send(new Request(base + "/ok").setMethod(HttpMethod.Post)
				.setHttpBody(new BeanBody(a)));
		Probe second = send(new Request(base + "/err").setMethod(HttpMethod.Post)
				.setHttpBody(new BeanBody(b)));
		await(first, second);

		assertEquals(0, first.data.error_code);
		String[] echo = first.data.error_message.split("\n");
		assertTrue(echo[0].startsWith("application/x-www-form-urlencoded"));
		// Compared as sets because the field order is not fixed; a+b%26c shows the space encoded
		// as + and the ampersand as %26.
		assertEquals(new HashSet<>(Arrays.asList("v_name=a+b%26c", "device_id=dev")),
				new HashSet<>(Arrays.asList(echo[1].split("&"))));
		// An error reply with HTTP 500 is still parsed and reaches onSuccess.
		assertEquals(7, second.data.error_code);
		assertTrue(second.data.error_message.endsWith("\nv_name=x&device_id=dev"));
	}

	@Test
	public void multipartSendsFileFieldAsFilePart() throws Exception {
		// A fresh temp directory lets the file have the fixed name pic.png, which the part's
		// filename is checked against.
		File png = new File(Files.createTempDirectory("http").toFile(), "pic.png");
		Files.write(png.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
		Req req = new Req();
		req.imagename = png;
		Probe probe = send(new Request(base + "/up").setMethod(HttpMethod.Post)
				.setHttpBody(new MultiBeanBody().getParts(req)));
		await(probe);

		String echo = probe.data.error_message;
		assertTrue(echo.startsWith("multipart/form-data; boundary="));
		// The file part carries the field name, the file name, image/png and the raw file bytes.
		assertTrue(echo.contains("name=\"imagename\"; filename=\"pic.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
		// The inherited string field goes as a text part with a UTF-8 charset.
		assertTrue(echo.contains("name=\"device_id\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\ndev\r\n"));
	}

	@Test
	public void refusedConnectionReachesOnFailure() throws Exception {
		// Binds a free loopback port and closes it at once, so the port is most likely unused and
		// the connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		Probe probe = send(new Request("http://localhost:" + port + "/x").setMethod(HttpMethod.Post)
				.setHttpBody(new BeanBody(new Req())));
		await(probe);

		// A refused connection ends in onFailure with an exception, and onSuccess never sets data.
		assertNotNull(probe.error);
		assertNull(probe.data);
	}

}
