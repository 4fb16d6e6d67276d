/*
 * Prints an order receipt on a bonded Bluetooth printer through one shared instance.
 * onOrderPrint() first checks the adapter and the bonded devices. If no printer is connected yet,
 * it shows a device chooser, and the selection creates the BluetoothPrintService and connects.
 * Only a later call, once the state is STATE_CONNECTED, lays out and sends the receipt. Printing
 * runs on a single-thread executor, so jobs run one at a time, in order, off the UI thread.
 * printText and printBlock wrap each chunk in printer commands, and PrintHandler turns the
 * service's messages into toasts.
 */
package sh.diqi.store.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sh.diqi.core.model.entity.address.COrderAddress;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.PaymentUtil;
import sh.diqi.store.util.TimeUtil;

import static sh.diqi.store.print.Constants.DEVICE_NAME;
import static sh.diqi.store.print.Constants.TOAST;

/**
 * 用来蓝牙热敏小票打印
 */

public class PrintUtils {
    /**
     * Device picked last in the chooser. Together with a connected service, a non-null value lets
     * onOrderPrint print instead of asking again.
     */
    private BluetoothDevice connectedDevice;
    /**
     * Created on the first device selection and discarded by stop().
     */
    BluetoothPrintService printService = null;
    /**
     * Handler given to the service. It is rebuilt when empty or cleared, and printText also reads
     * it to report encoding errors.
     */
    private WeakReference<Handler> handlerRef = null;
    /**
     * Process-wide instance, created on first getInstance().
     */
    private static PrintUtils instance = null;
    private ExecutorService executor = null;

    /**
     * One worker thread serialises print jobs, so two receipts never interleave their writes.
     */
    private PrintUtils() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static PrintUtils getInstance() {
        if (instance == null)
            instance = new PrintUtils();
        return instance;
    }

    /**
     * Prints one order. With no adapter, with Bluetooth off (the enable request is launched), or
     * with no bonded devices, it only shows a toast. Otherwise it prints at once when a device was
     * chosen earlier and the service reports STATE_CONNECTED. Failing that it shows the chooser,
     * and nothing is printed on that call: the user must ask again after the connection toast.
     */
    public void onOrderPrint(final Context context, final CHistoryOrder order) {
        Set<BluetoothDevice> devices;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

            devices = Collections.emptySet();
        } else if (!adapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

            Toast.makeText(context, "开启蓝牙后再重新请求打印", Toast.LENGTH_SHORT).show();
            context.startActivity(enableIntent);

            devices = Collections.emptySet();
        } else {
            devices = adapter.getBondedDevices();
            if (devices.size() <= 0) {
                Toast.makeText(context, "和蓝牙打印机完成配对后再重新请求打印", Toast.LENGTH_SHORT).show();
                devices = Collections.emptySet();
            }
        }

