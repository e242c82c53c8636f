package com.mellaza.player.videocache;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * A local HTTP server on the loopback interface that hands a player the bytes of a Source: the
 * player asks for getProxyUrl(url), and each request opens a new Source for url and streams it
 * until the source ends or the player hangs up, and then closes the source.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final Function<String, Source> sourceFactory;
    private final ServerSocket serverSocket;

    public HttpProxyCacheServer(Function<String, Source> sourceFactory) {
        this.sourceFactory = sourceFactory;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread thread = new Thread(this::waitForRequests, "ProxyServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The local url that serves url; allowCachedFileUri is ignored, nothing is cached to files.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        try {
            return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort()
                    + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private void waitForRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "ProxyRequest");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                Log.d(TAG, "accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        Source source = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String line;
            do {
                line = in.readLine();
            } while (line != null && !line.isEmpty());
            if (requestLine == null) {
                return;
            }
            String path = requestLine.split(" ")[1].substring(1);
            source = sourceFactory.apply(URLDecoder.decode(path, "UTF-8"));
            source.open(0);
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // while the source has nothing, a short read tells whether the player has hung up
            s.setSoTimeout(10);
            byte[] buffer = new byte[8 * 1024];
            while (true) {
                int count = source.read(buffer);
                if (count > 0) {
                    out.write(buffer, 0, count);
                } else {
                    out.flush();
                    try {
                        if (s.getInputStream().read() < 0) {
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        // still connected
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "request ended: " + e);
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {
                    Log.d(TAG, "close failed: " + e);
                }
            }
        }
    }
}
