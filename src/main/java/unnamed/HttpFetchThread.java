/*
 * Background worker that drains HttpClient's two-slot request queue. Each pass opens the URL in
 * slot 0, reads the whole body and hands it to the current screen as text or as bytes according to
 * that slot's response type, then moves slot 1 into slot 0. It shares busy, cancelled, connection
 * and stream with HttpClient, whose stop() may close and clear the handles from another thread, so
 * each step checks them again. The loop ends when slot 0's key is empty or the current screen's
 * state is not 9.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetchThread extends Thread {

    private HttpClient client;

    HttpFetchThread(final HttpClient client_) {
        client = client_;
    }

    /**
     * Each pass fetches slot 0, delivers the body in finally, then promotes slot 1. A cancelled
     * pass goes on to the next one, so a promoted request is fetched too.
     */
    public final synchronized void run() {
        while (true) {
            // An empty key in slot 0 means nothing is queued; the final promotion leaves it empty
            // when slot 1 is also empty.
            if (HttpClient.getKeys(client)[0].length() <= 0) {
                break;
            }
            // The check runs on every pass, so leaving that screen stops the worker with any
            // queued keys still set. It also makes the cast below valid.
            if (Core.DeviceScreen.canvas.currentScreen.state != 9) {
                break;
            }
            GameScreen2 screen = (GameScreen2) Core.DeviceScreen.canvas.currentScreen;
            byte[] databytes = null;
            // enqueue reads busy to decide whether a new request takes slot 0 or waits in slot 1.
            client.busy = true;
            try {
                // Connection and stream are kept on the client so stop() on another thread can
                // close them.
                HttpClient.setConnection(client, (HttpConnection) Connector.open(HttpClient.getKeys(client)[0], Connector.READ));
                // Cancellation is checked after open returns, because open can block while stop()
                // runs.
                if (HttpClient.getConnection(client) != null && !HttpClient.isCancelled(client)) {
                    // Only a 200 response has its body read. The 404 and other branches report
                    // through onResult and leave databytes null, so finally delivers nothing.
                    if (HttpClient.getConnection(client).getResponseCode() == 200) {
                        HttpClient.setStream(client, HttpClient.getConnection(client).openInputStream());
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        if (HttpClient.getStream(client) != null && !HttpClient.isCancelled(client)) {
                            int result;
                            // If stop() clears the stream field mid-loop, the next
                            // getStream(...).read() throws NullPointerException, which the generic
                            // catch below absorbs without a message.
                            while ((result = HttpClient.getStream(client).read()) != -1) {
                                body.write(result);
                            }
                            if (HttpClient.getStream(client) != null && !HttpClient.isCancelled(client)) {
                                databytes = body.toByteArray();
                                body.close();

                                // cancelled while the data was being collected
                                if (HttpClient.getStream(client) == null || HttpClient.isCancelled(client)) {
                                    client.busy = false;
                                    HttpClient.clearCancelled(client, false);
                                    continue;
                                }
                            } else {
                                client.busy = false;
                                HttpClient.clearCancelled(client, false);
                                // continue still runs the finally block, so the handles are closed
                                // and slot 1 is promoted before the next pass.
                                continue;

                            }
                        } else {
                            client.busy = false;
                            HttpClient.clearCancelled(client, false);
                            continue;

                        }
                    } else if (HttpClient.getConnection(client).getResponseCode() == 404) {
                        // onResult shows the text for non-message requests, passes a null body to
                        // onTextResponse for type 0 on a state-9 screen, and clears busy and
                        // cancelled.
                        HttpClient.onResult(client, "Yêu cầu không xác thực!");

                    } else {
                        HttpClient.onResult(client,
                                "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
                    }
                } else {
                    client.busy = false;
                    HttpClient.clearCancelled(client, false);
                    continue;

                }
            } catch (SecurityException e) {
                // Connector.open throws SecurityException when the platform denies network access.
                HttpClient.onResult(client,
                        "Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
            } catch (IOException e) {
                HttpClient.onResult(client, "Lỗi truy cập! Vui lòng thử lại sau!");
            } catch (Exception e) {
                // Any other failure ends the pass silently, with no message and no delivery.
                client.busy = false;
                HttpClient.clearCancelled(client, false);
            } finally {
                try {
                    // If stop() already took and cleared the handles, these reads return null and
                    // the closing is left to stop().
                    if (HttpClient.getStream(client) != null) {
                        HttpClient.getStream(client).close();
                    }
                    if (HttpClient.getConnection(client) != null) {
                        HttpClient.getConnection(client).close();
                    }
                } catch (IOException e) {
                    // A failed close is only logged; both fields are still cleared below.
                    System.out.println("HTTTP Error: Huy khong duoc!");
                }
                HttpClient.setStream(client, null);
                HttpClient.setConnection(client, null);
                if (databytes != null) {
                    System.out.println(">>>> Nhan Data");
                    // The type is the one this request was queued with. Other values drop the body.
                    if (HttpClient.getResponseType(client) == 0) {
                        try {
                            // The body is decoded as UTF-8 for text requests; type 1 receives the
                            // raw bytes unchanged.
                            screen.onTextResponse(HttpClient.getIds(client)[0], new String(databytes, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (HttpClient.getResponseType(client) == 1) {
                        screen.onBinaryResponse(HttpClient.getIds(client)[0], databytes);
                    }
                }
                // move the queued request into the active slot
                if (HttpClient.getKeys(client)[1].length() > 0) {
                    // The id, result code, type and key are all copied, so the next pass uses the
                    // queued request's settings. Slot 1's key is then emptied so enqueue can fill
                    // it again.
                    HttpClient.getIds(client)[0] = HttpClient.getIds(client)[1];
                    client.resultCodes[0] = client.resultCodes[1];
                    client.responseTypes[0] = client.responseTypes[1];
                    HttpClient.getKeys(client)[0] = HttpClient.getKeys(client)[1];
                    HttpClient.getKeys(client)[1] = "";
                } else {
                    HttpClient.getKeys(client)[0] = "";
                    System.out.println(">>> Finish HTTP!");
                }
                // Runs after every pass, including the cancelled ones.
                client.busy = false;
                HttpClient.clearCancelled(client, false);
            }
        }
    }
}