        if (devices.size() > 0) {
            final Set<BluetoothDevice> finalDevices = devices;
            MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // The chooser lists names in the set's iteration order. Copying the same set
                    // into a list maps the clicked index back to its device.
                    BluetoothDevice device = new ArrayList<>(finalDevices).get(which);

                    if (device != null) {
                        // The service and handler are built once and reused, so the handler keeps
                        // the context from the call that created it.
                        if (printService == null) {
                            Log.d("PrintUtils","setupPrint()");
                            if (handlerRef == null || handlerRef.get() == null) {
                                PrintHandler handler = new PrintHandler(context);
                                handlerRef = new WeakReference<Handler>(handler);
                            }
                            printService = new BluetoothPrintService(handlerRef.get());
                        }

                        // connect() is asynchronous; its outcome arrives later as a state-change
                        // message on PrintHandler.
                        if (BluetoothPrintService.STATE_CONNECTED != printService.getState()) {
                            printService.connect(device);
                        }

                        // Remembered before the connection succeeds; the next call still prints
                        // only once getState() returns STATE_CONNECTED.
                        PrintUtils.this.connectedDevice = device;
                    }
                }
            };

            if (connectedDevice != null && printService != null &&
                    BluetoothPrintService.STATE_CONNECTED == printService.getState()) {
                if (printService.getState() !=
                        BluetoothPrintService.STATE_CONNECTED) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } else {
                    // The receipt is built and written on the executor thread, so the blocking
                    // socket writes stay off the UI thread.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // copies = 0 with i <= copies runs the body once; setting it to n
                            // would print n + 1 receipts.
                            int copies = 0;
                            for (int i = 0; i <= copies; i++) {
                                if (printService != null && order != null) {
                                    // Header lines are collected in buffString and sent as one
                                    // printText call, while the title is printed as a block
                                    // straight away.
                                    StringBuilder buffString = new StringBuilder();
                                    printBlock(printService, "\n【配送小票】\n");
                                    buffString.append("").append(TimeUtil.format(order.getCreate())).
                                            append("\n");
                                    if (!TextUtils.isEmpty(order.getNo())) {
                                        buffString.append("").append(
                                                order.getNo()).append("\n");
                                    }

                                    CShop shop = order.getShop();
                                    if (shop != null) {
                                        buffString.append("").append(shop.getName() == null ? "" : shop.getName()).
                                                append("\n");
                                    }
                                    buffString.append("").append("APP").append("\n");

                                    buffString.append("\n");

                                    // Without a staff member, the receipt names the store manager
                                    // as courier.
                                    Staff staff = order.getStaff();

                                    if (staff != null) {
                                        buffString.append("").append(staff.getName()).
                                                append("\n");
                                    } else {
                                        buffString.append("配送员：店长配送\n");
                                    }

                                    // The address section is printed when any of address, receiver
                                    // name or remarks is present, and empty fields still give a
                                    // blank line. The phone line is left out only when phone and
                                    // receiver name are the same non-empty string.
                                    String consignee = order.getRemarks();
                                    COrderAddress address = order.getOrderAddress();
                                    String receiveAddress = address.getAddress();
                                    String receiver = address.getName();
                                    String receiverPhone = address.getOriginMobile();
                                    if (!TextUtils.isEmpty(receiveAddress) || !TextUtils.isEmpty(receiver) || !TextUtils.isEmpty(consignee)) {
                                        buffString.append("").append((TextUtils.isEmpty(receiveAddress) ? "" : receiveAddress)).append("\n");
                                        buffString.append("").append(TextUtils.isEmpty(receiver) ? "" : receiver).append("\n");
                                        if (TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(receiver) || receiverPhone.compareTo(receiver) != 0)
                                            buffString.append("").append((TextUtils.isEmpty(receiverPhone) ? "" : receiverPhone)).append("\n");
                                        buffString.append("").append((TextUtils.isEmpty(consignee) ? "" : consignee)).append("\n");
                                        buffString.append("\n");
                                    }
                                    printText(printService, buffString.toString());

                                    // Each item prints its name, price, count (as a block) and
                                    // price × count through FormatUtil.parseMoney. Each printText
                                    // ends with a line feed, so for price 3 and count 2 the values
                                    // 3, 2 and the formatted 6 land on separate lines.
                                    List<OrderItem> itemList = order.getItemList();
                                    for (int j = 0; j < itemList.size(); j++) {
                                        OrderItem e = itemList.get(j);
                                        printText(printService, e.getName() + "\n");
                                        printText(printService, "" + e.getPrice() + "  ");
                                        printBlock(printService, "" + e.getCount() + "  ");
                                        printText(printService, "" + FormatUtil.parseMoney(e.getPrice() * e.getCount()) + "\n");
                                        printText(printService, "");
                                    }
                                    buffString.delete(0, buffString.length());

                                    // The payment line appears only when a payment is set. Fees
                                    // and total follow as blocks, then the feed-and-cut command.
                                    if (order.getPayment() != null)
                                        printText(printService, "" + PaymentUtil.getPaymentName(order.getPayment()) + "\n");
                                    printBlock(printService, "配送费用： ￥" + order.getFees() + "\n");

                                    printBlock(printService, "" + FormatUtil.parseMoney(order.getTotal()) + "\n");

                                    printService.write(PrinterCommands.FEED_PAPER_AND_CUT);
                                }

                                // 再走纸五行
                                for (int k = 0; k < 5; k++) {
                                    printService.write(PrinterCommands.FEED_LINE);
                                }
                            }
                        }
                    });
                }
            } else {
                showDeviceChooser(context, devices, listCallback);
            }
        }
    }

    /**
     * Builds the labels from device names in the set's iteration order, which the selection
     * callback relies on to find a device by index.
     */
    private static void showDeviceChooser(Context context, Set<BluetoothDevice> devices, MaterialDialog.ListCallback listCallback) {
        String[] items = new String[devices.size()];
        int c = 0;
        for (BluetoothDevice d : devices) {
            items[c] = d.getName();
            c++;
        }
        new MaterialDialog.Builder(context)
                .title("")
                .items(items)
                .itemsCallback(listCallback)
                .show();
    }

    /**
     * Stopping closes the sockets and posts STATE_NONE. The service and handler reference are then
     * dropped, so the next selection builds fresh ones. connectedDevice is kept, but with the
     * service null the next print request shows the chooser again.
     */
    public void stop() {
        if (printService != null) {
            handlerRef = null;
            printService.stop();
            printService = null;
        }
    }

    /**
     * Sends one chunk as a font-A selection, the encoded text, then a line feed, so every call
     * ends on a new line. An encoding failure posts what 5 (MESSAGE_TOAST) to the handler instead
     * of printing.
     */
    final void printText(@NonNull BluetoothPrintService printService, @NonNull String msg) {
        try {
            // Print normal text
            printService.write(PrinterCommands.SELECT_FONT_A);
            printService.write(msg.getBytes(""));
            printService.write(PrinterCommands.FEED_LINE);

        } catch (UnsupportedEncodingException e) {
            if (handlerRef.get() != null) {
                Message msg2 = handlerRef.get().obtainMessage(5);
                Bundle bundle = new Bundle();
                bundle.putString(TOAST, "");
                msg2.setData(bundle);
                handlerRef.get().sendMessage(msg2);
            }
            e.printStackTrace();
        }
    }

    /**
     * Surrounds printText with two further writes; empty text or a null service prints nothing.
     */
    final void printBlock(BluetoothPrintService printService, String msg) {
        if (!TextUtils.isEmpty(msg) && printService != null) {
            printService.write(new byte[]{});
            printText(printService, msg);
            printService.write(new byte[]{});
        }
    }

    /**
     * Static, so it holds no reference to PrintUtils. It turns the Constants message codes into
     * toasts on the looper of the thread that created it.
     */
    static class PrintHandler extends Handler {
        private Context context = null;

        public PrintHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String text = null;
            switch (msg.what) {
                // what 1 is MESSAGE_STATE_CHANGE with the new state in arg1. STATE_CONNECTED shows
                // the ready toast directly; other states go through text, which is shown only when
                // non-empty.
                case 1:
                    switch (msg.arg1) {
                        case BluetoothPrintService.STATE_CONNECTED:
                            if (context != null) {
                                Toast.makeText(context, "可以请求打印订单了", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case BluetoothPrintService.STATE_CONNECTING:
                            text = "";
                            break;
                        case BluetoothPrintService.STATE_LISTEN:
                        case BluetoothPrintService.STATE_NONE:
                            break;
                    }
                    if (context != null && !TextUtils.isEmpty(text)) {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // what 4 is MESSAGE_DEVICE_NAME, with the name under the DEVICE_NAME key.
                case 4:
                    if (context != null) {
                        Toast.makeText(context, "" + msg.getData().getString(DEVICE_NAME), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // what 2 (MESSAGE_READ) expects a byte array in obj and the number of valid bytes
                // in arg1.
                case 2:
                    byte[] readBuf = (byte[]) msg.obj;
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    if (context != null) {
                        Toast.makeText(context, readMessage, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // what 5 is MESSAGE_TOAST, with text under the TOAST key, as sent for write
                // failures, connect failures and disconnections.
                case 5:
                    if (context != null) {
                        Toast.makeText(context, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }
}
