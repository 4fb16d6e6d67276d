package sh.diqi.store.owner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.store.R;
import sh.diqi.store.activity.COrdersActivity;

/**
 * Printing a shipping order over Bluetooth, with Robolectric's Bluetooth shadows as the device. The
 * SPP UUID is a hidden (blank) string in the source, so the print service can't be set up: the job
 * stops when a paired printer is picked.
 */
public class PrintTest extends OwnerTest {

    @Test
    public void printingAsksForBluetoothAndAPrinterThenStopsAtTheBlankUuid() {
        COrdersActivity shipping = COrdersTest.ordersOf(R.id.c_order_status2);
        ListView list = COrdersTest.orders(shipping, R.id.list_container, 1);
        View print = row(list, 0).findViewById(R.id.action_print);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        shadowOf(adapter).setEnabled(false);
        print.performClick();
        assertEquals("开启蓝牙后再重新请求打印", latestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(shipping).getNextStartedActivity().getAction());

        shadowOf(adapter).setEnabled(true);
        print.performClick();
        assertEquals("和蓝牙打印机完成配对后再重新请求打印", latestToast());

        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("票据打印机");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        print.performClick();
        assertEquals("票据打印机", dialog().getListView().getAdapter().getItem(0).toString());
        assertThrows(ExceptionInInitializerError.class, () -> pick(0));
    }
}
