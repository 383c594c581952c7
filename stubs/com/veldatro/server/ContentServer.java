/*
 * Stand-in for the game's content server, which is not part of this project: a small static file
 * server on 127.0.0.1 that serves one folder, with HTTP byte ranges, for the example and the tests.
 */
package com.veldatro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Binds the loopback address on port 0, so the system picks a free port that url() reads back, and
 * handles each request on a pooled thread; serve maps the request path under root and streams the
 * file in 8 KB chunks, answering a "bytes=start-end" range with 206, clamping its end to the last
 * byte, and answering a start past the end with 416.
 */
public class ContentServer {
    private final File root;
    private final HttpServer server;
    /** Pause after each 8 KB sent, so that a download can be caught half-way. */
    public volatile int pauseMillisPerChunk;
    /** Bytes sent in answer to range requests. */
    public final AtomicLong rangeBytesSent = new AtomicLong();

    public ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean isRange = range != null && range.startsWith("bytes=");
        if (isRange) {
            String[] bounds = range.substring("bytes=".length()).split("-", 2);
            start = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(Long.parseLong(bounds[1]), length - 1);
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.sendResponseHeaders(isRange ? 206 : 200, end - start + 1);

        RandomAccessFile input = new RandomAccessFile(file, "r");
        OutputStream output = exchange.getResponseBody();
        try {
            input.seek(start);
            byte[] buffer = new byte[8192];
            for (long left = end - start + 1; left > 0; ) {
                int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                output.write(buffer, 0, read);
                left -= read;
                if (isRange) {
                    rangeBytesSent.addAndGet(read);
                }
                if (pauseMillisPerChunk > 0) {
                    Thread.sleep(pauseMillisPerChunk);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            input.close();
        }
    }
}
