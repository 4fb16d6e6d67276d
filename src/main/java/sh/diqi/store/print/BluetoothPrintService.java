/*
 * Manages one Bluetooth RFCOMM link to a printer as a small state machine over STATE_NONE,
 * STATE_LISTEN, STATE_CONNECTING and STATE_CONNECTED. connect() starts a ConnectThread that blocks
 * on socket.connect(). On success that thread calls connected(), which swaps it for a
 * ConnectedThread that keeps reading the socket until it fails. write() sends bytes on the
 * caller's thread straight to the connected thread's output stream. Every state change and error
 * reaches the UI as a Handler message, using the codes and keys from Constants. The synchronized
 * methods guard state and both thread fields, which callers and the worker threads all touch.
 */
package sh.diqi.store.print;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bugtags.library.Bugtags;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import static sh.diqi.store.print.Constants.DEVICE_NAME;
import static sh.diqi.store.print.Constants.MESSAGE_DEVICE_NAME;
import static sh.diqi.store.print.Constants.MESSAGE_STATE_CHANGE;
import static sh.diqi.store.print.Constants.MESSAGE_TOAST;
import static sh.diqi.store.print.Constants.TOAST;

/**
 * 蓝牙打印机连接服务
 */
public class BluetoothPrintService {

    /**
     * bluetooth UUID
     */
    private static final UUID sppUuid = UUID.fromString("");
    private static final String TAG = "BluetoothPrintService";


    /**
     * 状态：空闲
     */
    public static final int STATE_NONE = 0;
    /**
     * 状态：监听
     */
    public static final int STATE_LISTEN = 1;
    /**
     * 状态：准备连接
     */
    public static final int STATE_CONNECTING = 2;
    /**
     * 状态：连接上
     */
    public static final int STATE_CONNECTED = 3;

    /**
     * 本地蓝牙连接适配器
     */
    private final BluetoothAdapter adapter;
    /**
     * Thread still opening the socket. It is set by connect() and cleared by the thread itself on
     * success, or by start(), stop(), connect() or connected().
     */
    private ConnectThread connectThread;
    /**
     * Thread that owns the open socket; write() borrows its output stream.
     */
    private ConnectedThread connectedThread;
    /**
     * Holds one of the STATE_ constants and is read or written only under this object's lock.
     */
    private int state;
    /**
     * Target for MESSAGE_STATE_CHANGE, MESSAGE_DEVICE_NAME and MESSAGE_TOAST. Messages are sent to
     * it from worker threads, so handling happens on the handler's own looper.
     */
    private final Handler handler;

