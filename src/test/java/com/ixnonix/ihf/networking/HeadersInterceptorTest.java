/*
 * Checks HeadersInterceptor by sending real calls through an OkHttpClient that has only this
 * interceptor, against a local MockWebServer, and then reading the headers the server recorded.
 * send enqueues one response and takes one recorded request, so each call must be matched by
 * exactly one send. A request without a body must get a JSON Content-Type. A multipart upload must
 * keep OkHttp's own multipart type with its boundary, and only once.
 */
package com.ixnonix.ihf.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The default headers every API call carries.
 */
public class HeadersInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        // The server must be started before server.url builds any request address.
        server.start();
        client = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .build();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private RecordedRequest send(Request request) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // Closing the response releases the connection before takeRequest reads what the server
        // received.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        return server.takeRequest();
    }

    @Test
    public void requestWithoutBodyIsMarkedAsJson() throws Exception {
        RecordedRequest recorded = send(new Request.Builder().url(server.url("/api/v1/news")).build());
        assertEquals("application/json", recorded.getHeader("Content-Type"));
    }



    @Test
    public void multipartUploadKeepsItsOwnType() throws Exception {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("caption", "goal")
                .addFormDataPart("fileImage", "photo.jpg",
                        RequestBody.create(new byte[]{1, 2, 3}, MediaType.get("image/jpeg")))
                .build();
        RecordedRequest recorded = send(new Request.Builder()
                .url(server.url("/api/v1/fanPhotos"))
                .post(body)
                .build());
        String contentType = recorded.getHeader("Content-Type");
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        // Exactly one Content-Type value, so no JSON type is added beside the multipart one.
        assertEquals(1, recorded.getHeaders().values("Content-Type").size());
    }

}