    public BluetoothPrintService(Handler handler) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = STATE_NONE;
        this.handler = handler;
    }

    /**
     * Records the new state and posts MESSAGE_STATE_CHANGE with the state in arg1 and -1 in arg2.
     * For example, a successful link posts arg1 = 3 (STATE_CONNECTED).
     */
    private synchronized void setState2(int state) {
        Log.d(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;

        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Cancels any pending attempt, closes any open connection and enters STATE_LISTEN. The worker
     * threads also call it to reset after a failed connect or a dropped link.
     */
    public synchronized void start() {
        Log.d(TAG, "start");

        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.closeConnection();
            connectedThread = null;
        }

        setState2(STATE_LISTEN);
    }


    /**
     * Starts a fresh attempt to the given device. A pending ConnectThread is cancelled only while
     * in STATE_CONNECTING, and any open connection is closed first. The state is published after
     * the thread starts, but the lock is still held, so the thread cannot enter the synchronized
     * connected() before STATE_CONNECTING is set.
     */
    public synchronized void connect(BluetoothDevice devce) {
        Log.d(TAG, "connect to: " + devce);

        if (state == STATE_CONNECTING && connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.closeConnection();
            connectedThread = null;
        }

        connectThread = new ConnectThread(devce);
        connectThread.start();
        setState2(STATE_CONNECTING);
    }

    /**
     * Called from ConnectThread once socket.connect() succeeds. That thread has already nulled
     * connectThread under the lock, so the cleanup below does not close the socket just handed in.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice
            device) {
        Log.d(TAG, "connected");

        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.closeConnection();
            connectedThread = null;
        }

        // Hands the socket to a reader thread whose output stream write() will use.
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        // Tells the UI which device is connected, under the DEVICE_NAME key.
        Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);


        setState2(STATE_CONNECTED);
    }

    /**
     * Closes both threads' sockets like start(), but ends in STATE_NONE instead of STATE_LISTEN.
     */
    public synchronized void stop() {
        Log.d(TAG, "stop");

        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.closeConnection();
            connectedThread = null;
        }

        setState2(STATE_NONE);
    }

    /**
     * Sends raw bytes, such as printer command arrays or encoded text. The connected thread is
     * captured under the lock, but the write runs outside it, so a slow printer does not hold up
     * state changes. Bytes are dropped silently unless the state is STATE_CONNECTED. An
     * IOException is logged, reported to the crash reporter and shown to the user as a toast.
     */
    public void write(byte[] out) {
        ConnectedThread r;

        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            r = connectedThread;
        }

        try {
            r.outputStream
                    .write(out);
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            Bugtags.sendException(e);

            Message msg = handler.obtainMessage(MESSAGE_TOAST);
            Bundle bundle = new Bundle();
            bundle.putString(TOAST, e.getMessage());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs the blocking connect off the caller's thread.
     */
    class ConnectThread extends Thread {


        private final BluetoothSocket socket;
        private final BluetoothDevice device;

        @TargetApi(Build.VERSION_CODES.KITKAT)
        public ConnectThread(BluetoothDevice device) {
            this.device = device;

            BluetoothSocket tmp = null;
            try {
                // First tries the hidden createRfcommSocket(int) through reflection on channel 1,
                // which targets that RFCOMM channel directly without a service lookup. If
                // reflection fails, it falls back to the public insecure socket for sppUuid.
                Method m = this.device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                tmp = (BluetoothSocket) m.invoke(this.device, 1);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Log.e(TAG, "socket createRfcommSocket() failed", e);
                Bugtags.sendException(e);
                try {
                    tmp = this.device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                } catch (IOException e1) {
                    Log.e(TAG, "socket create() failed", e1);
                    Bugtags.sendException(e1);
                }
            }
            socket = tmp;
        }

        public void run() {
            Log.i(TAG, "BEGIN mConnectThread");
            setName("ConnectThread");

            // Discovery slows a connection down, so it is cancelled before the blocking connect.
            adapter.cancelDiscovery();
            try {
                socket.connect();
            } catch (IOException connectException) {

                Log.e(TAG, "unable to connect() socket", connectException);
                Bugtags.sendException(connectException);
                // On failure the socket is closed and the user is told the device cannot be
                // reached. The service is then reset to STATE_LISTEN so that a later connect()
                // starts clean.
                try {
                    socket.close();
                } catch (IOException closeException) {
                    Log.e(TAG, "unable to close() socket during connection failure", closeException);
                    Bugtags.sendException(closeException);
                }

                Message msg = handler.obtainMessage(MESSAGE_TOAST);
                Bundle bundle = new Bundle();
                bundle.putString(TOAST, "无法连接到设备");
                msg.setData(bundle);
                handler.sendMessage(msg);

                BluetoothPrintService.this.start();
                return;
            }

            // Clears the field under the service lock. Otherwise connected(), which closes any
            // connectThread it finds, would close this now-open socket.
            synchronized (BluetoothPrintService.this) {
                connectThread = null;
            }

            connected(socket, device);
        }

        /**
         * Closing the socket from another thread makes a blocked connect() throw. This is how
         * connect(), start() and stop() cancel an attempt in progress.
         */
        public final void closeSocket() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
                Bugtags.sendException(e);
            }
        }
    }

    class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        /**
         * Package-private so write() in the outer class can use it directly.
         */
        final OutputStream outputStream;


        public ConnectedThread(BluetoothSocket socket) {
            Log.d(TAG, "create ConnectedThread");
            this.socket = socket;

            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // If either stream cannot be obtained, the field keeps null.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
                Bugtags.sendException(e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void run() {
            Log.i(TAG, "BEGIN mConnectedThread");
            // Reads only to detect disconnection: the byte count is logged and the data is
            // discarded. read() blocks until data arrives and throws once the socket is closed or
            // the link drops. That ends the loop after a toast and a reset through start().
            byte[] buffer = new byte[1024];
            int bytes;

            while (true) {
                try {
                    bytes = inputStream.read(buffer);
                    Log.d(TAG, String.valueOf(bytes));
                } catch (IOException e) {
                    Log.e(TAG, "disconnected", e);
                    Bugtags.sendException(e);

                    Message msg = handler.obtainMessage(MESSAGE_TOAST);
                    Bundle bundle = new Bundle();
                    bundle.putString(TOAST, "设备连接已断开");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    BluetoothPrintService.this.start();
                    BluetoothPrintService.this.start();
                    break;
                }
            }
        }

        /**
         * Closes the input stream, the output stream, then the socket; an exception on one close
         * skips the ones after it.
         */
        public final void closeConnection() {
            try {
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
                Bugtags.sendException(e);
            }
        }
    }
}
